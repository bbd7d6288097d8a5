/*
 * Holds a student's identity and initials; grade and schoolName may be null.
 */
package id.web.abhimata.kiddo.data.model

data class StudentInfo(
    val id: String,
    val name: String,
    val initials: String,
    val grade: String?,
    val schoolName: String?
)
