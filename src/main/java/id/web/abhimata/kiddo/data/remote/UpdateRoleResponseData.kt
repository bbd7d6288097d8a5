package id.web.abhimata.kiddo.data.remote

/** Reply of updateRole: the role now stored for the member. */
data class UpdateRoleResponseData(
    val role: String
)
