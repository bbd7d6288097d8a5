/*
 * One SSE data line paired with its event name, or null.
 */
package id.web.abhimata.kiddo.data.remote

data class SseFrame(
    val event: String?,
    val data: String
)
