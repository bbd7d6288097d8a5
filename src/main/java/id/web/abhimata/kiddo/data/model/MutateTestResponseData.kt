/*
 * Test mutation reply: non-null test_id and message only.
 */
package id.web.abhimata.kiddo.data.model

data class MutateTestResponseData(
    val test_id: String,
    val message: String,
)
