/*
 * Exposes two independent streams to a profile screen: a Loading, Success or Error state for the
 * user profile, and a nullable AI vendor status. Both are fetched once when the view model is
 * built. Calling the public fetch methods again re-fetches them.
 */
package id.web.abhimata.kiddo.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.web.abhimata.kiddo.data.model.AiVendorStatusData
import id.web.abhimata.kiddo.data.repository.KiddoRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val repository: KiddoRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow<ProfileUiState>(ProfileUiState.Loading)
    val uiState: StateFlow<ProfileUiState> = _uiState.asStateFlow()

    /**
     * Null both before the first response arrives and whenever the repository call fails, so
     * observers cannot tell those two cases apart.
     */
    private val _aiVendorStatus = MutableStateFlow<AiVendorStatusData?>(null)
    val aiVendorStatus: StateFlow<AiVendorStatusData?> = _aiVendorStatus.asStateFlow()

    init {
        fetchUserProfile()
        fetchAiVendorStatus()
    }

    fun fetchUserProfile() {
        viewModelScope.launch {
            // Resets to Loading on every refetch, so a screen showing an earlier Success or Error
            // switches back to its loading view.
            _uiState.value = ProfileUiState.Loading
            val result = repository.getUserProfile()
            if (result.isSuccess) {
                _uiState.value = ProfileUiState.Success(result.getOrNull()!!)
            } else {
                _uiState.value = ProfileUiState.Error(result.exceptionOrNull()?.message ?: "Failed to fetch profile")
            }
        }
    }

    fun fetchAiVendorStatus() {
        viewModelScope.launch {
            _aiVendorStatus.value = repository.getAiVendorStatus().getOrNull()
        }
    }
}
