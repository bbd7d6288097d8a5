/*
 * Holds an upcoming test; subjectColor, subjectCode and testDateLabel default to null, and every
 * other field must be given.
 */
package id.web.abhimata.kiddo.data.model

data class UpcomingTest(
    val id: String,
    val title: String,
    val subjectName: String,
    val subjectColor: String? = null,
    val subjectCode: String? = null,
    val testDate: String,
    val testDateLabel: String? = null,
    val daysUntil: Int,
    val readinessPercent: Int,
)
