package id.web.abhimata.kiddo

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/** The Hilt root of the app. */
@HiltAndroidApp(Application::class)
class KiddoApplication : Hilt_KiddoApplication()
