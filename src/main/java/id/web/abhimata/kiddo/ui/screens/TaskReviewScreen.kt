/*
 * Shows the queue of AI-suggested tasks awaiting review, observed from two flows: the queue and a
 * loading flag. Each card shows the title plus optional due date, AI reasoning and quoted source
 * snippet. It offers Approve or Reject for that item's id. The header adds Approve all only when
 * the queue has items. The screen never edits the list itself; cards change only when reviewQueue
 * emits a new list.
 */
package id.web.abhimata.kiddo.ui.screens

import androidx.compose.foundation.background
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import id.web.abhimata.kiddo.ui.viewmodel.TaskReviewViewModel

/** AI-suggested tasks waiting for review: why each was suggested and where from; approve or reject. */
@Composable
fun TaskReviewScreen(
    navController: NavController,
    viewModel: TaskReviewViewModel = hiltViewModel(),
) {
    // The queue and the loading flag are collected separately, and both are read each
    // recomposition.
    val reviewQueue by viewModel.reviewQueue.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // The trailing lambda supplies the header's action content, drawn in white on the header.
        BackHeader(navController, "Review tasks") {
            // Approve all is offered only when the queue is non-empty. It also shows during
            // loading if an older, non-empty queue is still held.
            if (reviewQueue.isNotEmpty()) {
                TextButton(onClick = { viewModel.approveAll() }) { Text("Approve all", color = Color.White) }
            }
        }
        // Loading is checked before emptiness, so an empty queue during a load shows the spinner,
        // not "Nothing to review."
        if (isLoading) {
            LoadingBox()
        } else if (reviewQueue.isEmpty()) {
            EmptyMessage("Nothing to review.")
        } else LazyColumn(
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Keyed by item id, so ids must be unique. An approved or rejected item's card is
            // removed rather than reused for another item.
            items(reviewQueue, key = { it.id }) { item ->
                Card(
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White),
                ) {
                    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        Text(item.title, color = Color(0xFF1B2560), fontSize = 15.sp, fontWeight = FontWeight.Bold)
                        // Each optional field adds its own line only when non-null. An item with
                        // none of them shows just its title and the two buttons.
                        item.dueDate?.let { Text("Due $it", color = Color(0xFF8A90B8), fontSize = 12.sp) }
                        // The reasoning text is shown as is, in a darker colour than the due date.
                        item.aiReasoning?.let { Text(it, color = Color(0xFF3C4478), fontSize = 13.sp) }
                        item.sourceSnippet?.let {
                            // The snippet is wrapped in typographic quotes and set in italic so it
                            // reads as quoted source text.
                            Text("“$it”", color = Color(0xFF6E76AE), fontSize = 12.sp, fontStyle = FontStyle.Italic)
                        }
                        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                            // Approve and Reject both pass only the item's id; the resulting
                            // change to the queue comes back through reviewQueue.
                            Button(
                                onClick = { viewModel.approve(item.id) },
                                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2FA86A)),
                            ) { Text("Approve") }
                            // The outlined style makes Reject visually weaker than the green
                            // Approve button.
                            OutlinedButton(onClick = { viewModel.reject(item.id) }) { Text("Reject") }
                        }
                    }
                }
            }
        }
    }
}
