package id.web.abhimata.kiddo.data.model

/** A file linked from a material; type is the backend's file kind when it sends one. */
data class Attachment(
    val name: String,
    val url: String,
    val type: String? = null
)
