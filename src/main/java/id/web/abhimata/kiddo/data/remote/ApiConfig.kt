/*
 * Keeps the backend base URL in one mutable field, set on first use from the kiddo.baseUrl
 * property or else the localhost default.
 */
package id.web.abhimata.kiddo.data.remote

/**
 * The one base URL of the backend, read by the Retrofit provider and both SSE clients. It must
 * end in a slash. The default is the stand-in server in stubs/ on this machine; the system
 * property `kiddo.baseUrl`, or a test setting this var, points the app at another server, e.g.
 * a stand-in started on its own port.
 */
object ApiConfig {
    var baseUrl: String = System.getProperty("kiddo.baseUrl") ?: "http://localhost:8080/"
}
