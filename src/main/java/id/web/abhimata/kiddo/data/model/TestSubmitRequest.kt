/*
 * Holds the answers and seconds taken, but unlike TestSubmission carries no student id.
 */
package id.web.abhimata.kiddo.data.model

data class TestSubmitRequest(
    val answers: List<QuestionAnswer>,
    val time_taken_seconds: Int
)
