/*
 * The three cases a stream collector handles; only Done carries the conversation id and token
 * counts.
 */
package id.web.abhimata.kiddo.data.remote

/** One event of a streamed chat answer: a piece of text, the end of the answer, or an error. */
sealed class ChatChunk {
    data class Text(val text: String) : ChatChunk()
    data class Done(val conversationId: String?, val tokensIn: Int, val tokensOut: Int) : ChatChunk()
    data class Error(val message: String) : ChatChunk()
}
