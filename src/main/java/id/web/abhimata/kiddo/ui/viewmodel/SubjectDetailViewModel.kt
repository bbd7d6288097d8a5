/*
 * Loads a subject and its stream for a given id into one state flow, requesting them one after the
 * other.
 */
package id.web.abhimata.kiddo.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.web.abhimata.kiddo.data.repository.KiddoRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SubjectDetailViewModel @Inject constructor(
    private val repository: KiddoRepository
) : ViewModel() {

    private val _state = MutableStateFlow(SubjectDetailState())
    val state: StateFlow<SubjectDetailState> = _state

    fun load(subjectId: String) {
        viewModelScope.launch {
            // The copy keeps the previous subject and stream shown while reloading.
            _state.value = _state.value.copy(isLoading = true)
            val subject = repository.getSubjectDetail(subjectId).getOrNull()
            // A failed stream fetch becomes an empty list, and a failed subject fetch leaves
            // subject null.
            val stream = repository.getSubjectStream(subjectId).getOrNull() ?: emptyList()
            // The whole state is replaced, ending the load even when both requests failed.
            _state.value = SubjectDetailState(subject = subject, streamItems = stream, isLoading = false)
        }
    }
}
