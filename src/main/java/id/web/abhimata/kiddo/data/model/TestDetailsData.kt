/*
 * Carries a test's details, such as status and a score that may be null, along with its questions;
 * chapters defaults to null when none are given.
 */
package id.web.abhimata.kiddo.data.model

data class TestDetailsData(
    val test_id: String,
    val subject_id: String,
    val title: String,
    val total_questions: Int,
    val difficulty_level: String,
    val status: String,
    val score: Double?,
    val chapters: List<ChapterInfo>? = null,
    val questions: List<ApiQuestion>
)
