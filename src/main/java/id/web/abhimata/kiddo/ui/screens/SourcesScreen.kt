/*
 * Shows SourcesViewModel's feed by collecting four flows separately: items, isLoading,
 * isLoadingMore and filterType. The screen calls back into the view model only through setFilter,
 * refresh and loadMore. The filter chips come from SOURCE_FILTERS, and the chip whose value equals
 * filterType is highlighted. LoadMoreEffect gets the list state and the item count, with loadMore
 * as its callback. Tapping a card builds a detail route from the item's type and id.
 */
package id.web.abhimata.kiddo.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import id.web.abhimata.kiddo.ui.navigation.KiddoScreen
import id.web.abhimata.kiddo.ui.viewmodel.SourcesViewModel

/** The type filters the feed offers, as (filter value, label); "any" is no filter. */
private val SOURCE_FILTERS = listOf("any" to "All", "email" to "Emails", "material" to "Materials", "announcement" to "Announcements")

/** One feed of emails, materials and announcements: filter by type, pages, open an item. */
@Composable
fun SourcesScreen(
    navController: NavController,
    viewModel: SourcesViewModel = hiltViewModel(),
) {
    val items by viewModel.items.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val isLoadingMore by viewModel.isLoadingMore.collectAsState()
    val filterType by viewModel.filterType.collectAsState()
    // The list state is remembered above the `when`, so it survives recomposition and is the same
    // object given to LoadMoreEffect and the LazyColumn.
    val listState = rememberLazyListState()
    // items.size is passed along with the list state, and loadMore is the callback it invokes.
    LoadMoreEffect(listState, items.size) { viewModel.loadMore() }

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // The trailing lambda fills the header's actions slot, and Refresh calls refresh on the
        // view model.
        BackHeader(navController, "Sources") {
            HeaderAction("Refresh") { viewModel.refresh() }
        }
        Row(
            Modifier.fillMaxWidth().background(Color.White).horizontalScroll(rememberScrollState())
                .padding(start = 20.dp, end = 20.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Matching uses the filter value, not the label, so a chip lights only when filterType
            // holds "any", "email", "material" or "announcement".
            SOURCE_FILTERS.forEach { (type, label) ->
                val active = type == filterType
                Text(
                    label,
                    modifier = Modifier.clip(RoundedCornerShape(14.dp))
                        .background(if (active) Color(0xFF3243A1) else Color(0xFFF3F4FB))
                        .clickable { viewModel.setFilter(type) }.padding(horizontal = 14.dp, vertical = 8.dp),
                    color = if (active) Color.White else Color(0xFF3243A1), fontSize = 13.sp, fontWeight = FontWeight.Black,
                )
            }
        }
        when {
            // isLoading is tested first, so whenever it is true the list is replaced by the
            // spinner, even if items already exist.
            isLoading -> LoadingBox()
            // The empty message shows only when loading has ended with no items.
            items.isEmpty() -> EmptyMessage("Nothing here yet.")
            else -> LazyColumn(
                state = listState,
                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Ids are unique only within a type, so the key joins both.
                items(items, key = { "${it.type}/${it.id}" }) { s ->
                    FeedCard(
                        listOfNotNull(s.type, s.subjectName).joinToString(" · "), notificationStyle(s.type).third,
                        s.title, s.preview, s.timestamp,
                    ) {
                        // Each type opens its own detail screen; any other type has none.
                        when (s.type) {
                            "email" -> KiddoScreen.EmailDetail.createRoute(s.id)
                            "material" -> KiddoScreen.MaterialDetail.createRoute(s.id)
                            "announcement" -> KiddoScreen.AnnouncementDetail.createRoute(s.id)
                            else -> null
                        }?.let { navController.navigate(it) }
                    }
                }
                // A trailing spinner item is added below the loaded items only while another page
                // is loading.
                if (isLoadingMore) item {
                    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                }
            }
        }
    }
}
