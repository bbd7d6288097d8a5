/*
 * Describes a person by id, name, initials and role; only grade may be null.
 */
package id.web.abhimata.kiddo.data.model

data class FamilyMember(
    val id: String,
    val name: String,
    val initials: String,
    val role: String,
    val grade: String?
)
