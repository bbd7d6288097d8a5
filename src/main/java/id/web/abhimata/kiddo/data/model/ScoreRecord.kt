/*
 * One graded task: raw score, maximum and a separate optional percentage.
 */
package id.web.abhimata.kiddo.data.model

/**
 * Nothing here derives percentage from score and maxScore.
 */
data class ScoreRecord(
    val id: String,
    val subjectId: String? = null,
    val subjectName: String,
    val subjectMonogram: String? = null,
    val subjectColor: String,
    val taskName: String,
    val score: Int,
    val maxScore: Int,
    val percentage: Int? = null,
    val gradedAt: Long,
    val teacherFeedback: String? = null,
)
