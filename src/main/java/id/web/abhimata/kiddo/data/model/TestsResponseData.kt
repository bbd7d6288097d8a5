/*
 * Wraps a list of TestOverview entries under a single tests property.
 */
package id.web.abhimata.kiddo.data.model

data class TestsResponseData(
    val tests: List<TestOverview>
)
