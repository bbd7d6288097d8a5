/*
 * Streams a server-sent event response as SseFrame values, one per data line, running the blocking
 * call on the IO dispatcher. A non-success status, a missing body or a thrown exception becomes an
 * error frame whose data is JSON with a message key, so collectors get failures as frames.
 */
package id.web.abhimata.kiddo.data.remote

import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.OkHttpClient
import okhttp3.Request

private val gson = Gson()

fun sseFrames(baseClient: OkHttpClient, request: Request): Flow<SseFrame> =
    flow {
        try {
            // A read timeout of 0 removes the limit, so long gaps between events do not end the
            // stream.
            baseClient.newBuilder()
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .build()
                .newCall(request)
                .execute()
                .use { response ->
                    if (!response.isSuccessful) {
                        emit(SseFrame("error", gson.toJson(mapOf("message" to "Server error: ${response.code}"))))
                        return@use
                    }
                    val source = response.body?.source() ?: run {
                        emit(SseFrame("error", gson.toJson(mapOf("message" to "Empty response"))))
                        return@use
                    }
                    var currentEvent: String? = null
                    while (!source.exhausted()) {
                        val line = source.readUtf8LineStrict()
                        when {
                            // A blank line ends an event, so a later data line without its own
                            // event line gets null.
                            line.isEmpty() -> currentEvent = null
                            line.startsWith(":") -> {} // SSE comment / keepalive
                            line.startsWith("event:") -> currentEvent = line.removePrefix("event:").trim()
                            // Each data line is emitted alone, so two data lines in one event give
                            // two frames, not one joined value.
                            line.startsWith("data:") -> emit(SseFrame(currentEvent, line.removePrefix("data:").trim()))
                        }
                    }
                }
        } catch (e: Exception) {
            emit(SseFrame("error", gson.toJson(mapOf("message" to (e.message ?: "Connection lost")))))
        }
    }.flowOn(Dispatchers.IO)
