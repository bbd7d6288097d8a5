/*
 * Shows ScoresViewModel's single uiState as one lazy list: an optional term-average card, an
 * optional just-graded entry, then each score group under its own heading. While isLoading is
 * true, only the header and a spinner are shown. ScoreCard draws one ScoreRecord as a subject
 * badge, the task, the subject with its graded date, optional teacher feedback, and the score out
 * of its maximum.
 */
package id.web.abhimata.kiddo.ui.screens

import androidx.compose.foundation.background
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
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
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
import id.web.abhimata.kiddo.data.model.ScoreRecord
import id.web.abhimata.kiddo.ui.viewmodels.ScoresViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Scores: the term average, the piece of work graded last, then the grading history. */
@Composable
fun ScoresScreen(
    navController: NavController,
    viewModel: ScoresViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsState()

    Column(Modifier.fillMaxSize().background(Color(0xFFF3F4FB))) {
        // The subtitle uses the term name when an average is present, and a fixed label otherwise.
        BackHeader(navController, "Scores", state.termAverage?.termName ?: "Graded work")
        if (state.isLoading) {
            Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
            // Returning from the Column skips the whole list while loading.
            return@Column
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 20.dp, end = 20.dp, top = 16.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The average card becomes a list item only when termAverage is non-null. averageScore
            // is printed as it is, with a percent sign added.
            state.termAverage?.let { avg ->
                item {
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(18.dp),
                        colors = CardDefaults.cardColors(containerColor = Color(0xFF3243A1)),
                    ) {
                        Column(Modifier.padding(20.dp)) {
                            Text("Term average", color = Color(0xFFA9B2E0), fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                            Text("${avg.averageScore}%", color = Color.White, fontSize = 36.sp, fontWeight = FontWeight.Black)
                        }
                    }
                }
            }
            // When justGraded is non-null, this adds two separate items: a heading and its card.
            state.justGraded?.let { g -> item { QuizSection("Just graded") }; item { ScoreCard(g) } }
            // The empty line depends only on scoreGroups, so it still shows when a term average or
            // a just-graded item is present.
            if (state.scoreGroups.isEmpty()) {
                item { Text("No graded work yet.", color = Color(0xFF8A90B8), fontSize = 13.sp) }
            }
            state.scoreGroups.forEach { group ->
                item { QuizSection(group.title) }
                // Keys must be unique across the whole list, so the group title is joined to the
                // id. For example, title "Maths" with id 12 gives "Maths12", which stays distinct
                // from id 12 in another group.
                items(group.scores, key = { group.title + it.id }) { ScoreCard(it) }
            }
        }
    }
}

/**
 * One graded record as a card. parseScheduleColor turns subjectColor into the badge colour.
 */
@Composable
private fun ScoreCard(score: ScoreRecord) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // A null monogram becomes an empty string, leaving the coloured badge blank.
            Box(
                Modifier.size(40.dp).clip(RoundedCornerShape(12.dp)).background(parseScheduleColor(score.subjectColor)),
                contentAlignment = Alignment.Center,
            ) { Text(score.subjectMonogram.orEmpty(), color = Color.White, fontWeight = FontWeight.Black) }
            Spacer(Modifier.width(14.dp))
            Column(Modifier.weight(1f)) {
                Text(score.taskName, color = Color(0xFF1B2560), fontSize = 15.sp, fontWeight = FontWeight.Black)
                // Date reads gradedAt as epoch milliseconds. The pattern shows the day and the
                // short month name in the device locale. A new SimpleDateFormat is built on each
                // composition.
                Text(
                    "${score.subjectName} · " + SimpleDateFormat("d MMM", Locale.getDefault()).format(Date(score.gradedAt)),
                    color = Color(0xFF8A90B8), fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                )
                // Feedback appears, wrapped in curly quotes, only when it is non-null.
                score.teacherFeedback?.let { Text("“$it”", color = Color(0xFF6E76AE), fontSize = 12.sp) }
            }
            // Shows the raw score over maxScore, for example 18/20, with no percentage.
            Text("${score.score}/${score.maxScore}", color = Color(0xFF2FA86A), fontSize = 15.sp, fontWeight = FontWeight.Black)
        }
    }
}
