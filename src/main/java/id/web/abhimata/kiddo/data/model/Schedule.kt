/*
 * Immutable timetable slot; times and day stay unparsed strings.
 */
package id.web.abhimata.kiddo.data.model

/**
 * Room must be passed, even as null; isBreak defaults false.
 */
data class Schedule(
    val id: String,
    val subjectName: String,
    val teacherName: String,
    val subjectColor: String? = null,
    val subjectCode: String? = null,
    val startTime: String,
    val endTime: String,
    val room: String?,
    val dayOfWeek: String,
    val isBreak: Boolean = false,
    val periodLabel: String? = null
)
