/*
 * Sealed, so a when covers all four; HasFamily carries the FamilyData, Error its text, the others
 * nothing.
 */
package id.web.abhimata.kiddo.ui.viewmodels

import id.web.abhimata.kiddo.data.remote.FamilyData

/**
 * The family screen: loading, no family yet (create or join), a family, or a load error.
 */
sealed class FamilyUiState {
    object Loading : FamilyUiState()
    object NoFamily : FamilyUiState()
    data class HasFamily(val family: FamilyData) : FamilyUiState()
    data class Error(val message: String) : FamilyUiState()
}
