/*
 * Lists the student's subjects as tappable cards, built from one UI state object that the view
 * model exposes as a flow. Each new state recomposes the screen. The branch order decides the
 * view: loading first, then the empty message, then the list. Tapping a card navigates to the
 * subject-detail route built from that subject's id. Each card's leading tile takes its colour
 * from parseScheduleColor applied to the subject's colour value.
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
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
import id.web.abhimata.kiddo.ui.viewmodels.SubjectsViewModel

/** The student's subjects; each opens its subject page. */
@Composable
fun SubjectsScreen(
    navController: NavController,
    viewModel: SubjectsViewModel = hiltViewModel(),
) {
    // collectAsState re-reads the flow on every emission, so loading, empty and list views switch
    // as the view model updates this single state.
    val state by viewModel.uiState.collectAsState()

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        BackHeader(navController, "Subjects")
        when {
            // Loading is checked before emptiness, so while a load runs the spinner shows even if
            // the state still holds an older, non-empty list.
            state.isLoading -> LoadingBox()
            // A failed load also lands here: the view model shows it as an empty list.
            state.subjects.isEmpty() -> EmptyMessage("No subjects yet.")
            else -> LazyColumn(
                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Keying by id keeps each card's identity when the list changes. Compose rejects
                // duplicate keys, so subject ids must be unique within the list.
                items(state.subjects, key = { it.id }) { s ->
                    Card(
                        modifier = Modifier.fillMaxWidth()
                            .clickable { navController.navigate(KiddoScreen.SubjectDetail.createRoute(s.id)) },
                        shape = RoundedCornerShape(16.dp),
                        colors = CardDefaults.cardColors(containerColor = Color.White),
                        elevation = CardDefaults.cardElevation(2.dp),
                    ) {
                        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                            // A 42 dp rounded tile whose fill comes from the subject's colour
                            // value. The monogram text is drawn in white on top of it.
                            Box(
                                Modifier.size(42.dp).clip(RoundedCornerShape(14.dp)).background(parseScheduleColor(s.color)),
                                contentAlignment = Alignment.Center,
                            ) {
                                // Without a monogram the name's first letter stands in.
                                Text(s.monogram ?: s.name.take(1), color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Black)
                            }
                            // Fixed gap between the tile and the text column.
                            Spacer(Modifier.width(12.dp))
                            Column {
                                // The subject name sits above the teacher's name in the same
                                // column, the name drawn larger and in a darker colour.
                                Text(s.name, color = Color(0xFF1B2560), fontSize = 15.sp, fontWeight = FontWeight.Black)
                                Text(s.teacherName, color = Color(0xFF8A90B8), fontSize = 12.5.sp, fontWeight = FontWeight.Bold)
                            }
                        }
                    }
                }
            }
        }
    }
}
