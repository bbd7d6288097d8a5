/*
 * Holds a list of conversation summaries as one immutable value.
 */
package id.web.abhimata.kiddo.data.model

data class ChatConversationsData(val conversations: List<ChatConversationSummary>)
