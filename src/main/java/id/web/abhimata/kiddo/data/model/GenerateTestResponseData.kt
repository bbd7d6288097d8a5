/*
 * Test generation result: test_id and message required; other fields default null.
 */
package id.web.abhimata.kiddo.data.model

data class GenerateTestResponseData(
    val test_id: String,
    val chapter_id: String? = null,
    val title: String? = null,
    val question_count: Int? = null,
    val difficulty: String? = null,
    val message: String,
)
