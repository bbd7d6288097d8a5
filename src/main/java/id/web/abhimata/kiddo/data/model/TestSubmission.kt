/*
 * Groups one student's answers with the number of seconds spent on the test.
 */
package id.web.abhimata.kiddo.data.model

data class TestSubmission(
    val studentId: String,
    val answers: List<QuestionAnswer>,
    val timeTakenSeconds: Int
)
