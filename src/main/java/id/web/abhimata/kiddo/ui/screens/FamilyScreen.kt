/*
 * Shows the user's family state from FamilyViewModel and sends family actions back to it. Three
 * flows are collected. uiState picks what is drawn: loading, an error with retry, no family, or a
 * family. isLoading disables the action buttons and adds a spinner. actionMessage shows a banner
 * that clears when tapped. NoFamilyContent and FamilyContent only hold typed input and call view
 * model methods. Their results come back through those same flows.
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
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import id.web.abhimata.kiddo.data.remote.FamilyData
import id.web.abhimata.kiddo.ui.viewmodels.FamilyUiState
import id.web.abhimata.kiddo.ui.viewmodels.FamilyViewModel

/**
 * Family: without one, create a family or join one by invite code; with one, its invite code and
 * members, a choice of the user's own role, and leaving. Results of these actions show as a message.
 */
@Composable
fun FamilyScreen(
    navController: NavController,
    viewModel: FamilyViewModel = hiltViewModel(),
) {
    // Each of the three flows recomposes the screen independently when it changes.
    val uiState by viewModel.uiState.collectAsState()
    val actionMessage by viewModel.actionMessage.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()

    Column(Modifier.fillMaxSize().background(Color(0xFFF3F4FB))) {
        BackHeader(navController, "Family")

        // Tapping the message clears it, so the same message can show again later.
        actionMessage?.let {
            Text(
                it,
                modifier = Modifier.fillMaxWidth().background(Color(0xFFFEF3D9)).clickable { viewModel.clearMessage() }
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                color = Color(0xFF1B2560), fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
            )
        }

        // Everything scrolls as one plain column rather than a lazy list, so all members are
        // composed at once.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // This spinner is drawn above whatever uiState shows. Content stays visible, with its
            // buttons disabled, while isLoading is true.
            if (isLoading) CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally))
            // Binding to a val lets each branch use the smart-cast state, such as state.message or
            // state.family.
            when (val state = uiState) {
                is FamilyUiState.Loading -> Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                is FamilyUiState.Error -> {
                    Text(state.message, color = Color(0xFFE53935), fontSize = 14.sp)
                    // Retry simply calls loadFamily again; the next uiState replaces this error.
                    Button(onClick = { viewModel.loadFamily() }) { Text("Retry") }
                }
                is FamilyUiState.NoFamily -> NoFamilyContent(viewModel, enabled = !isLoading)
                is FamilyUiState.HasFamily -> FamilyContent(state.family, viewModel, enabled = !isLoading)
            }
        }
    }
}

@Composable
private fun NoFamilyContent(viewModel: FamilyViewModel, enabled: Boolean) {
    // The typed name and code are remembered only while this content stays in composition.
    var name by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    Text("You are not in a family yet.", color = Color(0xFF3C4478), fontSize = 14.sp)
    OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth(), label = { Text("Family name") })
    // The buttons are disabled only by isLoading. An empty name or code is still passed to the
    // view model as typed, with no trimming.
    Button(onClick = { viewModel.createFamily(name) }, enabled = enabled) { Text("Create family") }
    OutlinedTextField(code, { code = it }, Modifier.fillMaxWidth(), label = { Text("Invite code") })
    Button(onClick = { viewModel.joinFamily(code) }, enabled = enabled) { Text("Join family") }
}

@Composable
private fun FamilyContent(family: FamilyData, viewModel: FamilyViewModel, enabled: Boolean) {
    Text(family.name, color = Color(0xFF1B2560), fontSize = 20.sp, fontWeight = FontWeight.Black)
    Text("Invite code: ${family.inviteCode}", color = Color(0xFF3243A1), fontSize = 14.sp, fontWeight = FontWeight.Bold)
    // Every member becomes a card, and the current user's name gets " (you)" appended.
    family.members.forEach { m ->
        Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Color.White).padding(14.dp)) {
            Text(
                m.name + if (m.isCurrentUser) " (you)" else "",
                color = Color(0xFF1B2560), fontSize = 15.sp, fontWeight = FontWeight.Black,
            )
            // A missing role or grade is dropped. Role "student" with grade "5" reads "student ·
            // 5", and role alone reads "student".
            Text(listOfNotNull(m.role, m.grade).joinToString(" · "), color = Color(0xFF8A90B8), fontSize = 12.sp)
        }
    }
    Text("Your role", color = Color(0xFF1B2560), fontSize = 15.sp, fontWeight = FontWeight.Black)
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // The role values sent are the lowercase strings "student" and "parent". The current role
        // is not marked on either button.
        OutlinedButton(onClick = { viewModel.updateRole("student") }, enabled = enabled) { Text("Student") }
        OutlinedButton(onClick = { viewModel.updateRole("parent") }, enabled = enabled) { Text("Parent") }
    }
    // Leaving calls leaveFamily directly, with no confirmation step on this screen.
    Button(
        onClick = { viewModel.leaveFamily() },
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE53935)),
    ) { Text("Leave family") }
}
