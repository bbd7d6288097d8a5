/*
 * Request body for joining a family, carrying only the invite code string.
 */
package id.web.abhimata.kiddo.data.remote

data class JoinFamilyRequest(
    val inviteCode: String
)
