/*
 * Holds the same fields as the detail form, but with a nullable preview instead of a body.
 */
package id.web.abhimata.kiddo.data.model

data class EmailSummary(
    val id: String,
    val fromName: String,
    val fromAddress: String,
    val subject: String,
    val preview: String?,
    val receivedAt: String,
)
