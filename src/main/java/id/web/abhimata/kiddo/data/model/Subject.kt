/*
 * Describes a subject; subjectKey and monogram may be null, other fields are required.
 */
package id.web.abhimata.kiddo.data.model

data class Subject(
    val id: String,
    val subjectKey: String?,
    val name: String,
    val teacherName: String,
    val monogram: String?,
    val color: String
)
