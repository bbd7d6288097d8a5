/*
 * Keeps one AuthState flow for the Splash and Login screens. init replaces the initial Loading
 * synchronously, from whether a token is stored. Collectors therefore never see that first Loading
 * and meet Loading only while login runs. login awaits the repository and ends in Authenticated or
 * Error, with a fixed text when the exception has no message. logout clears the token and sets
 * Unauthenticated at once, without a coroutine.
 */
package id.web.abhimata.kiddo.ui.viewmodels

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
 * Login state for Splash and Login: a stored token means signed in; login stores the token the
 * backend issues, logout drops it.
 */
@HiltViewModel
class AuthViewModel @Inject constructor(
    private val repository: KiddoRepository,
    private val tokenManager: TokenManager,
) : ViewModel() {

    private val _authState = MutableStateFlow<AuthState>(AuthState.Loading)
    val authState: StateFlow<AuthState> = _authState.asStateFlow()

    init {
        _authState.value =
            if (tokenManager.getToken() != null) AuthState.Authenticated else AuthState.Unauthenticated
    }

    fun login(email: String, password: String) {
        viewModelScope.launch {
            _authState.value = AuthState.Loading
            repository.login(email, password)
                .onSuccess {
                    // The token is stored before the state flips, so anything reacting to
                    // Authenticated already finds it saved.
                    tokenManager.saveToken(it.token)
                    _authState.value = AuthState.Authenticated
                }
                .onFailure { _authState.value = AuthState.Error(it.message ?: "Login failed") }
        }
    }

    fun logout() {
        tokenManager.clearToken()
        _authState.value = AuthState.Unauthenticated
    }
}
