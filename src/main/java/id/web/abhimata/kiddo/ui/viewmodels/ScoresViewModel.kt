/*
 * Loads scores once, when the view model is created, and publishes them as a ScoresState through a
 * read-only StateFlow. The fetch runs in viewModelScope. On success it replaces the whole state
 * with the term average, the latest grade and the grouped history. A missing result or a thrown
 * exception only turns isLoading off.
 */
package id.web.abhimata.kiddo.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.web.abhimata.kiddo.data.model.ScoreGroup
import id.web.abhimata.kiddo.data.model.ScoreRecord
import id.web.abhimata.kiddo.data.repository.KiddoRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ScoresViewModel @Inject constructor(
    private val repository: KiddoRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ScoresState())
    val uiState: StateFlow<ScoresState> = _uiState.asStateFlow()

    init {
        loadScores()
    }

    private fun loadScores() {
        viewModelScope.launch {
            try {
                // A null value ends the coroutine early and keeps the default null and empty
                // fields, so the screen shows no data instead of loading forever.
                val data = repository.fetchScores().getOrNull() ?: run {
                    _uiState.value = _uiState.value.copy(isLoading = false)
                    return@launch
                }
                val groups = groupScores(data.history)
                _uiState.value = ScoresState(
                    termAverage = data.termAverage,
                    justGraded = data.justGraded,
                    scoreGroups = groups,
                    isLoading = false,
                )
            } catch (e: Exception) {
                // A thrown error gets the same fallback as a missing result: only isLoading
                // changes.
                _uiState.value = _uiState.value.copy(isLoading = false)
            }
        }
    }

    // All history goes into a single "Recent" group.
    private fun groupScores(history: List<ScoreRecord>): List<ScoreGroup> {
        // Empty history gives no groups, so the screen never gets an empty "Recent" group.
        if (history.isEmpty()) return emptyList()
        return listOf(ScoreGroup("Recent", history))
    }
}
