/*
 * Sealed, so a when over these four cases needs no else, and a new case breaks every such when
 * until it is handled.
 */
package id.web.abhimata.kiddo.ui.viewmodel

/**
 * Progress of one quiz generation: Success carries the id of the generated test.
 */
sealed class GenerationState {
    object Idle : GenerationState()
    object Loading : GenerationState()
    data class Success(val testId: String) : GenerationState()
    data class Error(val message: String) : GenerationState()
}
