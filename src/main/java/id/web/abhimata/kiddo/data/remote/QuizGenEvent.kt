/*
 * Sealed outcome of quiz generation: either the generated test data or a non-null error message.
 */
package id.web.abhimata.kiddo.data.remote

import id.web.abhimata.kiddo.data.model.GenerateTestResponseData

sealed class QuizGenEvent {
    data class Done(val result: GenerateTestResponseData) : QuizGenEvent()
    data class Error(val message: String) : QuizGenEvent()
}
