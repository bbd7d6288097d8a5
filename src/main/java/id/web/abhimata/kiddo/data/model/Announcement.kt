package id.web.abhimata.kiddo.data.model

/**
 * Full-detail announcement, with `authorName` and `postedAt`.
 */
data class Announcement(
    val id: String,
    val tag: String,
    val title: String,
    val preview: String?,
    val body: String,
    val authorName: String,
    val postedAt: String
)
