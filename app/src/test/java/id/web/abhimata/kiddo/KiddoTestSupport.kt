/*
 * Shared helpers for the Robolectric tests. StandInRule runs a fresh StandInServer for each test,
 * points ApiConfig at it and can save a login token. call and login let a test talk to the same
 * backend over plain HttpURLConnection. waitForText polls the semantics tree, and screenshot
 * renders the activity's decor view into a PNG file.
 */
package id.web.abhimata.kiddo

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import id.web.abhimata.kiddo.data.local.TokenManager
import id.web.abhimata.kiddo.data.remote.ApiConfig
import id.web.abhimata.kiddo.stubs.StandInServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.junit.rules.ExternalResource

/**
 * Starts a fresh stand-in backend (stubs/) on a free port for each test, points the app at it and,
 * with [signedInAs], stores that account's token as a login would. Order it before the compose rule
 * so that the app starts against it.
 */
class StandInRule(private val signedInAs: String? = null) : ExternalResource() {
    /**
     * Assigned in before; being lateinit, reading it earlier throws.
     */
    lateinit var server: StandInServer

    override fun before() {
        server = StandInServer.start()
        // This has to happen before the app's network code reads the base URL, which is why the
        // rule is ordered ahead of the compose rule.
        ApiConfig.baseUrl = server.baseUrl
        // login makes a real request, so it can only run after the server has started.
        signedInAs?.let { TokenManager(ApplicationProvider.getApplicationContext()).saveToken(login(it)) }
    }

    override fun after() = server.stop()

    /** Logs in over HTTP with a seeded account ("student" or "parent") and returns its token. */
    fun login(who: String): String =
        call("POST", "api/v1/auth/login", null, """{"email":"$who@kiddo.test","password":"kiddo123"}""")
            .getAsJsonObject("data").get("token").asString

    /** One call to the stand-in, as another client of the same backend would make it. */
    fun call(method: String, path: String, token: String?, body: String? = null): JsonObject {
        val connection = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        // HttpURLConnection throws from inputStream for statuses of 400 and above, so error bodies
        // are read from errorStream. Either way the body is parsed as JSON, so a 404 still returns
        // the backend's error object.
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return Gson().fromJson(stream.reader().readText(), JsonObject::class.java)
    }
}

/** Waits (advancing the compose clock) until some node shows [text]. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 10_000) =
    waitUntil(timeoutMillis) {
        // With substring false, the node text must match exactly; after timeoutMillis (10 seconds
        // by default) waitUntil fails with a timeout.
        onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty()
    }

/** Saves what the activity shows under target/screenshots (needs @GraphicsMode(NATIVE)). */
fun screenshot(activity: android.app.Activity, name: String): File {
    val view = activity.window.decorView
    // The bitmap takes the decor view's size, which is zero before layout, and createBitmap
    // rejects a zero size, so call this only once the screen has been shown.
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    // The screenshot.dir system property overrides the relative default folder, and mkdirs creates
    // whichever is used.
    val dir = File(System.getProperty("screenshot.dir") ?: "target/screenshots").apply { mkdirs() }
    // PNG is lossless, so the quality argument of 100 has no effect.
    return File(dir, name).also { f -> f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
}
