/*
 * Keeps the Home dashboard as one HomeUiState flow that starts at Loading. refresh runs once from
 * init and again whenever it is called. It sets Loading, awaits the repository's dashboard Result
 * and replaces the state with Success or Error. An exception with no message falls back to fixed
 * text.
 */
package id.web.abhimata.kiddo.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.web.abhimata.kiddo.data.local.TokenManager
import id.web.abhimata.kiddo.data.repository.KiddoRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Loads the Home dashboard on creation; refresh reloads it and logout forgets the stored token.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    private val repository: KiddoRepository,
    private val tokenManager: TokenManager,
) : ViewModel() {

    private val _uiState = MutableStateFlow<HomeUiState>(HomeUiState.Loading)
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            _uiState.value = HomeUiState.Loading
            repository.getDashboard()
                .onSuccess { _uiState.value = HomeUiState.Success(it) }
                .onFailure { _uiState.value = HomeUiState.Error(it.message ?: "Failed to load dashboard") }
        }
    }

    fun logout() {
        // Only the stored token is cleared; uiState keeps its last value and nothing here
        // navigates.
        tokenManager.clearToken()
    }
}
