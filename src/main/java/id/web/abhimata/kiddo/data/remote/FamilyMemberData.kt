/*
 * One family member, with name, initials, role and a grade that may be null.
 */
package id.web.abhimata.kiddo.data.remote

data class FamilyMemberData(
    val id: String,
    val name: String,
    val initials: String,
    val role: String,
    val grade: String?,
    val isCurrentUser: Boolean,
)
