/*
 * Composes one row of the notifications list for a given index. It takes the notification at that
 * index from the captured list and turns its type into an icon and two colors. It then remembers a
 * NotificationDismissCallback and a swipe state driven by it, and places a
 * NotificationSwipeContent card inside a SwipeToDismissBox. The callback lives in this row's
 * composer slot, so the rememberedValue and updateRememberedValue calls must keep the same order
 * on every pass.
 */
package id.web.abhimata.kiddo.ui.screens;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material3.SwipeToDismissBoxKt;
import androidx.compose.material3.SwipeToDismissBoxState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.navigation.NavController;

import id.web.abhimata.kiddo.data.model.Notification;
import id.web.abhimata.kiddo.ui.viewmodel.NotificationsViewModel;

import java.util.List;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

// Lazy list item: one notification wrapped in a swipe-to-dismiss box.
public final class NotificationItemContent implements Function4 {
    /**
     * Raw list read by index; each element is cast to Notification when its row composes.
     */
    private final List items;
    private final NotificationsViewModel viewModel;
    private final NavController navController;

    public NotificationItemContent(List items, NotificationsViewModel viewModel, NavController navController) {
        this.items = items;
        this.viewModel = viewModel;
        this.navController = navController;
    }

    @Override
    public Object invoke(Object scope, Object index, Object composer, Object changed) {
        // Bridge for the untyped Function4 interface: index and changed arrive boxed as Number and
        // are unboxed before the typed overload runs.
        invoke((LazyItemScope) scope, ((Number) index).intValue(), (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope scope, int index, Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma");
        int dirty = changed;
        // Change bits set by the caller are kept. Only when the caller left them unset does the
        // composer compare the argument, adding 4 if the scope differs from last time and 2 if it
        // matches; the index uses 32 and 16 the same way.
        if ((changed & 6) == 0) {
            dirty |= composer.changed(scope) ? 4 : 2;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // The body runs only when shouldExecute allows it; otherwise skipToGroupEnd keeps what the
        // previous pass emitted.
        if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(802480018, dirty, -1,
                        "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
            }
            int scopeDirty = dirty & 0xe;
            // The list must still hold an element at this index, or get throws.
            Notification notification = (Notification) items.get(index);
            composer.startReplaceGroup(1147540057);
            ComposerKt.sourceInformation(composer,
                    "CN(notification)*185@8855L290,184@8778L389,206@9929L691,192@9188L1432:NotificationsScreen.kt#g002w");
            // The style triple holds the icon, then the background and foreground colors; the
            // colors become longs, the form NotificationSwipeContent stores.
            Triple triple = NotificationsScreenKt.notificationStyle(notification.getType());
            ImageVector icon = (ImageVector) triple.component1();
            long background = NotificationsScreenKt.colorValue((Color) triple.component2());
            long foreground = NotificationsScreenKt.colorValue((Color) triple.component3());
            ComposerKt.sourceInformationMarkerStart(composer, 1006852913, "CC(remember):NotificationsScreen.kt#9igjgp");
            // Re-create the dismiss callback when the view model or the notification changes.
            boolean invalid = composer.changedInstance(viewModel)
                    | ((scopeDirty & 0x70 ^ 0x30) > 32 && composer.changed(notification) || (scopeDirty & 0x30) == 32);
            // Composer.Empty means nothing is stored yet, as on the first pass, so the callback is
            // built then too.
            Object onDismiss = composer.rememberedValue();
            if (invalid || onDismiss == Composer.Companion.getEmpty()) {
                onDismiss = new NotificationDismissCallback(viewModel, notification);
                composer.updateRememberedValue(onDismiss);
            }
            ComposerKt.sourceInformationMarkerEnd(composer);
            // The remembered callback becomes the state's confirm-value-change hook, so each
            // settled swipe goes through NotificationDismissCallback.
            SwipeToDismissBoxState dismissState = SwipeToDismissBoxKt.rememberSwipeToDismissBoxState(null,
                    (Function1) onDismiss, null, composer, 0, 5);
            // The card content is kept as a remembered composable lambda under the same key
            // NotificationSwipeContent uses for its trace event. The swipe background is shared
            // through NotificationsScreenLambdas.
            SwipeToDismissBoxKt.SwipeToDismissBox(dismissState,
                    NotificationsScreenLambdas.INSTANCE.getSwipeBackground(), null, false, false,
                    false, null,
                    (Function3) ComposableLambdaKt.rememberComposableLambda(1888334507, true,
                            new NotificationSwipeContent(icon, background, foreground, notification, viewModel,
                                    navController), composer, 54), composer,
                    SwipeToDismissBoxState.$stable | 0xc00030, 124);
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
    }
}
