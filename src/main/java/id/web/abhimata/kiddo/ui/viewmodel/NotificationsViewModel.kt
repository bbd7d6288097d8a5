/*
 * Holds a paged list of notifications for the UI and keeps it in step with the repository.
 * Construction loads the first page. loadMore appends later pages, using the current list size as
 * the offset, and hasMore and isLoadingMore gate repeated calls. Read and dismiss actions change
 * the local list at once, then send the change to the repository in a coroutine whose result is
 * not checked.
 */
package id.web.abhimata.kiddo.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.web.abhimata.kiddo.data.model.Notification
import id.web.abhimata.kiddo.data.repository.KiddoRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

private const val PAGE_SIZE = 20

@HiltViewModel
class NotificationsViewModel @Inject constructor(
    private val repository: KiddoRepository
) : ViewModel() {

    private val _notifications = MutableStateFlow<List<Notification>>(emptyList())
    val notifications: StateFlow<List<Notification>> = _notifications

    /**
     * Starts true because init fetches at once, so the UI shows loading before the first result
     * arrives.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore

    /**
     * Starts false, so loadMore does nothing until a first page has loaded successfully.
     */
    private val _hasMore = MutableStateFlow(false)
    val hasMore: StateFlow<Boolean> = _hasMore

    init {
        fetchNotifications()
    }

    fun fetchNotifications() {
        viewModelScope.launch {
            _isLoading.value = true
            // On success the list is replaced, which drops any pages loadMore added. On failure
            // the list and hasMore keep their old values, and only the loading flag is reset.
            repository.getNotifications(PAGE_SIZE, 0)
                .fold(
                    onSuccess = { resp ->
                        _notifications.value = resp.items
                        _hasMore.value = resp.hasMore
                    },
                    onFailure = { }
                )
            _isLoading.value = false
        }
    }

    fun loadMore() {
        if (_isLoadingMore.value || !_hasMore.value) return
        viewModelScope.launch {
            _isLoadingMore.value = true
            // The offset is the count already held; for example, after two full pages of 20, skip
            // is 40.
            val skip = _notifications.value.size
            repository.getNotifications(PAGE_SIZE, skip)
                .fold(
                    onSuccess = { resp ->
                        _notifications.value = _notifications.value + resp.items
                        _hasMore.value = resp.hasMore
                    },
                    onFailure = { }
                )
            _isLoadingMore.value = false
        }
    }

    fun markAsRead(notificationId: String) {
        val current = _notifications.value
        // An unknown id or an already-read item returns here without any repository call.
        val target = current.find { it.id == notificationId } ?: return
        if (target.isRead) return

        _notifications.value = current.map {
            if (it.id == notificationId) it.copy(isRead = true) else it
        }

        viewModelScope.launch {
            repository.markNotificationRead(notificationId)
        }
    }

    fun markAllAsRead() {
        _notifications.value = _notifications.value.map { it.copy(isRead = true) }
        viewModelScope.launch {
            repository.markAllNotificationsRead()
        }
    }

    fun dismiss(notificationId: String) {
        // An id not in the list leaves it unchanged, but the dismiss request is still sent.
        _notifications.value = _notifications.value.filter { it.id != notificationId }
        viewModelScope.launch {
            repository.dismissNotification(notificationId)
        }
    }
}
