/*
 * Posts the category, question and optional conversation id as JSON asking for an event stream,
 * then maps each frame that sseFrames yields into a ChatChunk by its event name: chunk gives text,
 * done gives the id and token counts, anything else an error.
 */
package id.web.abhimata.kiddo.data.remote

import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * SSE client that streams chat responses from the backend.
 */
class ChatSSEClient @Inject constructor(
    private val baseClient: OkHttpClient,
) {
    /**
     * One Gson instance both encodes the request body and decodes every frame's data.
     */
    private val gson = Gson()

    fun stream(
        category: String,
        question: String,
        conversationId: String? = null,
    ): Flow<ChatChunk> {
        val bodyJson = gson.toJson(
            mutableMapOf<String, Any>(
                "category" to category,
                "question" to question,
            ).apply {
                // The map is typed to hold no nulls, so the key is added only when an id exists;
                // stream("a", "hi") sends just category and question.
                if (conversationId != null) put("conversation_id", conversationId)
            }
        )

        val request = Request.Builder()
            .url("${ApiConfig.baseUrl}api/chat")
            .header("Accept", "text/event-stream")
            .post(bodyJson.toRequestBody("application/json".toMediaType()))
            .build()

        return sseFrames(baseClient, request).map { frame ->
            when (frame.event) {
                "chunk" -> {
                    // Bad JSON or a missing text field yields an empty Text chunk instead of
                    // failing the flow.
                    val data = runCatching { gson.fromJson(frame.data, ChunkData::class.java) }.getOrNull()
                    ChatChunk.Text(data?.text ?: "")
                }
                "done" -> {
                    val data = runCatching { gson.fromJson(frame.data, DoneData::class.java) }.getOrNull()
                    // Missing or unparseable fields fall back to a null id and zero token counts.
                    ChatChunk.Done(
                        conversationId = data?.conversation_id,
                        tokensIn = data?.tokens_in ?: 0,
                        tokensOut = data?.tokens_out ?: 0,
                    )
                }
                // Any other event is read as an error payload.
                else -> {
                    val data = runCatching { gson.fromJson(frame.data, ErrorData::class.java) }.getOrNull()
                    // Unparseable data or a null message gives "Unknown error".
                    ChatChunk.Error(data?.message ?: "Unknown error")
                }
            }
        }
    }
}
