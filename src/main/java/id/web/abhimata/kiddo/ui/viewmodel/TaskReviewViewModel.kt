/*
 * Holds a task review queue as observable state, loading it from the repository on creation and on
 * each refresh. Approve, reject and approve-all change the local list only after the repository
 * returns true, without reloading.
 */
package id.web.abhimata.kiddo.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.web.abhimata.kiddo.data.model.TaskReviewItem
import id.web.abhimata.kiddo.data.repository.KiddoRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class TaskReviewViewModel @Inject constructor(
    private val repository: KiddoRepository
) : ViewModel() {
    private val _reviewQueue = MutableStateFlow<List<TaskReviewItem>>(emptyList())
    val reviewQueue: StateFlow<List<TaskReviewItem>> = _reviewQueue

    /**
     * Starts true because init launches the first load at once, so observers see loading before
     * any result arrives.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading

    init { refresh() }

    fun refresh() {
        viewModelScope.launch {
            _isLoading.value = true
            // A failed fetch yields an empty list, so errors look the same as an empty queue.
            _reviewQueue.value = repository.getTaskReviewQueue().getOrElse { emptyList() }
            _isLoading.value = false
        }
    }

    fun approve(taskId: String) {
        viewModelScope.launch {
            if (repository.approveTask(taskId)) {
                // Drops every item with that id; on a false result the list stays unchanged.
                _reviewQueue.value = _reviewQueue.value.filterNot { it.id == taskId }
            }
        }
    }

    fun reject(taskId: String) {
        viewModelScope.launch {
            if (repository.rejectTask(taskId)) {
                _reviewQueue.value = _reviewQueue.value.filterNot { it.id == taskId }
            }
        }
    }

    fun approveAll() {
        viewModelScope.launch {
            if (repository.approveAllTasks()) {
                _reviewQueue.value = emptyList()
            }
        }
    }
}
