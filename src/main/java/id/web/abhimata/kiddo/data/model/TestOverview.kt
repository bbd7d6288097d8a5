/*
 * Pairs a test's id and title with its status and a score that may be null.
 */
package id.web.abhimata.kiddo.data.model

data class TestOverview(
    val test_id: String,
    val title: String,
    val status: String,
    val score: Double?
)
