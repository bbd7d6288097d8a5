package id.web.abhimata.kiddo.data.remote

/** Body for login: the account's email and password. */
data class AuthRequest(
    val email: String,
    val password: String
)
