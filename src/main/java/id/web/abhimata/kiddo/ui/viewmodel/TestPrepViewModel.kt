/*
 * Loads the user's role and all tests from the repository, splits the tests into the earliest
 * unpassed one, the other unpassed ones and the passed ones, and publishes them as one state
 * snapshot. refresh runs once at construction and can be called again; userRole follows the role
 * held in that state.
 */
package id.web.abhimata.kiddo.ui.viewmodel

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
class TestPrepViewModel @Inject constructor(
    private val repository: KiddoRepository
) : ViewModel() {

    private val _state = MutableStateFlow(TestPrepState())
    val state: StateFlow<TestPrepState> = _state.asStateFlow()

    init {
        refresh()
    }

    // Mirrors the role held in the state
    val userRole: StateFlow<String> = MutableStateFlow("student").apply {
        // The collect never completes on its own, so this coroutine copies every state change
        // until viewModelScope is cleared.
        viewModelScope.launch {
            _state.collect { value = it.userRole }
        }
    }

    fun refresh() {
        viewModelScope.launch {
            // Raises loading and clears any earlier error while keeping the previous lists until
            // the new snapshot replaces them.
            _state.value = _state.value.copy(loading = true, error = null)

            // A failed profile call or a missing role falls back to "student".
            val role = repository.getUserProfile().getOrNull()?.role ?: "student"

            // A failed call becomes an empty list, so the state shows no tests and error stays
            // null.
            val tests = repository.getAllTests().getOrNull() ?: emptyList()

            // Unpassed tests dated A < B < C give nextTest A and subsequent [B, C]; with none,
            // nextTest is null.
            val activeTests = tests.filter { !it.is_passed }.sortedBy { it.test_date }
            val nextTest = activeTests.firstOrNull()
            val upcomingTests = activeTests.drop(1)
            val completedTests = tests.filter { it.is_passed }.sortedByDescending { it.test_date }

            _state.value = TestPrepState(
                loading = false,
                userRole = role,
                nextTest = nextTest,
                subsequent = upcomingTests,
                passed = completedTests,
                error = null
            )
        }
    }
}
