/*
 * Chat history screen state: the conversation list and whether it is still loading.
 */
package id.web.abhimata.kiddo.ui.viewmodel

import id.web.abhimata.kiddo.data.model.ChatConversationSummary

data class ChatHistoryState(
    val conversations: List<ChatConversationSummary> = emptyList(),
    val isLoading: Boolean = true
)
