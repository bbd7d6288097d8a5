/*
 * Shows archived tasks and restores one on request, loading the list on construction and reloading
 * it after each successful restore.
 */
package id.web.abhimata.kiddo.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.web.abhimata.kiddo.data.model.Task
import id.web.abhimata.kiddo.data.repository.KiddoRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class TaskArchiveViewModel @Inject constructor(
    private val repository: KiddoRepository
) : ViewModel() {

    private val _archivedTasks = MutableStateFlow<List<Task>>(emptyList())
    val archivedTasks: StateFlow<List<Task>> = _archivedTasks

    /**
     * Starts true because init refreshes at once.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading

    init { refresh() }

    fun refresh() {
        viewModelScope.launch {
            _isLoading.value = true
            // A failed request empties the list rather than keeping the earlier one.
            _archivedTasks.value = repository.getArchivedTasks().getOrElse { emptyList() }
            _isLoading.value = false
        }
    }

    fun restoreTask(taskId: String) {
        viewModelScope.launch {
            // The list is reloaded only when restoreTask returns true; otherwise it stays as it
            // is.
            if (repository.restoreTask(taskId)) refresh()
        }
    }
}
