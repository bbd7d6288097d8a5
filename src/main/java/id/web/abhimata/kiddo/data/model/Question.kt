/*
 * Holds a question's text, its type, its answer options, the correct option's index and an
 * optional explanation.
 */
package id.web.abhimata.kiddo.data.model

data class Question(
    val questionId: String,
    val questionText: String,
    val questionType: String,
    val options: List<String>,
    val correctOptionIndex: Int,
    val explanationText: String?
)
