/*
 * Fetches the subject list once, at creation, in viewModelScope and exposes it as a read-only
 * StateFlow. A single assignment replaces the whole SubjectsState and turns loading off.
 */
package id.web.abhimata.kiddo.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.web.abhimata.kiddo.data.repository.KiddoRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SubjectsViewModel @Inject constructor(
    private val repository: KiddoRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(SubjectsState())
    val uiState: StateFlow<SubjectsState> = _uiState.asStateFlow()

    init {
        loadSubjects()
    }

    private fun loadSubjects() {
        viewModelScope.launch {
            // A fetch with no value becomes an empty list, so a failed fetch and having no
            // subjects look the same on screen.
            val subjects = repository.getSubjects().getOrNull() ?: emptyList()
            _uiState.value = SubjectsState(subjects = subjects, isLoading = false)
        }
    }
}
