/*
 * Wraps a list of TestSummary values in a single object.
 */
package id.web.abhimata.kiddo.data.model

data class TestSummariesData(
    val tests: List<TestSummary>
)
