/*
 * Holds the editable state of a task form and sends it to KiddoRepository to create a new task or
 * update an existing one. Each field is a private MutableStateFlow exposed read-only, and the
 * update, add and remove methods replace its value. Calling loadForEdit first switches the form
 * into edit mode and fills the fields from the stored task. save then validates the form, picks
 * update or create by whether an id was loaded, and reports the outcome through isSaving,
 * saveSuccess and error.
 */
package id.web.abhimata.kiddo.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.web.abhimata.kiddo.data.model.ChecklistItem
import id.web.abhimata.kiddo.data.repository.KiddoRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class TaskFormViewModel @Inject constructor(
    private val repository: KiddoRepository
) : ViewModel() {

    /**
     * Null means a new task is being created; once loadForEdit sets it, save updates and
     * isEditMode is true.
     */
    private var editingTaskId: String? = null

    private val _title = MutableStateFlow("")
    val title: StateFlow<String> = _title

    private val _description = MutableStateFlow("")
    val description: StateFlow<String> = _description

    /**
     * "medium" is also the fallback when a loaded task has no priority.
     */
    private val _priority = MutableStateFlow("medium")
    val priority: StateFlow<String> = _priority

    private val _dueDate = MutableStateFlow<String?>(null)
    val dueDate: StateFlow<String?> = _dueDate

    private val _checklist = MutableStateFlow<List<ChecklistItem>>(emptyList())
    val checklist: StateFlow<List<ChecklistItem>> = _checklist

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _isSaving = MutableStateFlow(false)
    val isSaving: StateFlow<Boolean> = _isSaving

    /**
     * Set to true after a successful save and never reset here.
     */
    private val _saveSuccess = MutableStateFlow(false)
    val saveSuccess: StateFlow<Boolean> = _saveSuccess

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    val isEditMode: Boolean get() = editingTaskId != null

    /** Set when the task to edit failed to load: the fields are not its own, so save refuses. */
    private var loadFailed = false

    fun loadForEdit(taskId: String) {
        // A repeat call with the same id does nothing, so edits made after the first load are not
        // overwritten by reloading.
        if (editingTaskId == taskId) return
        editingTaskId = taskId
        viewModelScope.launch {
            _isLoading.value = true
            // On failure the fields keep their current values and the error is shown; loading
            // is still cleared.
            repository.getTaskDetail(taskId).onSuccess { task ->
                loadFailed = false
                // A null description becomes "" and a null checklist becomes an empty list, so the
                // fields never hold null except dueDate.
                _title.value = task.title
                _description.value = task.description ?: ""
                _priority.value = task.priority ?: "medium"
                _dueDate.value = task.dueDate
                _checklist.value = task.checklist ?: emptyList()
            }.onFailure {
                loadFailed = true
                _error.value = it.message ?: "Failed to load task"
            }
            _isLoading.value = false
        }
    }

    fun updateTitle(value: String) { _title.value = value }
    fun updateDescription(value: String) { _description.value = value }
    fun updatePriority(value: String) { _priority.value = value }
    fun updateDueDate(value: String?) { _dueDate.value = value }

    fun addChecklistItem(text: String) {
        if (text.isBlank()) return
        // Text is trimmed only here; updateChecklistItemText stores text as given, and items left
        // blank by edits are dropped in save.
        _checklist.value = _checklist.value + ChecklistItem(text = text.trim())
    }

    /**
     * An out-of-range index is ignored, and copy keeps the item's other fields.
     */
    fun updateChecklistItemText(index: Int, text: String) {
        val currentList = _checklist.value
        if (index in currentList.indices) {
            val newList = currentList.toMutableList()
            newList[index] = newList[index].copy(text = text)
            _checklist.value = newList
        }
    }

    fun removeChecklistItem(index: Int) {
        val currentList = _checklist.value
        if (index in currentList.indices) {
            val newList = currentList.toMutableList()
            newList.removeAt(index)
            _checklist.value = newList
        }
    }

    fun save() {
        // These checks run synchronously before any coroutine starts, so a refused save never
        // touches isSaving.
        if (loadFailed) {
            _error.value = "The task could not be loaded, so it was not saved"
            return
        }
        if (_title.value.isBlank()) {
            _error.value = "Title is required"
            return
        }
        viewModelScope.launch {
            _isSaving.value = true
            // Any earlier error, including a validation message, is cleared before the request.
            _error.value = null

            // Blank items are dropped; an empty checklist is sent as null
            val checklistToSave = _checklist.value.filter { it.text.isNotBlank() }.ifEmpty { null }

            // editingTaskId is only ever assigned a non-null id, so once this check passes the
            // force-unwrap below does not throw.
            val result = if (editingTaskId != null) {
                repository.updateTask(
                    taskId = editingTaskId!!,
                    title = _title.value,
                    description = _description.value,
                    priority = _priority.value,
                    dueDate = _dueDate.value,
                    checklist = checklistToSave
                )
            } else {
                repository.createTask(
                    title = _title.value,
                    description = _description.value,
                    priority = _priority.value,
                    dueDate = _dueDate.value,
                    checklist = checklistToSave
                )
            }

            // isSaving is cleared before the result is read, on success and failure alike.
            _isSaving.value = false
            result
                .onSuccess { _saveSuccess.value = true }
                .onFailure { _error.value = it.message ?: "Failed to save task" }
        }
    }

    fun dismissError() { _error.value = null }
}
