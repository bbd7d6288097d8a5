/*
 * Composes the foreground card of one swipeable notification row. The icon and its two colors
 * arrive precomputed from NotificationItemContent. Title, body, creation time and read flag are
 * read from the notification on each pass. A MarkAsReadAndNavigateAction is remembered in the
 * composer slot and handed to NotificationCard.
 */
package id.web.abhimata.kiddo.ui.screens;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.navigation.NavController;

import id.web.abhimata.kiddo.data.model.Notification;
import id.web.abhimata.kiddo.ui.viewmodel.NotificationsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

// Foreground of a swipeable notification row: the card that marks the notification read and opens its target.
final class NotificationSwipeContent implements Function3 {
    private final ImageVector icon;
    /**
     * Packed color values taken from the style triple, not Color objects.
     */
    private final long iconBg;
    private final long iconFg;
    private final Notification notification;
    private final NotificationsViewModel viewModel;
    private final NavController navController;

    NotificationSwipeContent(ImageVector icon, long iconBg, long iconFg, Notification notification,
            NotificationsViewModel viewModel, NavController navController) {
        this.icon = icon;
        this.iconBg = iconBg;
        this.iconFg = iconFg;
        this.notification = notification;
        this.viewModel = viewModel;
        this.navController = navController;
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        // Unboxes changed and calls the typed overload; the Function3 contract needs Unit back.
        invoke((RowScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(RowScope scope, Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "C215@10376L196,207@9955L643:NotificationsScreen.kt#g002w");
        // The body is skipped when the caller's change bits allow it, and skipToGroupEnd then
        // reuses the previous pass.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1888334507, changed, -1,
                        "id.web.abhimata.kiddo.ui.screens.NotificationsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NotificationsScreen.kt:207)");
            }
            String title = notification.getTitle();
            String body = notification.getBody();
            // A missing body is shown as empty text, so NotificationCard always gets a non-null
            // string.
            if (body == null) {
                body = "";
            }
            String createdAt = notification.getCreatedAt();
            // The card takes an unread flag, so the read state is inverted here.
            boolean isUnread = !notification.isRead();
            ComposerKt.sourceInformationMarkerStart(composer, -2081690481,
                    "CC(remember):NotificationsScreen.kt#9igjgp");
            // Re-create the click action when any of its captured values changes.
            boolean invalid = composer.changedInstance(viewModel) | composer.changed(notification)
                    | composer.changedInstance(navController);
            // Empty means no action is stored yet, so the first pass builds one as well.
            Object onClick = composer.rememberedValue();
            if (invalid || onClick == Composer.Companion.getEmpty()) {
                onClick = new MarkAsReadAndNavigateAction(viewModel, notification, navController);
                composer.updateRememberedValue(onClick);
            }
            ComposerKt.sourceInformationMarkerEnd(composer);
            // The remembered action is passed as the card's Function0, so invoking it marks the
            // notification read and then navigates.
            NotificationsScreenKt.NotificationCard(icon, iconBg, iconFg, title, body, createdAt, isUnread,
                    (Function0) onClick, composer, 0, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
    }
}
