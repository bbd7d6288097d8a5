/*
 * Shows one test's chapters as a scrolling list of cards, fed by ChaptersViewModel's state flow.
 * On entering composition the screen asks the view model to refresh. It then draws a header, a
 * generate-more button once the test detail has loaded, an error line, a spinner or an empty note,
 * and one card per chapter. Every way out goes through the NavController: to quiz generation tied
 * to this test, or to the quiz of the test. The view model only supplies state and the test id.
 */
package id.web.abhimata.kiddo.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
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
import id.web.abhimata.kiddo.ui.navigation.KiddoScreen
import id.web.abhimata.kiddo.ui.viewmodel.ChaptersViewModel

/** A test's chapters with their best percentage; a chapter starts the quiz of the test. */
@Composable
fun ChaptersScreen(
    navController: NavController,
    viewModel: ChaptersViewModel = hiltViewModel(),
) {
    // collectAsState turns the view model's flow into Compose state. Each new state (loading,
    // error, chapters, summary, detail) recomposes the whole screen.
    val state by viewModel.state.collectAsState()

    // Reloads whenever the screen comes back into composition, e.g. after a quiz, so best
    // percentages and newly generated chapters show.
    LaunchedEffect(Unit) { viewModel.refresh() }

    // The summary can be null until it loads. It is read once here so the title and the subtitle
    // below use the same value.
    val summary = state.summary
    Column(Modifier.fillMaxSize().background(Color(0xFFF3F4FB))) {
        // The title falls back from the summary's title, to the detail's title, to "Test". The
        // subtitle joins the subject name and date label with a middle dot, for example "Math ·
        // Monday", and reads "Chapters" until a summary exists.
        BackHeader(
            navController,
            summary?.title ?: state.detail?.title ?: "Test",
            summary?.let { "${it.subject_name} · ${it.test_date_label}" } ?: "Chapters",
        )
        // Item order is the generate button, then the error, then either a spinner or an empty
        // note, then the chapter cards. All of them scroll together.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 20.dp, end = 20.dp, top = 16.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // More questions are generated into this same test, for its subject, once it has loaded.
            state.detail?.let { detail ->
                item {
                    // The route carries both ids from the loaded detail. The button is absent
                    // while detail is null, so it can never navigate with missing ids.
                    Button(
                        onClick = {
                            navController.navigate(
                                KiddoScreen.GenerateQuiz.createRoute(subjectDbId = detail.subject_id, attachToTestId = detail.test_id)
                            )
                        },
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF3243A1)),
                    ) { Text("Generate more questions") }
                }
            }
            // An error shows above the list and does not hide chapters that have already loaded.
            state.error?.let { item { Text(it, color = Color(0xFFE53935), fontSize = 13.sp) } }
            // The spinner only replaces an empty list. A refresh while chapters are shown keeps
            // them visible, with no spinner.
            if (state.loading && state.chapters.isEmpty()) {
                item { Box(Modifier.fillMaxWidth().padding(32.dp), Alignment.Center) { CircularProgressIndicator() } }
            } else if (state.chapters.isEmpty() && state.error == null) {
                // This branch is reached only when the list is empty, there is no error, and
                // loading is false. A failed load therefore shows only the error, not this note.
                item { Text("No chapters yet.", color = Color(0xFF8A90B8), fontSize = 13.sp) }
            }
            // Items are keyed by chapterIndex so cards keep their identity across refreshes;
            // LazyColumn keys must be unique. Every card opens the same quiz route, built from
            // viewModel.testId rather than from the row.
            items(state.chapters, key = { it.chapterIndex }) { row ->
                Card(
                    modifier = Modifier.fillMaxWidth()
                        .clickable { navController.navigate(KiddoScreen.Quiz.createRoute(viewModel.testId)) },
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White),
                    elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
                ) {
                    Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                        // weight(1f) gives the name column the remaining width, which pushes the
                        // best label to the right edge.
                        Column(Modifier.weight(1f)) {
                            Text(row.chapterName, color = Color(0xFF1B2560), fontSize = 15.sp, fontWeight = FontWeight.Black)
                            Text("${row.questionCount} questions", color = Color(0xFF8A90B8), fontSize = 12.sp)
                        }
                        // A chapter never attempted has no best yet.
                        Text(
                            row.bestPercentage?.let { "Best $it%" } ?: "Not tried",
                            color = if (row.bestPercentage != null) Color(0xFF2FA86A) else Color(0xFF8A90B8),
                            fontSize = 13.sp, fontWeight = FontWeight.Black,
                        )
                    }
                }
            }
        }
    }
}
