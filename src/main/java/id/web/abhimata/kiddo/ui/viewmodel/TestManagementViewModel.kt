/*
 * Holds one TestManagementState flow for a test-management screen. refresh loads the user profile,
 * all tests and subjects from KiddoRepository. The create, update and delete actions each set
 * actionInFlight, call the repository, post a toast message and, on success, call refresh again.
 * clearToast empties the toast afterwards.
 */
package id.web.abhimata.kiddo.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.web.abhimata.kiddo.data.model.CreateTestRequest
import id.web.abhimata.kiddo.data.model.UpdateTestRequest
import id.web.abhimata.kiddo.data.repository.KiddoRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class TestManagementViewModel @Inject constructor(
    private val repository: KiddoRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(TestManagementState())
    val state: StateFlow<TestManagementState> = _state.asStateFlow()

    /**
     * Starts the first load on creation, so collectors see the default TestManagementState until
     * it finishes.
     */
    init { refresh() }

    fun refresh() {
        viewModelScope.launch {
            _state.value = _state.value.copy(loading = true)
            // Failures are swallowed here: a failed profile call leaves the role as "student",
            // failed test or subject calls give empty lists, and no error is recorded.
            val user = repository.getUserProfile().getOrNull()
            val role = user?.role ?: "student"
            val tests = repository.getAllTests().getOrNull() ?: emptyList()
            val subjects = repository.getSubjects().getOrNull() ?: emptyList()
            // Copies from the latest value, not the one read before the calls, so a toast set
            // meanwhile by an action is kept.
            _state.value = _state.value.copy(loading = false, userRole = role, tests = tests, subjects = subjects)
        }
    }

    fun createTest(subjectId: String, title: String, testDate: String, label: String?, bringItems: String?) {
        viewModelScope.launch {
            _state.value = _state.value.copy(actionInFlight = true)
            val result = repository.createTest(CreateTestRequest(subjectId, title, testDate, label, bringItems))
            // On failure the toast is the exception's message, or "Failed" when it has none.
            _state.value = _state.value.copy(actionInFlight = false, toast = if (result.isSuccess) "Test created" else result.exceptionOrNull()?.message ?: "Failed")
            // Reload only after success; the reload sets loading separately from actionInFlight.
            if (result.isSuccess) refresh()
        }
    }

    fun updateTest(testId: String, request: UpdateTestRequest) {
        viewModelScope.launch {
            _state.value = _state.value.copy(actionInFlight = true)
            val result = repository.updateTest(testId, request)
            _state.value = _state.value.copy(actionInFlight = false, toast = if (result.isSuccess) "Test updated" else result.exceptionOrNull()?.message ?: "Failed")
            if (result.isSuccess) refresh()
        }
    }

    fun deleteTest(testId: String) {
        viewModelScope.launch {
            _state.value = _state.value.copy(actionInFlight = true)
            val result = repository.deleteTest(testId)
            _state.value = _state.value.copy(actionInFlight = false, toast = if (result.isSuccess) "Test deleted" else result.exceptionOrNull()?.message ?: "Failed")
            if (result.isSuccess) refresh()
        }
    }

    /**
     * Sets toast to null and leaves every other field unchanged.
     */
    fun clearToast() { _state.value = _state.value.copy(toast = null) }
}
