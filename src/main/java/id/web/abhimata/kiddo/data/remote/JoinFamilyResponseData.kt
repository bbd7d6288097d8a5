/*
 * Reply to a join: the joined family's id and name, plus a server message.
 */
package id.web.abhimata.kiddo.data.remote

data class JoinFamilyResponseData(
    val familyId: String,
    val familyName: String,
    val message: String
)
