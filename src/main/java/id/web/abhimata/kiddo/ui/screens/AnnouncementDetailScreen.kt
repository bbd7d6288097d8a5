/*
 * Shows one announcement fetched by id through AnnouncementDetailViewModel. The screen starts the
 * load itself, then redraws from three StateFlows: the loading flag, the announcement and an
 * error. Loading takes precedence, then a missing announcement, then the content.
 */
package id.web.abhimata.kiddo.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import id.web.abhimata.kiddo.ui.viewmodel.AnnouncementDetailViewModel

/** One announcement: tag, title, author and time, full body; or why it could not be loaded. */
@Composable
fun AnnouncementDetailScreen(
    navController: NavController,
    announcementId: String,
    viewModel: AnnouncementDetailViewModel = hiltViewModel(),
) {
    // Keyed on the id, so the load runs once per id and again only when the id changes, not on
    // every recomposition.
    LaunchedEffect(announcementId) { viewModel.load(announcementId) }
    val announcement by viewModel.announcement.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()

    Column(Modifier.fillMaxSize().background(Color.White)) {
        BackHeader(navController, "Announcement")
        HorizontalDivider(color = Color(0xFFEDEFF8))
        // Copied to a local val because a delegated property cannot be smart-cast; after the null
        // check below, a is known to be non-null.
        val a = announcement
        when {
            isLoading -> LoadingBox()
            // When loading has finished and nothing came back, the view model's error text is
            // shown if it has one, otherwise a fixed not-found line.
            a == null -> EmptyMessage(error ?: "Announcement not found.")
            else -> Column(Modifier.verticalScroll(rememberScrollState()).padding(20.dp)) {
                // The tag is uppercased for display only; the value in the model stays as it is.
                Text(a.tag.uppercase(), color = Color(0xFFF9AB00), fontSize = 12.sp, fontWeight = FontWeight.Black)
                Text(a.title, color = Color(0xFF1B2560), fontSize = 22.sp, fontWeight = FontWeight.Black, lineHeight = 27.sp)
                // Author and posted time share one line, joined by a middle dot, with the time
                // shown as received.
                Text(
                    "${a.authorName} · ${a.postedAt}", modifier = Modifier.padding(top = 6.dp, bottom = 20.dp),
                    color = Color(0xFF8A90B8), fontSize = 12.5.sp, fontWeight = FontWeight.Bold,
                )
                Text(a.body, color = Color(0xFF3C4478), fontSize = 14.sp, lineHeight = 21.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
