package id.web.abhimata.kiddo.data.remote

/** Body for updateRole: the member's new role within the family. */
data class UpdateRoleRequest(
    val role: String
)
