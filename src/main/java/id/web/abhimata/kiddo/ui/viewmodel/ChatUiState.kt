/*
 * Chat screen state: messages, category choices and the chosen one, sending and history-loading
 * flags, and the active conversation id.
 */
package id.web.abhimata.kiddo.ui.viewmodel

import id.web.abhimata.kiddo.data.model.ChatMessage

data class ChatUiState(
    val messages: List<ChatMessage> = emptyList(),
    val categories: List<ChatCategoryOption> = BASE_CATEGORIES,
    val selectedCategory: String = "general",
    val isSending: Boolean = false,
    /** Percakapan aktif. null = belum ada percakapan. */
    val conversationId: String? = null,
    val isLoadingHistory: Boolean = false
)
