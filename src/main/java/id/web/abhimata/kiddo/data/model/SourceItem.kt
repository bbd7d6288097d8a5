/*
 * Immutable item with a free-form type string and an unparsed timestamp string.
 */
package id.web.abhimata.kiddo.data.model

data class SourceItem(
    val id: String,
    val type: String,
    val subjectId: String?,
    val subjectName: String?,
    val title: String,
    val preview: String?,
    val timestamp: String,
)
