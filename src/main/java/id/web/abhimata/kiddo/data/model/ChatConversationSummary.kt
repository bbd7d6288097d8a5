/*
 * Immutable conversation summary; lastCategory and lastMessage may be null, and updatedAt is a
 * String.
 */
package id.web.abhimata.kiddo.data.model

data class ChatConversationSummary(
    val id: String,
    val title: String,
    val lastCategory: String?,
    val lastMessage: String?,
    val updatedAt: String
)
