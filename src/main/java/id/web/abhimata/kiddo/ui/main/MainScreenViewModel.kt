/*
 * Turns the repository's data stream into a UI state flow that starts as Loading, wraps each
 * emitted list in Success, and emits Error on failure.
 */
package id.web.abhimata.kiddo.ui.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import id.web.abhimata.kiddo.data.DataRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class MainScreenViewModel(
    dataRepository: DataRepository
): ViewModel() {
    /**
     * WhileSubscribed(5_000) keeps the upstream running for five seconds after the last collector
     * leaves. Once catch emits Error, the upstream has ended.
     */
    val uiState: StateFlow<MainScreenUiState> = dataRepository
        .getData()
        .map<List<String>, MainScreenUiState> { MainScreenUiState.Success(it) }
        .catch { emit(MainScreenUiState.Error(it)) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = MainScreenUiState.Loading
        )

}
