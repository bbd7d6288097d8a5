package id.web.abhimata.kiddo.data.remote

/**
 * Read by QuizGenSSEClient. message is nullable, unlike QuizGenEvent.Error.
 */
internal data class QuizGenErrorData(val message: String?)
