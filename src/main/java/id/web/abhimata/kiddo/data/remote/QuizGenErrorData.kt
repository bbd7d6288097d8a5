package id.web.abhimata.kiddo.data.remote

/**
 * Private to this file. message is nullable, unlike QuizGenEvent.Error.
 */
private data class QuizGenErrorData(val message: String?)
