/*
 * Pages through source items from the repository, twenty at a time, and exposes the list with
 * loading, has-more and filter flags as state flows. Construction starts the first fetch; a filter
 * change or a refresh starts again from offset zero and replaces the list, while loadMore appends
 * the next page. A failed result leaves the list and hasMore unchanged and only clears the loading
 * flag it set.
 */
package id.web.abhimata.kiddo.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.web.abhimata.kiddo.data.model.SourceItem
import id.web.abhimata.kiddo.data.repository.KiddoRepository
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

private const val PAGE_SIZE = 20

@HiltViewModel
class SourcesViewModel @Inject constructor(
    private val repository: KiddoRepository
) : ViewModel() {

    private val _items = MutableStateFlow<List<SourceItem>>(emptyList())
    val items: StateFlow<List<SourceItem>> = _items

    /**
     * Starts true because init fetches at once.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore

    /**
     * Starts false, so loadMore does nothing until a first page reports more.
     */
    private val _hasMore = MutableStateFlow(false)
    val hasMore: StateFlow<Boolean> = _hasMore

    private val _filterType = MutableStateFlow<String>("any")
    val filterType: StateFlow<String> = _filterType

    /**
     * The first-page fetch and the next-page load in flight; a new fetch cancels both, so an
     * answer for an older filter or offset never lands in the list now shown.
     */
    private var fetchJob: Job? = null
    private var loadMoreJob: Job? = null

    init {
        fetch()
    }

    fun setFilter(type: String) {
        // Picking the filter already shown returns early, so no request is made.
        if (_filterType.value == type) return
        _filterType.value = type
        fetch()
    }

    fun refresh() = fetch()

    private fun fetch() {
        fetchJob?.cancel()
        loadMoreJob?.cancel()
        // Cleared here because the cancelled next-page job may never reach its own reset.
        _isLoadingMore.value = false
        fetchJob = viewModelScope.launch {
            _isLoading.value = true
            // "any" means no type filter
            val effectiveFilter = if (_filterType.value == "any") null else _filterType.value
            val result = repository.getSources(
                filterType = effectiveFilter,
                limit = PAGE_SIZE,
                offset = 0
            )
            // On failure the earlier items stay shown.
            result.getOrNull()?.let { data ->
                _items.value = data.items
                _hasMore.value = data.hasMore
            }
            _isLoading.value = false
        }
    }

    fun loadMore() {
        // Blocks overlapping next-page loads and stops once the last page reported no more.
        if (_isLoadingMore.value || !_hasMore.value) return
        loadMoreJob = viewModelScope.launch {
            _isLoadingMore.value = true
            val effectiveFilter = if (_filterType.value == "any") null else _filterType.value
            // The offset is the current list length, so after two full pages of 20 it asks from
            // offset 40.
            val result = repository.getSources(
                filterType = effectiveFilter,
                limit = PAGE_SIZE,
                offset = _items.value.size
            )
            // New items are appended to the existing list.
            result.getOrNull()?.let { data ->
                _items.value = _items.value + data.items
                _hasMore.value = data.hasMore
            }
            _isLoadingMore.value = false
        }
    }
}
