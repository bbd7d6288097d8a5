/*
 * Renders the profile screen from two ProfileViewModel flows, each collected on its own: a user
 * state that is Loading, Error or Success, and an AI vendor status that may be null. The `when`
 * covers only the user details. The Family row and the vendor section come after it, so they show
 * even while the profile is loading or has failed. Retry calls fetchUserProfile, and the screen
 * changes once uiState emits a new state.
 */
package id.web.abhimata.kiddo.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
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
import id.web.abhimata.kiddo.ui.viewmodels.ProfileUiState
import id.web.abhimata.kiddo.ui.viewmodels.ProfileViewModel

/** The signed-in user's details, the AI vendors by priority, and the way into Family. */
@Composable
fun ProfileScreen(
    navController: NavController,
    viewModel: ProfileViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsState()
    val aiStatus by viewModel.aiVendorStatus.collectAsState()

    Column(Modifier.fillMaxSize().background(Color(0xFFF3F4FB))) {
        BackHeader(navController, "Profile")

        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // uiState is bound to a local val so the smart cast reaches state.message and
            // state.user, because a delegated property can't be smart cast.
            when (val state = uiState) {
                is ProfileUiState.Loading -> Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                is ProfileUiState.Error -> {
                    Text(state.message, color = Color(0xFFE53935), fontSize = 14.sp)
                    // Retry only asks the view model to fetch again. The spinner or the details
                    // appear only after uiState emits again.
                    Button(onClick = { viewModel.fetchUserProfile() }) { Text("Retry") }
                }
                is ProfileUiState.Success -> {
                    Text(state.user.name, color = Color(0xFF1B2560), fontSize = 20.sp, fontWeight = FontWeight.Black)
                    Text(state.user.email, color = Color(0xFF3C4478), fontSize = 14.sp)
                    // The role's first character is upper-cased, and a null grade is dropped by
                    // listOfNotNull. For example, role "student" with grade "5" shows "Student ·
                    // 5", and with no grade it shows just "Student".
                    Text(
                        listOfNotNull(state.user.role.replaceFirstChar { it.uppercase() }, state.user.grade).joinToString(" · "),
                        color = Color(0xFF8A90B8), fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                    )
                }
            }

            // The tap navigates by the Family route every time. The clip comes before clickable,
            // so the ripple keeps the rounded corners.
            Row(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Color.White)
                    .clickable { navController.navigate(KiddoScreen.Family.route) }
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("Family", Modifier.weight(1f), color = Color(0xFF1B2560), fontSize = 16.sp, fontWeight = FontWeight.Black)
                Icon(Icons.Default.ChevronRight, null, tint = Color(0xFFA2A8CC))
            }

            Text("AI vendors", color = Color(0xFF1B2560), fontSize = 17.sp, fontWeight = FontWeight.Black)
            // aiStatus is copied to a local so the null check below smart casts, which the
            // delegated property can't do.
            val status = aiStatus
            if (status == null) {
                Text("AI status unavailable.", color = Color(0xFF8A90B8), fontSize = 13.sp)
            } else {
                // The "Last used" line appears only when lastUsedVendor is non-null.
                status.lastUsedVendor?.let { Text("Last used: $it", color = Color(0xFF3C4478), fontSize = 13.sp) }
                // The vendor tried first (lowest priority number) is listed first.
                status.vendors.sortedWith(PriorityComparator()).forEach { v ->
                    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Color.White).padding(14.dp)) {
                        Text(v.vendor, color = Color(0xFF1B2560), fontSize = 15.sp, fontWeight = FontWeight.Black)
                        // configured is tested first, so an unconfigured vendor reads "Not
                        // configured" even if available is true. For example, configured true and
                        // available false gives "Priority 2 · Unavailable". The first colour is
                        // used only when a vendor is both configured and available.
                        Text(
                            "Priority ${v.priority} · " + when {
                                !v.configured -> "Not configured"
                                v.available -> "Available"
                                else -> "Unavailable"
                            },
                            color = if (v.configured && v.available) Color(0xFF2FA86A) else Color(0xFFE53935),
                            fontSize = 12.sp, fontWeight = FontWeight.Bold,
                        )
                        // The last error is shown under the status only when it is non-null.
                        v.lastError?.let { Text(it, color = Color(0xFF8A90B8), fontSize = 12.sp) }
                    }
                }
            }
        }
    }
}
