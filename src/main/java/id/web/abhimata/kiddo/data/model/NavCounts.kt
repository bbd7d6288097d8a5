/*
 * Three counters for navigation, each defaulting to zero.
 */
package id.web.abhimata.kiddo.data.model

data class NavCounts(
    val unreadNotifications: Int = 0,
    val pendingTasks: Int = 0,
    val tasksNeedingReview: Int = 0,
)
