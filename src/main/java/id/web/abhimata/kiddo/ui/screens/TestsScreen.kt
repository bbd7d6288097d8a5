/*
 * Shows the student's tests in one lazy list built from a single state object, refreshed each time
 * the screen enters composition. The list starts with an action row: Generate AI quiz for
 * everyone, and Manage tests only when the state's role is "parent". Next comes any error, then a
 * spinner on the first load or the Next test, Upcoming and Passed sections. Every test card opens
 * the chapters route for its test_id. TestCard draws one test, and QuizSection draws the section
 * headings; QuizSection is internal so other screens in the module can use it.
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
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
import id.web.abhimata.kiddo.data.model.TestSummary
import id.web.abhimata.kiddo.ui.navigation.KiddoScreen
import id.web.abhimata.kiddo.ui.viewmodel.TestPrepViewModel

/** Tests: the next test, the upcoming ones and the passed ones; a test opens its chapters. */
@Composable
fun TestsScreen(
    navController: NavController,
    viewModel: TestPrepViewModel = hiltViewModel(),
) {
    // All sections are derived from this one state value, so every emission redraws the whole
    // list.
    val state by viewModel.state.collectAsState()

    // Reloads each time the screen comes back into composition, so readiness follows quiz attempts
    // and tests managed or generated elsewhere.
    LaunchedEffect(Unit) { viewModel.refresh() }

    // The screen uses a fixed light background colour rather than the theme's.
    Column(Modifier.fillMaxSize().background(Color(0xFFF3F4FB))) {
        // The third argument is a subtitle shown in the header under "Tests".
        BackHeader(navController, "Tests", "Practise for what's coming")
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 20.dp, end = 20.dp, top = 16.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The action row is the first list item, so it scrolls away with the tests.
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // createRoute() is called with no argument, opening quiz generation without a
                    // preselected test.
                    Button(
                        onClick = { navController.navigate(KiddoScreen.GenerateQuiz.createRoute()) },
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF3243A1)),
                    ) { Text("Generate AI quiz") }
                    // Only a parent manages the tests themselves.
                    if (state.userRole == "parent") {
                        // Opens test management by its fixed route.
                        OutlinedButton(onClick = { navController.navigate(KiddoScreen.TestManagement.route) }) {
                            Text("Manage tests")
                        }
                    }
                }
            }
            // The error is added as its own item above the content, so it can show together with
            // the spinner or with the lists rather than replacing them.
            state.error?.let { item { Text(it, color = Color(0xFFE53935), fontSize = 13.sp) } }
            // The spinner shows only on the first load; a reload keeps the lists visible.
            if (state.loading && state.nextTest == null && state.subsequent.isEmpty() && state.passed.isEmpty()) {
                // Centred spinner inside a padded full-width box, shown only while nothing has
                // loaded yet.
                item { Box(Modifier.fillMaxWidth().padding(32.dp), Alignment.Center) { CircularProgressIndicator() } }
            } else {
                // The Next test heading always shows once past the spinner, even when no next test
                // exists.
                item { QuizSection("Next test") }
                // Copied into a local so the null check smart-casts it; state is a delegated
                // property, and a smart cast cannot reach through it. The card and its click
                // lambda then use this non-null copy.
                val next = state.nextTest
                if (next == null) {
                    item { Text("No tests coming up.", color = Color(0xFF8A90B8), fontSize = 13.sp) }
                } else {
                    // Only the next test gets the highlighted card colour.
                    item { TestCard(next, highlight = true) { navController.navigate(KiddoScreen.Chapters.createRoute(next.test_id)) } }
                }
                // The Upcoming heading is skipped when the list is empty, so no empty section
                // shows.
                if (state.subsequent.isNotEmpty()) item { QuizSection("Upcoming") }
                // Keyed by test_id, so ids must be unique within the upcoming list.
                items(state.subsequent, key = { it.test_id }) { t ->
                    TestCard(t) { navController.navigate(KiddoScreen.Chapters.createRoute(t.test_id)) }
                }
                // The Passed heading, like Upcoming, appears only when its list has entries.
                if (state.passed.isNotEmpty()) item { QuizSection("Passed") }
                // The "passed-" prefix keeps keys distinct when the same test_id also appears in
                // the upcoming list: a test_id of 7 gives key 7 there and "passed-7" here, and
                // Compose rejects duplicate keys.
                items(state.passed, key = { "passed-" + it.test_id }) { t ->
                    TestCard(t) { navController.navigate(KiddoScreen.Chapters.createRoute(t.test_id)) }
                }
            }
        }
    }
}

/**
 * Draws one test as a clickable card. highlight switches the background to a tinted colour. The
 * leading tile is coloured by parseScheduleColor on the subject colour, with the subject's
 * monogram on it.
 */
@Composable
private fun TestCard(test: TestSummary, highlight: Boolean = false, onClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = if (highlight) Color(0xFFE8EBFA) else Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // A null monogram becomes empty text via orEmpty, so the tile shows only its colour.
            Box(
                Modifier.size(40.dp).clip(RoundedCornerShape(12.dp)).background(parseScheduleColor(test.subject_color)),
                contentAlignment = Alignment.Center,
            ) { Text(test.subject_monogram.orEmpty(), color = Color.White, fontWeight = FontWeight.Black) }
            Spacer(Modifier.width(14.dp))
            // weight(1f) lets the text column take the space left between the tile and the
            // readiness figure, so long titles wrap instead of pushing the percentage out.
            Column(Modifier.weight(1f)) {
                Text(test.title, color = Color(0xFF1B2560), fontSize = 15.sp, fontWeight = FontWeight.Black)
                // The parts are joined with middle dots, for example "Math · Fri · 20 questions".
                // No part is null-checked here.
                Text(
                    "${test.subject_name} · ${test.test_date_label} · ${test.question_count} questions",
                    color = Color(0xFF8A90B8), fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                )
                // The bring-items line appears only when bring_items is non-null.
                test.bring_items?.let { Text("Bring: $it", color = Color(0xFF8A90B8), fontSize = 12.sp) }
            }
            // The readiness value is shown as is with a percent sign, so 80 reads "80%".
            Text("${test.readiness_percent}%", color = Color(0xFF2FA86A), fontSize = 14.sp, fontWeight = FontWeight.Black)
        }
    }
}

/** A section title inside a list. */
@Composable
internal fun QuizSection(title: String) {
    // The 8 dp top padding adds to the list's item spacing, giving each heading extra room above
    // it.
    Text(
        title, modifier = Modifier.padding(top = 8.dp),
        color = Color(0xFF1B2560), fontSize = 17.sp, fontWeight = FontWeight.Black,
    )
}
