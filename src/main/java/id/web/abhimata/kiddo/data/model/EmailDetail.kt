/*
 * Holds one email's sender, subject, body and received time, all as non-null strings.
 */
package id.web.abhimata.kiddo.data.model

data class EmailDetail(
    val id: String,
    val fromName: String,
    val fromAddress: String,
    val subject: String,
    val body: String,
    val receivedAt: String,
)
