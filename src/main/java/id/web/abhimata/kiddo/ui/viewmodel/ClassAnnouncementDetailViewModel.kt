/*
 * Loads one notification's detail and exposes it, with a loading flag, as state flows. isLoading
 * starts true, so the screen shows loading before load is called.
 */
package id.web.abhimata.kiddo.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.web.abhimata.kiddo.data.model.NotificationDetail
import id.web.abhimata.kiddo.data.repository.KiddoRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ClassAnnouncementDetailViewModel @Inject constructor(
    private val repository: KiddoRepository,
) : ViewModel() {

    private val _notification = MutableStateFlow<NotificationDetail?>(null)
    val notification: StateFlow<NotificationDetail?> = _notification

    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading

    fun load(notificationId: String) {
        viewModelScope.launch {
            // Each call sets loading again, so loading another id shows the loading state.
            _isLoading.value = true
            // A failed fetch leaves the notification null, and loading still ends.
            _notification.value = repository.getNotificationDetail(notificationId).getOrNull()
            _isLoading.value = false
        }
    }
}
