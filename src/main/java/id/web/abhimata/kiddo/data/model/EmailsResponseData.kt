/*
 * Pairs a list of email summaries with a hasMore flag.
 */
package id.web.abhimata.kiddo.data.model

data class EmailsResponseData(
    val items: List<EmailSummary>,
    val hasMore: Boolean,
)
