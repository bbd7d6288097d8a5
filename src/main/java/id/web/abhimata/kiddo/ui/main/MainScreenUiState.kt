/*
 * Models screen data as loading, a loaded string list, or a failure.
 */
package id.web.abhimata.kiddo.ui.main

sealed interface MainScreenUiState {
    object Loading : MainScreenUiState
    data class Success(val data: List<String>) : MainScreenUiState
    data class Error(val throwable: Throwable): MainScreenUiState
}
