/*
 * A family with its id, name, invite code and list of members.
 */
package id.web.abhimata.kiddo.data.remote

data class FamilyData(
    val id: String,
    val name: String,
    val inviteCode: String,
    val members: List<FamilyMemberData>,
)
