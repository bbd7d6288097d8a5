/*
 * Builds one composable lambda that draws a notification row's swipe background and exposes it
 * through INSTANCE.getSwipeBackground(). The lambda is created once, when the class loads, so
 * every caller gets the same object.
 */
package id.web.abhimata.kiddo.ui.screens;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

// Holds the one composable lambda NotificationItemContent takes from here: the swipe background of a
// notification row, shared by every row because it captures nothing.
public final class NotificationsScreenLambdas {
    /**
     * This is the only instance, because the constructor is private, and callers reach the lambda
     * through it.
     */
    public static final NotificationsScreenLambdas INSTANCE =
            new NotificationsScreenLambdas();

    // ComposableLambda is a Function3 over Object; the raw cast lets it stand as the RowScope form.
    @SuppressWarnings("unchecked")
    private static final Function3<RowScope, Composer, Integer, Unit> swipeBackground =
            (Function3) ComposableLambdaKt.composableLambdaInstance(1953527281,
                    false, new Function3<RowScope, Composer, Integer, Unit>() {
                        @Override
                        public Unit invoke(RowScope scope, Composer composer, Integer changed) {
                            // The row scope is unused, so only the force flag and skipping decide.
                            if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
                                // Passes 0 as the changed flags, since the background takes no
                                // arguments that could differ between calls.
                                NotificationsScreenKt.NotificationSwipeBackground(composer, 0);
                            } else {
                                // When the group is skipped, the background drawn earlier stays in
                                // place, and Unit is still returned.
                                composer.skipToGroupEnd();
                            }
                            return Unit.INSTANCE;
                        }
                    });

    private NotificationsScreenLambdas() {
    }

    public final Function3<RowScope, Composer, Integer, Unit> getSwipeBackground() {
        return swipeBackground;
    }
}
