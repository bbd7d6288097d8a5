/*
 * Fetches one email's detail by id through the repository and exposes it, with a loading flag, as
 * read-only state flows; email stays null until load finishes.
 */
package id.web.abhimata.kiddo.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.web.abhimata.kiddo.data.model.EmailDetail
import id.web.abhimata.kiddo.data.repository.KiddoRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class EmailDetailViewModel @Inject constructor(
    private val repository: KiddoRepository
) : ViewModel() {

    private val _email = MutableStateFlow<EmailDetail?>(null)
    val email: StateFlow<EmailDetail?> = _email

    /**
     * Starts true so the screen shows loading before load is first called.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading

    fun load(emailId: String) {
        viewModelScope.launch {
            _isLoading.value = true
            // A failed fetch yields null, so email being null after isLoading turns false means
            // the fetch failed.
            _email.value = repository.getEmailDetail(emailId).getOrNull()
            _isLoading.value = false
        }
    }
}
