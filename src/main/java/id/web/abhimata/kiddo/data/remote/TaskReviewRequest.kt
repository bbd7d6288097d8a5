package id.web.abhimata.kiddo.data.remote

/** Body for reviewTask: action is "approve" or "reject". */
data class TaskReviewRequest(
    val action: String
)
