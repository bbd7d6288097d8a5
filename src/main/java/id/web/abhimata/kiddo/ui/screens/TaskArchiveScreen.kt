/*
 * Shows archived tasks as cards, each with a Restore button. The screen observes two separate
 * view-model flows, the task list and a loading flag. It picks the spinner, the empty message or
 * the list from them in that order. Restore only passes the task id to the view model. A card
 * leaves the list only when the archived-tasks flow emits a list without it.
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
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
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
import id.web.abhimata.kiddo.ui.viewmodel.TaskArchiveViewModel

/** Archived tasks, each with a way back into the task list. */
@Composable
fun TaskArchiveScreen(
    navController: NavController,
    viewModel: TaskArchiveViewModel = hiltViewModel(),
) {
    // The list and the loading flag are independent flows, and both are read on every
    // recomposition to choose the branch below.
    val archivedTasks by viewModel.archivedTasks.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        BackHeader(navController, "Archive")
        // The loading flag wins over the list contents, so a non-empty list stays hidden until
        // loading ends.
        if (isLoading) {
            LoadingBox()
        } else if (archivedTasks.isEmpty()) {
            EmptyMessage("No archived tasks.")
        } else LazyColumn(
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Items are keyed by task id, which must be unique, so a restored task's card is
            // removed rather than another card being reused in its place.
            items(archivedTasks, key = { it.id }) { task ->
                Card(
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White),
                ) {
                    Row(Modifier.fillMaxWidth().padding(start = 16.dp, end = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                        // weight(1f) gives the text column all width left after the button, so a
                        // long title wraps instead of pushing Restore off the card.
                        Column(Modifier.weight(1f).padding(vertical = 12.dp)) {
                            Text(task.title, color = Color(0xFF1B2560), fontSize = 15.sp, fontWeight = FontWeight.Bold)
                            // The due-date line appears only when dueDate is non-null and shows
                            // the stored value as is after "Due ".
                            task.dueDate?.let { Text("Due $it", color = Color(0xFF8A90B8), fontSize = 12.sp) }
                        }
                        // Only the id is sent; the screen does not remove the row itself.
                        TextButton(onClick = { viewModel.restoreTask(task.id) }) { Text("Restore") }
                    }
                }
            }
        }
    }
}
