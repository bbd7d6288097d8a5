/*
 * Holds the task list, the id of the last completed task (for undo) and the review-queue count as
 * read-only state flows fed by the repository. The init block subscribes to the repository's task
 * flow, so later refreshes, including those after complete or undo, update tasks through that
 * subscription and not directly. A completion id is stored only when the repository reports
 * success, and undo or dismiss clears it.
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
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

@HiltViewModel
class TasksViewModel @Inject constructor(
    private val repository: KiddoRepository,
) : ViewModel() {

    private val _tasks = MutableStateFlow<List<Task>>(emptyList())
    val tasks: StateFlow<List<Task>> = _tasks.asStateFlow()

    // Task id last marked complete via the UI, kept so the completion can be undone.
    private val _lastCompletedTaskId = MutableStateFlow<String?>(null)
    val lastCompletedTaskId: StateFlow<String?> = _lastCompletedTaskId.asStateFlow()

    // Review-queue size.
    private val _reviewCount = MutableStateFlow(0)
    val reviewCount: StateFlow<Int> = _reviewCount.asStateFlow()

    init {
        viewModelScope.launch {
            // An upstream error ends this collection silently, so tasks keeps its last list and
            // later refreshes no longer reach it.
            repository.getTasks()
                .catch { }
                .collect { _tasks.value = it }
        }
        refreshTasks()
        refreshReviewCount()
    }

    fun refreshTasks() {
        viewModelScope.launch { repository.refreshTasks() }
    }

    fun refreshReviewCount() {
        viewModelScope.launch {
            // A failed lookup falls back to an empty list, so the count becomes zero.
            _reviewCount.value = repository.getTaskReviewQueue().getOrElse { emptyList() }.size
        }
    }

    fun completeTask(taskId: String) {
        viewModelScope.launch {
            if (repository.completeTask(taskId)) {
                _lastCompletedTaskId.value = taskId
                repository.refreshTasks()
            }
        }
    }

    fun undoLastComplete() {
        // Does nothing when no completion is pending.
        val id = _lastCompletedTaskId.value ?: return
        viewModelScope.launch {
            repository.uncompleteTask(id)
            repository.refreshTasks()
            // The id is cleared only after both calls return.
            _lastCompletedTaskId.value = null
        }
    }

    fun dismissUndo() { _lastCompletedTaskId.value = null }
}
