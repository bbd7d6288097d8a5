/*
 * One question with its option strings, a correct_option_index and optional explanation_text.
 */
package id.web.abhimata.kiddo.data.model

data class ApiQuestion(
    val question_id: String,
    val question_text: String,
    val options: List<String>,
    val correct_option_index: Int,
    val explanation_text: String?
)
