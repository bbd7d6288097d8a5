/*
 * Exposes the schedule list, the user's grade and a loading flag as separate StateFlows.
 * Construction launches two independent coroutines: one refreshes schedules and then follows the
 * repository's schedule flow, the other reads the grade once from the profile.
 */
package id.web.abhimata.kiddo.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.web.abhimata.kiddo.data.model.Schedule
import id.web.abhimata.kiddo.data.repository.KiddoRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

@HiltViewModel
class TimetableViewModel @Inject constructor(
    private val repository: KiddoRepository
) : ViewModel() {

    private val _schedules = MutableStateFlow<List<Schedule>>(emptyList())
    val schedules: StateFlow<List<Schedule>> = _schedules

    private val _grade = MutableStateFlow<String?>(null)
    val grade: StateFlow<String?> = _grade

    /**
     * Starts true so the screen shows loading until the schedule refresh returns.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading

    init {
        fetchSchedules()
        fetchGrade()
    }

    private fun fetchSchedules() {
        viewModelScope.launch {
            repository.refreshSchedules()
            // Cleared once the refresh returns and before collecting, so the empty initial list
            // may still be shown briefly.
            _isLoading.value = false

            // Collection lasts as long as viewModelScope; an upstream error ends it silently and
            // keeps the last list.
            repository.getSchedules()
                .catch { /* errors are ignored */ }
                .collect { scheduleList ->
                    _schedules.value = scheduleList
                }
        }
    }

    private fun fetchGrade() {
        viewModelScope.launch {
            // Null when the profile call fails or the profile has no grade.
            _grade.value = repository.getUserProfile().getOrNull()?.grade
        }
    }
}
