/*
 * Turns failures into values: lists come back as a Result and deletion as a Boolean, while the
 * answer stream passes straight through from the SSE client.
 */
package id.web.abhimata.kiddo.data.repository

import id.web.abhimata.kiddo.data.model.ChatConversationSummary
import id.web.abhimata.kiddo.data.model.ChatMessageRecord
import id.web.abhimata.kiddo.data.remote.ChatChunk
import id.web.abhimata.kiddo.data.remote.ChatSSEClient
import id.web.abhimata.kiddo.data.remote.KiddoApi
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * AI chat: answers stream over SSE through ChatSSEClient; the stored conversations and their
 * messages come from KiddoApi.
 */
class ChatRepository @Inject constructor(
    private val sseClient: ChatSSEClient,
    private val kiddoApi: KiddoApi,
) {
    /** A null conversationId starts a new conversation; its id arrives in the Done chunk. */
    fun askStream(category: String, question: String, conversationId: String?): Flow<ChatChunk> =
        sseClient.stream(category, question, conversationId)

    /**
     * Unwraps data.conversations from the reply; any exception thrown, from the network or from
     * parsing, becomes a failed Result.
     */
    suspend fun getConversations(): Result<List<ChatConversationSummary>> =
        runCatching { kiddoApi.getChatConversations().data.conversations }

    suspend fun getMessages(conversationId: String): Result<List<ChatMessageRecord>> =
        runCatching { kiddoApi.getChatMessages(conversationId).data.messages }

    /**
     * True when the call returns without throwing; the reply itself is not inspected.
     */
    suspend fun deleteConversation(conversationId: String): Boolean =
        runCatching { kiddoApi.deleteChatConversation(conversationId) }.isSuccess
}
