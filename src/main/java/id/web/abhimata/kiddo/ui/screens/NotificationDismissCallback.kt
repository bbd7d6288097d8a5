/*
 * Confirmation hook for a swipe box: a swipe to either side asks the view model to dismiss the
 * notification by its id.
 */
package id.web.abhimata.kiddo.ui.screens

import androidx.compose.material3.SwipeToDismissBoxValue
import id.web.abhimata.kiddo.data.model.Notification
import id.web.abhimata.kiddo.ui.viewmodel.NotificationsViewModel

internal class NotificationDismissCallback(
    private val viewModel: NotificationsViewModel,
    private val notification: Notification
) : Function1<SwipeToDismissBoxValue, Boolean> {
    override fun invoke(value: SwipeToDismissBoxValue): Boolean {
        if (value == SwipeToDismissBoxValue.EndToStart || value == SwipeToDismissBoxValue.StartToEnd) {
            this.viewModel.dismiss(this.notification.id)
        }
        // Every value is accepted, including the settled one; only the two swipe directions
        // trigger dismissal.
        return true
    }
}
