/*
 * Checks KiddoFirebaseMessagingService as Robolectric sets it up. A new messaging token must be
 * stored against the signed-in user on the backend, and each incoming message must become a
 * notification whose tap opens MainActivity. The service is lazy so that it is built only after
 * StandInRule has set the base URL. The token is verified by reading the server's private state
 * field through reflection, and the notifications through the shadow NotificationManager.
 */
package id.web.abhimata.kiddo

import android.app.Notification
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import id.web.abhimata.kiddo.service.KiddoFirebaseMessagingService
import id.web.abhimata.kiddo.stubs.StandInServer
import id.web.abhimata.kiddo.stubs.State
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The messaging service, created as Android would, registers its token and shows pushes. */
@RunWith(RobolectricTestRunner::class)
class HomePushTest {
    /**
     * Signing in matters here: the token from onNewToken is recorded for the user whose login
     * token is saved.
     */
    @get:Rule
    val standIn = StandInRule(signedInAs = "student")

    // Created after the stand-in starts, as the repository reads its base URL when injected.
    private val service by lazy { Robolectric.setupService(KiddoFirebaseMessagingService::class.java) }

    @Test
    fun aNewTokenIsSentToTheBackendForTheSignedInUser() {
        service.onNewToken("fcm-token-1")
        // No endpoint reads the token back, so it is looked up in the stand-in's state.
        val state = StandInServer::class.java.getDeclaredField("state").apply { isAccessible = true }.get(standIn.server) as State
        homeAwait { synchronized(state) { state.users.first { it.email == "student@kiddo.test" }.fcmToken } == "fcm-token-1" }
    }

    @Test
    fun anIncomingMessageIsPostedAsANotificationThatOpensTheApp() {
        service.onMessageReceived(
            RemoteMessage.Builder("kiddo@fcm.test").setMessageId("m1")
                .addData("title", "Quiz tomorrow").addData("body", "Science, chapter 2").build()
        )
        // A notification payload without a title falls back to the app name.
        service.onMessageReceived(
            RemoteMessage.Builder("kiddo@fcm.test").setMessageId("m2")
                .addData("gcm.n.e", "1").addData("gcm.n.body", "Task approved").build()
        )
        val context = ApplicationProvider.getApplicationContext<KiddoApplication>()
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        fun Notification.line() = "${extras.getCharSequence(Notification.EXTRA_TITLE)}: ${extras.getCharSequence(Notification.EXTRA_TEXT)}"
        // The comparison is made on a set, so the order in which the two notifications were posted
        // does not matter.
        assertEquals(setOf("Quiz tomorrow: Science, chapter 2", "${context.getString(R.string.app_name)}: Task approved"),
            posted.map { it.line() }.toSet())
        posted.forEach {
            // Each notification's content intent must target MainActivity, so tapping either one
            // opens the app.
            assertEquals(MainActivity::class.java.name, shadowOf(it.contentIntent).savedIntent.component?.className)
        }
    }
}
