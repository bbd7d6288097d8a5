/*
 * Profile screen states: loading, a loaded User, or an error message to show.
 */
package id.web.abhimata.kiddo.ui.viewmodels

import id.web.abhimata.kiddo.data.model.User

sealed class ProfileUiState {
    object Loading : ProfileUiState()
    data class Success(val user: User) : ProfileUiState()
    data class Error(val message: String) : ProfileUiState()
}
