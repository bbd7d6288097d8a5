/*
 * Sealed, so the four cases cover every login status; only Error carries data, its text.
 */
package id.web.abhimata.kiddo.ui.viewmodels

/**
 * Where the user stands with login; Splash waits on Loading and routes on the others.
 */
sealed class AuthState {
    object Loading : AuthState()
    object Authenticated : AuthState()
    object Unauthenticated : AuthState()
    data class Error(val message: String) : AuthState()
}
