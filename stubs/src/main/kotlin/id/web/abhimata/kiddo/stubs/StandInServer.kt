// Stand-in for the school backend (the real one, its AI and its data can't be had here): a JDK
// HttpServer that serves the endpoints the app calls, wrapped in ApiResponse {status, data, message}.
package id.web.abhimata.kiddo.stubs

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()!!
private fun decode(s: String) = URLDecoder.decode(s, Charsets.UTF_8)

/** One request: path parameters, query, body, the caller (on authenticated routes) and the SSE reply (on streams). */
class Call(val st: State, val params: Map<String, String>, val query: Map<String, String>, val body: ByteArray,
           private val caller: User?, val contentType: String?, val sse: Sse?) {
    val me: User get() = caller!!
    fun json(): JsonObject = runCatching { JsonParser.parseString(String(body, Charsets.UTF_8)).asJsonObject }.getOrElse { fail(400, "Malformed JSON body") }
    /** One limit/offset page of [all] (20 from 0 by default) and whether more follow. */
    fun <T> page(all: List<T>): Pair<List<T>, Boolean> {
        val limit = (query["limit"]?.toIntOrNull() ?: 20).coerceIn(1, 100)
        val offset = (query["offset"]?.toIntOrNull() ?: 0).coerceAtLeast(0)
        return all.drop(offset).take(limit) to (offset + limit < all.size)
    }
}

fun JsonObject.str(k: String): String? = get(k)?.takeUnless { it.isJsonNull }?.asString
fun JsonObject.int(k: String): Int? = get(k)?.takeUnless { it.isJsonNull }?.asInt
fun JsonObject.bool(k: String): Boolean? = get(k)?.takeUnless { it.isJsonNull }?.asBoolean

/** A server-sent-events reply: `event:` and `data:` lines, a blank line after each frame. */
class Sse(private val ex: HttpExchange) {
    init {
        ex.responseHeaders.add("Content-Type", "text/event-stream")
        ex.sendResponseHeaders(200, 0)
    }
    fun send(event: String, data: Any) = ex.responseBody.run { write("event: $event\ndata: ${gson.toJson(data)}\n\n".toByteArray()); flush() }
}

class Route(val method: String, val pattern: List<String>, val auth: Boolean, val sse: Boolean, val handle: Call.() -> Any?)

/** Routes match method and path segments ({name} takes any segment) in the order they were added. */
class Router {
    val routes = mutableListOf<Route>()
    fun on(method: String, path: String, auth: Boolean = true, sse: Boolean = false, h: Call.() -> Any?) {
        routes += Route(method, path.split('/'), auth, sse, h)
    }
    fun match(method: String, segs: List<String>) = routes.firstNotNullOfOrNull { r ->
        val ok = r.method == method && r.pattern.size == segs.size && r.pattern.zip(segs).all { (p, s) -> p.startsWith("{") || p == s }
        if (ok) r to r.pattern.zip(segs).filter { it.first.startsWith("{") }.associate { it.first.trim('{', '}') to it.second } else null
    }
}

class StandInServer private constructor(port: Int) {
    private val state = State.load()
    private val router = Router().also { apiRoutes(it) }
    private val pool = Executors.newCachedThreadPool { r -> Thread(r, "stand-in").apply { isDaemon = true } }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/") { dispatch(it) }
        executor = pool
        start()
    }
    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://localhost:$port/"

    fun stop() {
        server.stop(0)
        pool.shutdownNow()
    }

    private fun dispatch(ex: HttpExchange) {
        try {
            val (route, params) = router.match(ex.requestMethod, ex.requestURI.rawPath.trim('/').split('/').map(::decode))
                ?: fail(404, "No such endpoint: ${ex.requestMethod} ${ex.requestURI.path}")
            val user = if (route.auth) synchronized(state) { state.userFor(ex.requestHeaders.getFirst("Authorization")) } else null
            val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                .associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=')) }
            val body = ex.requestBody.readBytes()
            val ct = ex.requestHeaders.getFirst("Content-Type")
            if (route.sse) {
                // A stream answers 200 at once, so a failure after that becomes an `error` event.
                val sse = Sse(ex)
                try { Call(state, params, query, body, user, ct, sse).(route.handle)() } catch (e: Exception) {
                    sse.send("error", mapOf("message" to (if (e is ApiError) e.message else "Bad request: ${e.message}")))
                }
            } else {
                val data = synchronized(state) { Call(state, params, query, body, user, ct, null).(route.handle)() }
                reply(ex, 200, mapOf("status" to "success", "data" to data, "message" to null))
            }
        } catch (e: ApiError) {
            reply(ex, e.code, mapOf("status" to "error", "data" to null, "message" to e.message))
        } catch (e: Exception) {
            // Wrong JSON types (a string where a number belongs, ...) land here.
            runCatching { reply(ex, 400, mapOf("status" to "error", "data" to null, "message" to "Bad request: ${e.message}")) }
        } finally {
            ex.close()
        }
    }

    private fun reply(ex: HttpExchange, code: Int, body: Any) {
        val bytes = gson.toJson(body).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    companion object {
        /** Starts a server on freshly seeded state; port 0 picks a free port. */
        fun start(port: Int = 0) = StandInServer(port)
    }
}

/** `mvn -q -pl stubs compile exec:java [-Dport=8080]`: serves until the process is stopped. */
fun main(args: Array<String>) {
    val server = StandInServer.start(args.firstOrNull()?.toIntOrNull() ?: System.getProperty("port")?.toIntOrNull() ?: 8080)
    println("Kiddo stand-in backend on ${server.baseUrl}")
    Thread.currentThread().join()
}
