/*
 * Holds one material's detail and a loading flag for a screen, filled by load through the
 * repository. load also stores the id that the submit, unsubmit and comment actions reuse, so it
 * must run before them. Submit and unsubmit refetch the whole detail on success, while a new
 * comment is appended to the held copy.
 */
package id.web.abhimata.kiddo.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.web.abhimata.kiddo.data.model.MaterialDetail
import id.web.abhimata.kiddo.data.repository.KiddoRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MaterialDetailViewModel @Inject constructor(
    private val repository: KiddoRepository
) : ViewModel() {

    private val _material = MutableStateFlow<MaterialDetail?>(null)
    val material: StateFlow<MaterialDetail?> = _material

    /**
     * Starts true so the screen shows loading before the first fetch completes.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading

    private var materialId: String = ""

    fun load(id: String) {
        materialId = id
        viewModelScope.launch {
            _isLoading.value = true
            // a failed load clears the current detail
            _material.value = repository.getMaterialDetail(id).getOrNull()
            _isLoading.value = false
        }
    }

    fun submitWork() {
        viewModelScope.launch {
            if (repository.submitMaterial(materialId)) {
                // reload to update submission state
                load(materialId)
            }
        }
    }

    fun unsubmitWork() {
        viewModelScope.launch {
            if (repository.unsubmitMaterial(materialId)) {
                load(materialId)
            }
        }
    }

    fun addComment(text: String) {
        if (text.isBlank()) return
        viewModelScope.launch {
            repository.addMaterialComment(materialId, text).onSuccess { comment ->
                _material.value?.let {
                    // When no detail is held, such as after a failed load, the new comment is not
                    // shown.
                    _material.value = it.copy(comments = it.comments + comment)
                }
            }
        }
    }
}
