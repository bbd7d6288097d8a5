/*
 * Holds a list of message records as one immutable value.
 */
package id.web.abhimata.kiddo.data.model

data class ChatMessagesData(val messages: List<ChatMessageRecord>)
