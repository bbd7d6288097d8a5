package id.web.abhimata.kiddo.ui.screens

import androidx.compose.runtime.State
import id.web.abhimata.kiddo.data.model.Notification
import id.web.abhimata.kiddo.ui.viewmodel.NotificationsViewModel
import kotlinx.coroutines.flow.FlowCollector

// Requests the next page once the last visible index is within three items of the end.
internal class NotificationsLoadMoreCollector(
    private val viewModel: NotificationsViewModel,
    private val notifications: State<List<Notification>>
) : FlowCollector<Int?> {
    /**
     * A null index never loads. With 20 items, indices 17 and above call loadMore, and they do so
     * on every such emission.
     */
    override suspend fun emit(value: Int?) {
        if (value != null && value >= notifications.value.size - 3) {
            viewModel.loadMore()
        }
    }
}
