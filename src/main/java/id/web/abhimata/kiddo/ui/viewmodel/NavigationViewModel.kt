/*
 * Keeps navigation counts for the UI, starting from a default NavCounts and fetching fresh ones
 * from the repository when the view model is created. Each refresh call launches its own fetch, so
 * the one that succeeds last sets the value.
 */
package id.web.abhimata.kiddo.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.web.abhimata.kiddo.data.model.NavCounts
import id.web.abhimata.kiddo.data.repository.KiddoRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class NavigationViewModel @Inject constructor(
    private val repository: KiddoRepository
) : ViewModel() {

    private val _counts = MutableStateFlow(NavCounts())
    val counts: StateFlow<NavCounts> = _counts.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // previous counts stay on failure
            repository.getNavCounts()
                .onSuccess { _counts.value = it }
        }
    }
}
