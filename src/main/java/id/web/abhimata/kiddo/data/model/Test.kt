/*
 * Holds one test, its subject and chapter ids, its difficulty and the list of its questions.
 */
package id.web.abhimata.kiddo.data.model

data class Test(
    val testId: String,
    val subjectId: String,
    val chapterId: String,
    val title: String,
    val totalQuestions: Int,
    val difficultyLevel: String,
    val questions: List<Question>
)
