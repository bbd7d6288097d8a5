package id.web.abhimata.kiddo.data.model

/**
 * Slimmed-down announcement: an `id`, a title and optional tag, preview
 * and posted-time label.
 */
data class AnnouncementSummary(
    val id: String,
    val tag: String? = null,
    val title: String,
    val preview: String? = null,
    val postedTimeLabel: String? = null
)
