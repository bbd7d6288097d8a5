/*
 * Reports a score, the correct and total question counts, and a map from string keys to Boolean
 * results.
 */
package id.web.abhimata.kiddo.data.model

data class TestSubmitResponseData(
    val score: Double,
    val correct_count: Int,
    val total_questions: Int,
    val results: Map<String, Boolean>
)
