package id.web.abhimata.kiddo.data.remote

/** Body for snooze and postpone: either amount + unit (e.g. 2 "days") or an until date. */
data class TaskDurationRequest(
    val amount: Int?,
    val unit: String?,
    val until: String?
)
