/*
 * Drives a quiz from QuizViewModel's single uiState. loadTest runs for the given testId,
 * selectAnswer records an option index per questionId, and the Next/Finish button calls
 * nextQuestion. When the view model reports isFinished, an effect navigates to QuizResultScreen
 * with the correct count and the number of questions. QuizResultScreen only displays the two
 * numbers it receives and pops back.
 */
package id.web.abhimata.kiddo.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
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
import id.web.abhimata.kiddo.ui.navigation.KiddoScreen
import id.web.abhimata.kiddo.ui.viewmodels.QuizViewModel

/** One question at a time: choose an option, go on; the last question submits the quiz. */
@Composable
fun QuizScreen(
    navController: NavController,
    testId: String,
    viewModel: QuizViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsState()

    // Keyed on testId, so the load runs on first composition and again only when the id changes,
    // not on every recomposition.
    LaunchedEffect(testId) { viewModel.loadTest(testId) }

    // A submitted quiz hands over to its result; the quiz leaves the back stack so back returns
    // to the chapters.
    LaunchedEffect(state.isFinished) {
        // The effect also runs on first composition with isFinished false, and this check keeps it
        // from navigating then.
        if (state.isFinished) {
            // The total falls back to 0 when test or questions is null. For example, 7 correct out
            // of 10 questions builds the result route from 7 and 10.
            navController.navigate(KiddoScreen.QuizResult.createRoute(state.correctCount, state.test?.questions?.size ?: 0)) {
                popUpTo(KiddoScreen.Quiz.route) { inclusive = true }
            }
        }
    }

    val test = state.test
    // getOrNull gives null instead of throwing when the index is outside the list, including when
    // the list is empty.
    val question = test?.questions?.getOrNull(state.currentQuestionIndex)
    Column(Modifier.fillMaxSize().background(Color(0xFFF3F4FB))) {
        // The subtitle counts from 1, so index 0 of 10 shows "Question 1 of 10". Without a test it
        // is an empty string, not null, so the subtitle Text is still composed.
        BackHeader(
            navController,
            test?.title ?: "Quiz",
            test?.let { "Question ${state.currentQuestionIndex + 1} of ${it.questions.size}" } ?: "",
        )
        if (test == null) {
            Box(Modifier.fillMaxSize(), Alignment.Center) {
                // While loading, a null test shows a spinner. Once loading has ended, a null test
                // means the load produced nothing.
                if (state.isLoading) CircularProgressIndicator()
                else Text("This test could not be loaded.", color = Color(0xFF8A90B8), fontSize = 14.sp)
            }
            // Leaves the outer Column early, so the body below, which reads test as non-null, is
            // never built.
            return@Column
        }
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            if (question == null) {
                Text("This test has no questions yet.", color = Color(0xFF8A90B8), fontSize = 14.sp)
            } else {
                Text(question.questionText, color = Color(0xFF1B2560), fontSize = 18.sp, fontWeight = FontWeight.Black)
                Spacer(Modifier.height(6.dp))
                // This is the chosen option index for this question, null until one is picked.
                // Each option compares its own index against it to decide the highlight.
                val chosen = state.selectedAnswers[question.questionId]
                question.options.forEachIndexed { i, option ->
                    val selected = chosen == i
                    // A tap records the option index against questionId. The highlight follows on
                    // the next emitted state, not at once.
                    Box(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
                            .background(if (selected) Color(0xFFE8EBFA) else Color.White)
                            .border(2.dp, if (selected) Color(0xFF3243A1) else Color(0xFFE4E7F5), RoundedCornerShape(14.dp))
                            .clickable { viewModel.selectAnswer(question.questionId, i) }
                            .padding(16.dp),
                    ) { Text(option, color = Color(0xFF1B2560), fontSize = 15.sp, fontWeight = FontWeight.Bold) }
                }
            }
            Spacer(Modifier.height(6.dp))
            // With 10 questions, index 9 makes this true and the button reads "Finish". With zero
            // questions, size - 1 is -1, so index 0 already counts as last.
            val last = state.currentQuestionIndex >= test.questions.size - 1
            // Only isLoading disables the button. It stays enabled whether or not an option has
            // been chosen.
            Button(
                onClick = { viewModel.nextQuestion() },
                enabled = !state.isLoading,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF3243A1)),
            ) { Text(if (last) "Finish" else "Next") }
        }
    }
}

/** The result of a submitted quiz: how many answers were right out of how many. */
@Composable
fun QuizResultScreen(navController: NavController, score: Int, total: Int) {
    Column(Modifier.fillMaxSize().background(Color(0xFFF3F4FB))) {
        BackHeader(navController, "Quiz result", "Well done for practising")
        Column(
            Modifier.fillMaxSize().padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            Text("$score / $total", color = Color(0xFF1B2560), fontSize = 44.sp, fontWeight = FontWeight.Black)
            Text("answers correct", color = Color(0xFF8A90B8), fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            // The division is on integers and truncates: 2 of 3 gives 200 / 3 = 66%.
            Spacer(Modifier.height(8.dp))
            // An empty quiz (total 0) shows 0% rather than dividing by zero.
            Text(
                "${if (total > 0) score * 100 / total else 0}%",
                color = Color(0xFF2FA86A), fontSize = 24.sp, fontWeight = FontWeight.Black,
            )
            Spacer(Modifier.height(24.dp))
            // Because the quiz route was popped inclusive on the way here, popping the result
            // lands on the screen that opened the quiz.
            Button(
                onClick = { navController.popBackStack() },
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF3243A1)),
            ) { Text("Back to chapters") }
        }
    }
}
