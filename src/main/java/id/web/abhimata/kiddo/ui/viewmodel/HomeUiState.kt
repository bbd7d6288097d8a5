/*
 * Sealed, so a when over these three cases is exhaustive; only Success and Error carry data.
 */
package id.web.abhimata.kiddo.ui.viewmodel

import id.web.abhimata.kiddo.data.model.DashboardData

/**
 * The Home dashboard: loading, loaded, or failed with a message.
 */
sealed class HomeUiState {
    object Loading : HomeUiState()
    data class Success(val data: DashboardData) : HomeUiState()
    data class Error(val message: String) : HomeUiState()
}
