/*
 * Hosts the whole Compose UI in one Hilt-injected activity.
 */
package id.web.abhimata.kiddo

import android.os.Bundle
import androidx.activity.ComponentActivity
import dagger.hilt.android.AndroidEntryPoint
import id.web.abhimata.kiddo.ui.navigation.setKiddoContent

/** The one activity: its content is the NavHost that starts at the splash screen. */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs first, so the activity is set up and injected before its content is set.
        super.onCreate(savedInstanceState)
        setKiddoContent()
    }
}
