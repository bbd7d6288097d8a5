/*
 * Holds one announcement for a detail screen as three read-only flows: the announcement, a loading
 * flag and an error text. Only load changes them. It launches in viewModelScope, sets loading,
 * clears the old error, awaits the repository's Result and publishes it. On success the
 * announcement is filled and error stays null. On failure the announcement becomes null and error
 * gets the message. Loading is turned off either way.
 */
package id.web.abhimata.kiddo.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.web.abhimata.kiddo.data.model.Announcement
import id.web.abhimata.kiddo.data.repository.KiddoRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AnnouncementDetailViewModel @Inject constructor(
    private val repository: KiddoRepository,
) : ViewModel() {

    private val _announcement = MutableStateFlow<Announcement?>(null)
    val announcement: StateFlow<Announcement?> = _announcement

    /**
     * Starts true so the screen shows loading before load is first called.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    fun load(announcementId: String) {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            val result = repository.getAnnouncementDetail(announcementId)
            // A failed fetch leaves the announcement null and reports why.
            _announcement.value = result.getOrNull()
            // An exception without a message still gets fixed text, so error is non-null exactly
            // when the fetch failed.
            _error.value = result.exceptionOrNull()?.let { it.message ?: "Failed to load announcement" }
            _isLoading.value = false
        }
    }
}
