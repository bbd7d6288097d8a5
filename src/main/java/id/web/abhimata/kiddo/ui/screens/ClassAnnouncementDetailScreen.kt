/*
 * Shows one announcement, fetched by id, on a white page with a back button at the top. Below a
 * divider, the body is either a spinner, a not-found message or a scrolling block with type, time,
 * title and body. The screen only asks the view model to load the id and then reads its two state
 * flows, so all fetching and state live in the view model.
 */
package id.web.abhimata.kiddo.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import id.web.abhimata.kiddo.data.model.NotificationDetail
import id.web.abhimata.kiddo.ui.viewmodel.ClassAnnouncementDetailViewModel

@Composable
fun ClassAnnouncementDetailScreen(navController: NavController, notificationId: String, viewModel: ClassAnnouncementDetailViewModel = hiltViewModel()) {
    // Keyed on notificationId, so load runs when the screen first composes and again only when the
    // id changes, not on every recomposition.
    LaunchedEffect(notificationId) { viewModel.load(notificationId) }
    val notification by viewModel.notification.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
        // Top bar
        Box(modifier = Modifier.fillMaxWidth().background(Color.White).padding(start = 20.dp, end = 20.dp, top = 52.dp, bottom = 20.dp), contentAlignment = Alignment.TopStart) {
            Box(
                modifier = Modifier.size(38.dp).clip(RoundedCornerShape(13.dp)).background(Color(0xFFF3F4FB)).clickable { navController.popBackStack() },
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Default.ArrowBack, "Back", tint = Color(0xFF1B2560))
            }
        }
        HorizontalDivider(color = Color(0xFFEDEFF8))

        // isLoading is checked first, so a null or old notification stays behind the spinner while
        // a load runs. Null means not found only once loading is false.
        when {
            isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            notification == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("Announcement not found.", fontSize = 14.sp, color = Color(0xFF8A90B8))
            }
            else -> {
                // The !! is needed because Kotlin cannot smart-cast a delegated property. The null
                // branch above rules out a crash. Copying to n reads the state once for all
                // fields.
                val n = notification!!
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(start = 20.dp, end = 20.dp, top = 24.dp, bottom = 100.dp)
                ) {
                    // One item holds all the content, so the LazyColumn serves as a scroll
                    // container for a long body rather than as a list.
                    item {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Box(
                                modifier = Modifier.size(40.dp).clip(RoundedCornerShape(14.dp)).background(Color(0xFFF3F4FB)),
                                contentAlignment = Alignment.Center
                            ) {
                                // A null content description fits a decorative icon, since the
                                // type text beside it carries the meaning.
                                Icon(Icons.Default.Notifications, null, tint = Color(0xFF6E76AE))
                            }
                            Spacer(Modifier.width(11.dp))
                            Text(n.type, fontSize = 12.sp, fontWeight = FontWeight.Black, color = Color(0xFF6E76AE))
                            // The weighted spacer takes the leftover row width, pushing createdAt
                            // to the right edge. createdAt is shown exactly as the model gives it,
                            // with no date formatting.
                            Spacer(Modifier.weight(1f))
                            Text(n.createdAt, fontSize = 12.sp, fontWeight = FontWeight.Bold, color = Color(0xFFA2A8CC))
                        }
                        Text(n.title, fontWeight = FontWeight.Black, fontSize = 22.sp, color = Color(0xFF1B2560), lineHeight = 27.sp, modifier = Modifier.padding(top = 16.dp, bottom = 20.dp))
                        Text(n.body, fontSize = 14.sp, color = Color(0xFF3C4478), lineHeight = 21.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}
