/*
 * Pairs a question id with the index of the option that was selected.
 */
package id.web.abhimata.kiddo.data.model

data class QuestionAnswer(
    val question_id: String,
    val selected_option_index: Int
)
