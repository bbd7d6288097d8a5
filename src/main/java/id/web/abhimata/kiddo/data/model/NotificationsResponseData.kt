/*
 * Groups a list of notifications with an unread count and a hasMore flag.
 */
package id.web.abhimata.kiddo.data.model

data class NotificationsResponseData(
    val items: List<Notification>,
    val unreadCount: Int,
    val hasMore: Boolean
)
