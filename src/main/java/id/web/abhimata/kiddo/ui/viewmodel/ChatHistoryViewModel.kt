/*
 * Loads conversation summaries from ChatRepository into a StateFlow, once on creation and again
 * whenever refresh is called. Deleting removes the item from the local list first, then asks the
 * repository, and reloads the whole list only if that call returns false.
 */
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
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // Sets isLoading again, because later refreshes start from a state that is already
            // loaded.
            _state.value = _state.value.copy(isLoading = true)
            // A failed fetch yields an empty list, so an error looks like an empty history.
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
        // A delete the server refused reloads the list, so the conversation shows again.
        viewModelScope.launch { if (!chatRepository.deleteConversation(conversationId)) refresh() }
    }
}
