/*
 * Chat message value whose streaming and isError flags default to false when omitted.
 */
package id.web.abhimata.kiddo.data.model

data class ChatMessage(
    val id: String,
    val role: String,
    val text: String,
    val category: String,
    val timestamp: Long,
    val streaming: Boolean = false,
    val isError: Boolean = false
)
