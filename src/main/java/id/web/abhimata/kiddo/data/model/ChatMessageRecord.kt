/*
 * Stored message record with a nullable category and a String creation time, unlike ChatMessage.
 */
package id.web.abhimata.kiddo.data.model

data class ChatMessageRecord(
    val id: String,
    val role: String,
    val category: String?,
    val content: String,
    val createdAt: String
)
