package id.web.abhimata.kiddo.data.remote

import id.web.abhimata.kiddo.data.model.User

/** Login reply: the bearer token for later calls and the account it belongs to. */
data class AuthResponseData(
    val token: String,
    val user: User
)
