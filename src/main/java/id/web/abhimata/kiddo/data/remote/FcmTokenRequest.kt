package id.web.abhimata.kiddo.data.remote

/** Body for updateFcmToken: the device's current Firebase Cloud Messaging token. */
data class FcmTokenRequest(
    val token: String
)
