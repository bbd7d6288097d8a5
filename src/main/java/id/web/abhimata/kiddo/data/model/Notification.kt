/*
 * Holds one notification; body, subjectId and navigationTarget may be null, and navigationTarget
 * defaults to null.
 */
package id.web.abhimata.kiddo.data.model

data class Notification(
    val id: String,
    val type: String,
    val title: String,
    val body: String?,
    val subjectId: String?,
    val navigationTarget: NavigationTarget? = null,
    val isRead: Boolean,
    val createdAt: String
)
