/*
 * Connects Firebase Cloud Messaging to the app. onCreate injects the repository by hand, each new
 * token is sent to the backend on a background coroutine, and each received message becomes a
 * notification on one channel. Title and body come from the notification payload when it is
 * present, otherwise from the data map.
 */
package id.web.abhimata.kiddo.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.EntryPoints
import id.web.abhimata.kiddo.R
import id.web.abhimata.kiddo.data.repository.KiddoRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Receives push messages: a new FCM token is sent to the backend, and an incoming message is shown
 * as a system notification that opens the app.
 */
class KiddoFirebaseMessagingService : FirebaseMessagingService() {
    // Set by the checked-in KiddoFirebaseMessagingService_MembersInjector.
    @Inject
    lateinit var repository: KiddoRepository

    /**
     * SupervisorJob keeps one failed launch from cancelling later ones; Dispatchers.IO suits the
     * network call in updateFcmToken.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Injection runs first, so repository is set before onNewToken can read it; reading the
     * lateinit field before that would throw.
     */
    override fun onCreate() {
        // The singleton component implements the checked-in injector (see the app's ServiceInjection).
        EntryPoints.get(applicationContext, KiddoFirebaseMessagingService_GeneratedInjector::class.java)
            .injectKiddoFirebaseMessagingService(this)
        super.onCreate()
    }

    override fun onNewToken(token: String) {
        // The Boolean result is ignored, so a failed upload is not retried here.
        scope.launch { repository.updateFcmToken(token) }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val title = message.notification?.title ?: message.data["title"] ?: getString(R.string.app_name)
        val body = message.notification?.body ?: message.data["body"].orEmpty()
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O on; creating one again with an existing id leaves
            // the channel in place.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Kiddo", NotificationManager.IMPORTANCE_DEFAULT))
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, refreshed each time; FLAG_IMMUTABLE is required from Android 12.
        val open = PendingIntent.getActivity(
            this, 0, packageManager.getLaunchIntentForPackage(packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        // Each message id hashes to its own notification id, so separate messages stack instead of
        // replacing each other; without an id the current time is used.
        manager.notify(message.messageId?.hashCode() ?: System.currentTimeMillis().toInt(), notification)
    }

    private companion object {
        const val CHANNEL_ID = "kiddo"
    }
}
