/*
 * Holds one task for a detail screen and exposes it, a loading flag and a deletion flag as state
 * flows. The screen calls load first; every action then reads the task currently held and returns
 * early if none is loaded yet. Each action runs in viewModelScope and changes local state only
 * after the repository reports success, so a failure leaves the shown task unchanged.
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
class TaskDetailViewModel @Inject constructor(
    private val repository: KiddoRepository
) : ViewModel() {

    private val _task = MutableStateFlow<Task?>(null)
    val task: StateFlow<Task?> = _task
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading
    private val _deleted = MutableStateFlow(false)
    val deleted: StateFlow<Boolean> = _deleted

    fun load(taskId: String) {
        viewModelScope.launch {
            _isLoading.value = true
            // A failed fetch becomes null, so after loading ends the screen sees no task instead
            // of the previous one.
            _task.value = repository.getTaskDetail(taskId).getOrNull()
            _isLoading.value = false
        }
    }

    fun toggleComplete() {
        val t = _task.value ?: return
        viewModelScope.launch {
            // The task is read before launch, so the flip is based on the state at the moment of
            // the call.
            val ok = if (t.isCompleted) repository.uncompleteTask(t.id) else repository.completeTask(t.id)
            if (ok) _task.value = t.copy(isCompleted = !t.isCompleted)
        }
    }

    fun deleteTask() {
        val t = _task.value ?: return
        viewModelScope.launch {
            // The flag only ever goes from false to true, and the held task is left in place.
            if (repository.deleteTask(t.id)) {
                _deleted.value = true
            }
        }
    }

    fun postpone(amount: Int?, unit: String?, until: String?) {
        val t = _task.value ?: return
        viewModelScope.launch {
            repository.postponeTask(t.id, amount, unit, until).onSuccess { updated ->
                _task.value = updated
            }
        }
    }

    fun snooze(amount: Int?, unit: String?, until: String?) {
        val t = _task.value ?: return
        viewModelScope.launch {
            repository.snoozeTask(t.id, amount, unit, until).onSuccess { updated ->
                _task.value = updated
            }
        }
    }

    fun toggleChecklistItem(index: Int) {
        val t = _task.value ?: return
        val checklist = t.checklist ?: return
        // An index outside the list is ignored and never sent to the repository; for an item with
        // is_done false, true is sent and only that entry is replaced.
        if (index !in checklist.indices) return
        val newDone = !checklist[index].is_done
        viewModelScope.launch {
            if (repository.toggleChecklistItem(t.id, index, newDone)) {
                val updated = checklist.toMutableList().apply {
                    this[index] = this[index].copy(is_done = newDone)
                }
                _task.value = t.copy(checklist = updated)
            }
        }
    }
}
