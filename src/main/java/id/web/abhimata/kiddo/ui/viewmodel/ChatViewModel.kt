/*
 * Drives a streaming chat screen through one ChatUiState flow, which every action updates by
 * copying the current value. On creation it loads categories. loadConversation fills in history,
 * and sendMessage appends a user message plus an empty assistant placeholder, then rewrites that
 * placeholder as chunks arrive. While isSending is true, category changes, new chats and further
 * sends are ignored until a Done or Error chunk clears it. loadedConversationId, kept outside the
 * state, stops the same conversation from being fetched twice, including one that a send has just
 * created.
 */
package id.web.abhimata.kiddo.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.web.abhimata.kiddo.data.model.ChatMessage
import id.web.abhimata.kiddo.data.remote.ChatChunk
import id.web.abhimata.kiddo.data.repository.ChatRepository
import id.web.abhimata.kiddo.data.repository.KiddoRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ChatViewModel @Inject constructor(
    private val chatRepository: ChatRepository,
    private val kiddoRepository: KiddoRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(ChatUiState())
    val state: StateFlow<ChatUiState> = _state.asStateFlow()
    /**
     * Compared in loadConversation to skip repeat loads; startNewChat clears it and a Done chunk
     * sets it.
     */
    private var loadedConversationId: String? = null

    init {
        loadSubjectCategories()
    }

    private fun loadSubjectCategories() {
        viewModelScope.launch {
            // A failed fetch becomes an empty list, and subjects without a subjectKey are dropped,
            // so the base categories still appear.
            val subjectOptions = kiddoRepository.getSubjects()
                .getOrDefault(emptyList())
                .mapNotNull { subject ->
                    subject.subjectKey?.let { key ->
                        ChatCategoryOption(key = key, label = subject.name)
                    }
                }
            _state.value = _state.value.copy(categories = BASE_CATEGORIES + subjectOptions)
        }
    }

    fun selectCategory(key: String) {
        if (_state.value.isSending) return
        _state.value = _state.value.copy(
            selectedCategory = key,
        )
    }

    fun startNewChat() {
        if (_state.value.isSending) return
        loadedConversationId = null
        _state.value = _state.value.copy(
            conversationId = null,
            messages = emptyList(),
        )
    }

    fun loadConversation(conversationId: String) {
        // Calling again with the same id does nothing, even while the first fetch is still
        // running.
        if (loadedConversationId == conversationId) return

        // Set before launching, so a second call made during this fetch is also skipped.
        loadedConversationId = conversationId
        viewModelScope.launch {
            _state.value = _state.value.copy(
                conversationId = conversationId,
                isLoadingHistory = true,
            )

            val stored = chatRepository.getMessages(conversationId).getOrDefault(emptyList())
            // Stored messages get timestamp 0, and a missing category becomes general.
            val messages = stored.map { message ->
                ChatMessage(
                    id = message.id,
                    role = message.role,
                    text = message.content,
                    category = message.category ?: "general",
                    timestamp = 0L,
                )
            }
            // The newest message that has a category decides the selection; if none has one, the
            // current choice stays.
            val storedCategory = stored.lastOrNull { it.category != null }?.category

            _state.value = _state.value.copy(
                messages = messages,
                selectedCategory = storedCategory ?: _state.value.selectedCategory,
                isLoadingHistory = false,
            )
        }
    }

    fun sendMessage(question: String) {
        if (question.isBlank() || _state.value.isSending) return
        val category = _state.value.selectedCategory
        val storedConversationId = _state.value.conversationId
        // Both ids come from this millisecond, e.g. now = 1000 gives u-1000 and a-1000.
        // updateAssistantMessage finds the placeholder by the a- id.
        val now = System.currentTimeMillis()

        val userMessage = ChatMessage(
            id = "u-$now",
            role = "user",
            text = question,
            category = category,
            timestamp = now,
        )
        val assistantId = "a-$now"
        val placeholder = ChatMessage(
            id = assistantId,
            role = "assistant",
            text = "",
            category = category,
            timestamp = now,
            streaming = true,
        )

        // The question and placeholder show at once, and isSending blocks other actions before the
        // request starts.
        _state.value = _state.value.copy(
            messages = _state.value.messages + userMessage + placeholder,
            isSending = true,
        )

        viewModelScope.launch {
            // Each Text chunk sets the placeholder to everything received so far, e.g. chunks Hel
            // then lo show Hel, then Hello.
            val streamed = StringBuilder()
            chatRepository.askStream(
                category = category,
                question = question,
                conversationId = storedConversationId,
            ).collect { chunk ->
                when (chunk) {
                    is ChatChunk.Text -> {
                        streamed.append(chunk.text)
                        updateAssistantMessage(
                            id = assistantId,
                            text = streamed.toString(),
                            streaming = true,
                        )
                    }

                    is ChatChunk.Done -> {
                        updateAssistantMessage(
                            id = assistantId,
                            text = streamed.toString(),
                            streaming = false,
                        )
                        // Recording the returned id stops a later loadConversation for it from
                        // refetching; with no returned id the current one is kept.
                        loadedConversationId = chunk.conversationId ?: _state.value.conversationId
                        _state.value = _state.value.copy(
                            isSending = false,
                            conversationId = chunk.conversationId ?: _state.value.conversationId,
                        )
                    }

                    is ChatChunk.Error -> {
                        // Keep any partially streamed answer; only show an error text when nothing arrived
                        val errorText = if (streamed.isNotEmpty()) {
                            streamed.toString()
                        } else {
                            "Sorry, something went wrong: ${chunk.message}"
                        }
                        // isError is true only when no text arrived.
                        updateAssistantMessage(
                            id = assistantId,
                            text = errorText,
                            streaming = false,
                            isError = streamed.isEmpty(),
                        )
                        // The conversation id is left unchanged on error.
                        _state.value = _state.value.copy(isSending = false)
                    }
                }
            }
        }
    }

    /**
     * Replaces text and flags only on the message with this id; if no message has it, nothing
     * changes.
     */
    private fun updateAssistantMessage(
        id: String,
        text: String,
        streaming: Boolean,
        isError: Boolean = false,
    ) {
        val updated = _state.value.messages.map {
            if (it.id == id) {
                it.copy(text = text, streaming = streaming, isError = isError)
            } else {
                it
            }
        }
        _state.value = _state.value.copy(messages = updated)
    }
}
