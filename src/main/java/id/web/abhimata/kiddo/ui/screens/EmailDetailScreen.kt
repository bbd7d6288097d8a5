/*
 * Shows one email, chosen by its id, below a header with a back button. The email is loaded
 * through the view model, and the screen observes two of its states: the email itself and whether
 * loading is still running. Those two values pick one of three bodies: a spinner, a not-found
 * message, or a scrollable view with the subject, the sender's name and address, the received time
 * and the body.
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
import androidx.compose.material.icons.filled.Email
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
import id.web.abhimata.kiddo.data.model.EmailDetail
import id.web.abhimata.kiddo.ui.viewmodel.EmailDetailViewModel

@Composable
fun EmailDetailScreen(
    navController: NavController,
    emailId: String,
    viewModel: EmailDetailViewModel = hiltViewModel()
) {
    // Keyed on emailId, so load runs on first composition and again only when the id changes, not
    // on every recomposition; a key change cancels the previous effect's coroutine before starting
    // a new one.
    LaunchedEffect(emailId) { viewModel.load(emailId) }
    // Both flows are collected as Compose state, so any new value from the view model recomposes
    // this screen and re-runs the when below.
    val email by viewModel.email.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()

    Column(
        modifier = Modifier.fillMaxSize().background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().background(Color.White)
                .padding(start = 20.dp, top = 52.dp, end = 20.dp, bottom = 20.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Tapping this box pops the navigation back stack; the clip comes before background
            // and clickable, so both the fill and the ripple follow the rounded 13dp shape.
            Box(
                modifier = Modifier.size(38.dp).clip(RoundedCornerShape(13.dp))
                    .background(Color(0xFFF3F4FB)).clickable { navController.popBackStack() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = "Back",
                    tint = Color(0xFF1B2560)
                )
            }
        }
        HorizontalDivider(color = Color(0xFFEDEFF8))

        // Branch order matters: isLoading is checked first, so the spinner shows even while an
        // earlier email is still held. For example, isLoading true with a non-null email shows the
        // spinner, and "Email not found." appears only when loading is false and email is null.
        when {
            isLoading -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            email == null -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("Email not found.", color = Color(0xFF8A90B8), fontSize = 14.sp)
            }
            else -> {
                // The earlier branch has already ruled out null, but a delegated state property
                // cannot be smart-cast, so the value is read once into detail for the rest of this
                // block.
                val detail = email!!
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(start = 20.dp, top = 24.dp, end = 20.dp, bottom = 100.dp)
                ) {
                    // Everything sits in a single item, so the LazyColumn scrolls the whole email
                    // as one block rather than recycling separate rows.
                    item {
                        Text(
                            text = detail.subject,
                            color = Color(0xFF1B2560),
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Black,
                            lineHeight = 27.sp,
                            modifier = Modifier.padding(bottom = 16.dp)
                        )
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Box(
                                modifier = Modifier.size(40.dp).clip(RoundedCornerShape(14.dp)).background(Color(0xFFF3F4FB)),
                                contentAlignment = Alignment.Center
                            ) {
                                // The icon is decorative, so it has a null content description and
                                // is skipped by accessibility services.
                                Icon(Icons.Default.Email, contentDescription = null, tint = Color(0xFF6E76AE))
                            }
                            Spacer(Modifier.width(11.dp))
                            Column {
                                Text(detail.fromName, color = Color(0xFF1B2560), fontSize = 14.sp, fontWeight = FontWeight.Black)
                                Text(detail.fromAddress, color = Color(0xFF8A90B8), fontSize = 12.sp, fontWeight = FontWeight.Bold)
                            }
                            // A weighted spacer takes all leftover row width, which pushes
                            // receivedAt to the right edge whatever the lengths of the name and
                            // address.
                            Spacer(Modifier.weight(1f))
                            Text(detail.receivedAt, color = Color(0xFFA2A8CC), fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        }
                        HorizontalDivider(modifier = Modifier.padding(vertical = 20.dp), color = Color(0xFFEDEFF8))
                        // The body is rendered as one plain Text, so its line breaks show as given
                        // and no markup is interpreted.
                        Text(
                            text = detail.body,
                            color = Color(0xFF3C4478),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 21.sp
                        )
                    }
                }
            }
        }
    }
}
