/*
 * Lists announcements page by page and defines two internal helpers: LoadMoreEffect, which watches
 * the scroll position and asks for more rows near the end, and FeedCard, the clickable card each
 * row is drawn with. AnnouncementsScreen reads the list and two loading flags from
 * AnnouncementsViewModel, feeds the list size into LoadMoreEffect, and shows a spinner row while
 * the next page loads. Tapping a card navigates to the detail route built from its id.
 */
package id.web.abhimata.kiddo.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import id.web.abhimata.kiddo.ui.navigation.KiddoScreen
import id.web.abhimata.kiddo.ui.viewmodel.AnnouncementsViewModel

/**
 * Asks for the next page once the last visible row is within three of the end, as the
 * notifications list does; the view model ignores the call while a page loads or none is left.
 */
@Composable
internal fun LoadMoreEffect(listState: LazyListState, count: Int, loadMore: () -> Unit) {
    // Wrapped in rememberUpdatedState because the effect below is keyed only on listState and is
    // not restarted when count grows; size always reads the latest count.
    val size by rememberUpdatedState(count)
    LaunchedEffect(listState) {
        // snapshotFlow emits only when the last visible index changes. Worked example: with 20
        // rows, an index of 17 or more calls loadMore, while an empty list gives null and calls
        // nothing.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .collect { if (it != null && it >= size - 3) loadMore() }
    }
}

/** A white list card: small coloured label, title, preview and a footer line. */
@Composable
internal fun FeedCard(label: String, labelColor: Color, title: String, preview: String?, footer: String, onClick: () -> Unit) {
    // The whole card is the click target.
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(2.dp),
    ) {
        Column(Modifier.padding(horizontal = 16.dp, vertical = 14.dp)) {
            Text(label.uppercase(), color = labelColor, fontSize = 11.sp, fontWeight = FontWeight.Black)
            Text(title, color = Color(0xFF1B2560), fontSize = 15.sp, fontWeight = FontWeight.Black)
            // A null or empty preview drops the line entirely, so the card shrinks instead of
            // leaving a gap.
            if (!preview.isNullOrEmpty()) {
                Text(preview, color = Color(0xFF3C4478), fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
            Text(footer, color = Color(0xFFA2A8CC), fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}

/** School-wide announcements, newest first, in pages; each opens its detail. */
@Composable
fun AnnouncementsScreen(
    navController: NavController,
    viewModel: AnnouncementsViewModel = hiltViewModel(),
) {
    val announcements by viewModel.announcements.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val isLoadingMore by viewModel.isLoadingMore.collectAsState()
    val listState = rememberLazyListState()
    // Passes the size of the announcement list, not the LazyColumn's item count, so the trailing
    // spinner row is not counted.
    LoadMoreEffect(listState, announcements.size) { viewModel.loadMore() }

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        BackHeader(navController, "Announcements")
        // The first load shows the full-screen spinner, an empty list after loading shows the
        // empty message, and later pages show only the inline spinner.
        when {
            isLoading -> LoadingBox()
            announcements.isEmpty() -> EmptyMessage("No announcements yet.")
            else -> LazyColumn(
                state = listState,
                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Keys are the announcement ids, so rows keep their place as pages are appended;
                // LazyColumn requires each key to be unique within the list.
                items(announcements, key = { it.id }) { a ->
                    FeedCard(a.tag, Color(0xFFF9AB00), a.title, a.preview, "${a.authorName} · ${a.postedAt}") {
                        navController.navigate(KiddoScreen.AnnouncementDetail.createRoute(a.id))
                    }
                }
                // A trailing item, so the spinner only appears once the user has scrolled to the
                // bottom.
                if (isLoadingMore) item {
                    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                }
            }
        }
    }
}
