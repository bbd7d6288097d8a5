/*
 * Holds the family screen state and runs family actions through the repository on viewModelScope.
 * The uiState flow carries the screen content: loadFamily sets it to Loading, then to HasFamily,
 * NoFamily or Error, and construction starts that load at once. The create, join, leave and role
 * actions raise isLoading around their repository call and report results through actionMessage;
 * on failure, uiState stays unchanged. Create and leave write uiState from the result, join
 * reloads the family, and the role update never touches uiState.
 */
package id.web.abhimata.kiddo.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.web.abhimata.kiddo.data.remote.FamilyData
import id.web.abhimata.kiddo.data.remote.JoinFamilyResponseData
import id.web.abhimata.kiddo.data.repository.KiddoRepository
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class FamilyViewModel @Inject constructor(
    private val repository: KiddoRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow<FamilyUiState>(FamilyUiState.Loading)
    val uiState: StateFlow<FamilyUiState> = _uiState.asStateFlow()

    /**
     * Null means no pending message. StateFlow drops a value equal to the current one, so the same
     * text set twice in a row reaches collectors only if clearMessage ran in between.
     */
    private val _actionMessage = MutableStateFlow<String?>(null)
    val actionMessage: StateFlow<String?> = _actionMessage.asStateFlow()

    /**
     * Tracks only the mutating actions; loadFamily reports progress through uiState instead.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    init {
        loadFamily()
    }

    fun loadFamily() {
        viewModelScope.launch {
            _uiState.value = FamilyUiState.Loading
            // A successful call that returns a null family means the user belongs to none, which
            // gives NoFamily rather than Error.
            repository.getFamily()
                .onSuccess { family: FamilyData? ->
                    _uiState.value = if (family != null) {
                        FamilyUiState.HasFamily(family)
                    } else {
                        FamilyUiState.NoFamily
                    }
                }
                .onFailure { error ->
                    _uiState.value = FamilyUiState.Error(error.message ?: "Failed to load family")
                }
        }
    }

    fun createFamily(name: String) {
        // Blank input, such as only spaces, sets a message and returns before any coroutine
        // starts, so isLoading stays false.
        if (name.isBlank()) {
            _actionMessage.value = "Please enter a family name"
            return
        }
        viewModelScope.launch {
            _isLoading.value = true
            // The created family goes straight into uiState, so no reload is made.
            repository.createFamily(name)
                .onSuccess { family: FamilyData ->
                    _uiState.value = FamilyUiState.HasFamily(family)
                    _actionMessage.value = "Family '${family.name}' created! Share your invite code: ${family.inviteCode}"
                }
                .onFailure { error ->
                    _actionMessage.value = error.message ?: "Failed to create family"
                }
            _isLoading.value = false
        }
    }

    fun joinFamily(inviteCode: String) {
        if (inviteCode.isBlank()) {
            _actionMessage.value = "Please enter an invite code"
            return
        }
        viewModelScope.launch {
            _isLoading.value = true
            repository.joinFamily(inviteCode)
                .onSuccess { response: JoinFamilyResponseData ->
                    _actionMessage.value = response.message
                    // loadFamily launches its own coroutine, so isLoading turns false below
                    // without waiting for it, while uiState passes through Loading.
                    loadFamily()
                }
                .onFailure { error ->
                    _actionMessage.value = error.message ?: "Failed to join family"
                }
            _isLoading.value = false
        }
    }

    fun leaveFamily() {
        viewModelScope.launch {
            _isLoading.value = true
            repository.leaveFamily()
                .onSuccess {
                    // Set locally rather than reloaded from the repository.
                    _uiState.value = FamilyUiState.NoFamily
                    _actionMessage.value = "You have left the family."
                }
                .onFailure { error ->
                    _actionMessage.value = error.message ?: "Failed to leave family"
                }
            _isLoading.value = false
        }
    }

    fun updateRole(role: String) {
        viewModelScope.launch {
            _isLoading.value = true
            repository.updateRole(role)
                .onSuccess {
                    // The message shows the requested role, capitalised
                    val formattedRole = role.replaceFirstChar { it.uppercase(Locale.ROOT) }
                    _actionMessage.value = "Role updated to $formattedRole"
                }
                .onFailure { error ->
                    _actionMessage.value = error.message ?: "Failed to update role"
                }
            _isLoading.value = false
        }
    }

    fun clearMessage() {
        _actionMessage.value = null
    }
}
