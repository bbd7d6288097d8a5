/*
 * One comment entry; every field is required, none nullable.
 */
package id.web.abhimata.kiddo.data.model

data class MaterialComment(
    val id: String,
    val authorName: String,
    val authorInitials: String,
    val isTeacher: Boolean,
    val text: String,
    val createdAt: String,
)
