package id.web.abhimata.kiddo.data.remote

/** Body for addMaterialComment: the comment text. */
data class AddCommentRequest(
    val text: String
)
