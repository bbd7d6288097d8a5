package id.web.abhimata.kiddo.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.web.abhimata.kiddo.data.repository.ChatRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ChatHistoryViewModel @Inject constructor(
    private val chatRepository: ChatRepository
) : ViewModel() {

    private val _state = MutableStateFlow(ChatHistoryState())
    val state: StateFlow<ChatHistoryState> = _state.asStateFlow()

    init {
        // Loading starts at creation, so the screen never sees a non-loading empty state first.
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true)
            // A failed fetch becomes an empty list, and loading still ends.
            val conversations = chatRepository.getConversations().getOrDefault(emptyList())
            _state.value = ChatHistoryState(conversations = conversations, isLoading = false)
        }
    }

    /** Delete dari UI dulu (optimistic), sinkron ke server di background. */
    fun delete(conversationId: String) {
        val current = _state.value
        _state.value = current.copy(
            conversations = current.conversations.filterNot { it.id == conversationId }
        )
        // The list is already filtered, so the server call's result does not change state.
        viewModelScope.launch { chatRepository.deleteConversation(conversationId) }
    }
}
