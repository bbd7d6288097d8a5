package id.web.abhimata.kiddo.data.model

/**
 * A single item on a subject's stream.
 */
data class SubjectStreamItem(
    val id: String,
    val kind: String,
    val title: String,
    val preview: String,
    val postedAt: String,
    val state: String,
    val dueDate: String?
)
