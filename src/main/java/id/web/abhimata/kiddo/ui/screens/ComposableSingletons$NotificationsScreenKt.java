package id.web.abhimata.kiddo.ui.screens;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

// Holds the one composable lambda NotificationItemContent takes by this compiler-style name: the
// swipe background of a notification row, shared by every row because it captures nothing.
// NotificationsScreen.kt must therefore hold no capture-free composable lambda, or the compiler
// would emit a class of this same name.
public final class ComposableSingletons$NotificationsScreenKt {
    public static final ComposableSingletons$NotificationsScreenKt INSTANCE =
            new ComposableSingletons$NotificationsScreenKt();

    // ComposableLambda is a Function3 over Object; the raw cast lets it stand as the RowScope form.
    @SuppressWarnings("unchecked")
    private static final Function3<RowScope, Composer, Integer, Unit> lambda$1953527281 =
            (Function3) ComposableLambdaKt.composableLambdaInstance(1953527281,
                    false, new Function3<RowScope, Composer, Integer, Unit>() {
                        @Override
                        public Unit invoke(RowScope scope, Composer composer, Integer changed) {
                            // The row scope is unused, so only the force flag and skipping decide.
                            if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
                                NotificationsScreenKt.NotificationSwipeBackground(composer, 0);
                            } else {
                                composer.skipToGroupEnd();
                            }
                            return Unit.INSTANCE;
                        }
                    });

    private ComposableSingletons$NotificationsScreenKt() {
    }

    public final Function3<RowScope, Composer, Integer, Unit> getLambda$1953527281$app() {
        return lambda$1953527281;
    }
}
