/*
 * Click action for one notification: it first asks the view model to mark the notification read by
 * its id, then navigates with the controller to the notification's target.
 */
package id.web.abhimata.kiddo.ui.screens

import androidx.navigation.NavController
import id.web.abhimata.kiddo.data.model.Notification
import id.web.abhimata.kiddo.ui.viewmodel.NotificationsViewModel

internal class MarkAsReadAndNavigateAction(
    private val viewModel: NotificationsViewModel,
    private val notification: Notification,
    private val navController: NavController
) : Function0<Unit> {
    override fun invoke() {
        viewModel.markAsRead(notification.id)
        navigateToTarget(navController, notification.navigationTarget)
    }
}
