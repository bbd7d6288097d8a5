/*
 * Holds one notification's id, type, title, body and creation time; here body cannot be null.
 */
package id.web.abhimata.kiddo.data.model

data class NotificationDetail(
    val id: String,
    val type: String,
    val title: String,
    val body: String,
    val createdAt: String
)
