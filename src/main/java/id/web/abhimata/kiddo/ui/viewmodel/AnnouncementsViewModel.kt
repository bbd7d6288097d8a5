/*
 * Holds a paged announcement list for the UI. Creating the view model loads the first page, and
 * loadMore appends later pages, using the current list size as the offset. The public StateFlows
 * are read-only views of private mutable ones, and only the two loaders write them. A failed
 * request leaves the list and hasMore unchanged and only clears the matching loading flag.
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

/**
 * Both loaders ask for this many items per request.
 */
private const val PAGE_SIZE = 20

@HiltViewModel
class AnnouncementsViewModel @Inject constructor(
    private val repository: KiddoRepository
) : ViewModel() {

    private val _announcements = MutableStateFlow<List<Announcement>>(emptyList())
    val announcements: StateFlow<List<Announcement>> = _announcements

    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore

    /**
     * Starts false, so loadMore does nothing until a first page reports that more exist.
     */
    private val _hasMore = MutableStateFlow(false)
    val hasMore: StateFlow<Boolean> = _hasMore

    init {
        fetchAnnouncements()
    }

    fun fetchAnnouncements() {
        viewModelScope.launch {
            _isLoading.value = true
            repository.getAnnouncements(PAGE_SIZE, 0).onSuccess {
                _announcements.value = it.items
                _hasMore.value = it.hasMore
            }
            _isLoading.value = false
        }
    }

    fun loadMore() {
        // Skips the call while an append is running or when the last page said no more items
        // remain.
        if (_isLoadingMore.value || !_hasMore.value) return
        viewModelScope.launch {
            _isLoadingMore.value = true
            // The offset is the count already held, so after one full page of 20 the next request
            // starts at 20.
            val offset = _announcements.value.size
            repository.getAnnouncements(PAGE_SIZE, offset).onSuccess {
                // Appends rather than replaces, keeping earlier pages in order.
                _announcements.value = _announcements.value + it.items
                _hasMore.value = it.hasMore
            }
            _isLoadingMore.value = false
        }
    }
}
