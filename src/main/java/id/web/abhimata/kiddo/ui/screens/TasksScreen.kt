/*
 * Main task list, combining three view-model flows: the tasks, the id of the last completed task
 * and the number of suggestions awaiting review. On entering composition it asks the view model to
 * refresh both the list and the count. The header leads to the archive and to a new-task form. The
 * list can start with a review-queue card, then shows an empty note or the task cards; tapping a
 * card opens its detail. Ticking a checkbox completes the task, and an undo bar below the list
 * stays while lastCompletedTaskId is non-null, until Undo or Dismiss is pressed.
 */
package id.web.abhimata.kiddo.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import id.web.abhimata.kiddo.ui.navigation.KiddoScreen
import id.web.abhimata.kiddo.ui.viewmodel.TasksViewModel

/** The task list (Room-backed), with completion + undo, the review queue size and ways to the other task screens. */
@Composable
fun TasksScreen(
    navController: NavController,
    viewModel: TasksViewModel = hiltViewModel(),
) {
    // The three flows are collected independently; any one of them emitting recomposes the screen.
    val tasks by viewModel.tasks.collectAsState()
    val lastCompletedTaskId by viewModel.lastCompletedTaskId.collectAsState()
    val reviewCount by viewModel.reviewCount.collectAsState()

    // Runs each time the screen comes back (after a detail, the form or the review queue), so the
    // list and the queue size follow what was changed there.
    LaunchedEffect(Unit) {
        // Both refresh calls are made in order inside one effect keyed on Unit.
        viewModel.refreshTasks()
        viewModel.refreshReviewCount()
    }

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        BackHeader(navController, "Tasks") {
            // The archive is opened by its fixed route, with no task argument.
            IconButton(onClick = { navController.navigate(KiddoScreen.TaskArchive.route) }) {
                Icon(Icons.Default.Archive, "Archive", tint = Color.White)
            }
            // createRoute() is called with no argument to reach the form for a new task, as the
            // "New task" icon labels it.
            IconButton(onClick = { navController.navigate(KiddoScreen.TaskForm.createRoute()) }) {
                Icon(Icons.Default.Add, "New task", tint = Color.White)
            }
        }

        // weight(1f) makes the list fill the height left after the header, leaving room below for
        // the undo bar instead of pushing it off screen.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The queue entry shows only while AI-suggested tasks wait for review.
            if (reviewCount > 0) item {
                // Tapping anywhere on this highlighted card opens the review screen.
                Card(
                    modifier = Modifier.fillMaxWidth().clickable { navController.navigate(KiddoScreen.TaskReview.route) },
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = Color(0xFFFFF4DC)),
                ) {
                    // The count is shown as a number, so 3 reads "3 suggested to review".
                    Text(
                        "$reviewCount suggested to review",
                        modifier = Modifier.padding(16.dp),
                        color = Color(0xFF8A5A00), fontSize = 14.sp, fontWeight = FontWeight.Bold,
                    )
                }
            }
            // The empty note is a list item, so the review card above it still shows when there
            // are no tasks.
            if (tasks.isEmpty()) item { Text("No tasks yet.", color = Color(0xFF8A90B8), fontSize = 14.sp) }
            // Keyed by task id, so ids must be unique; each card opens the detail route built from
            // its own id.
            items(tasks, key = { it.id }) { task ->
                Card(
                    modifier = Modifier.fillMaxWidth()
                        .clickable { navController.navigate(KiddoScreen.TaskDetail.createRoute(task.id)) },
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White),
                    elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
                ) {
                    // The checkbox reports the new checked value, but the handler ignores it and
                    // always calls completeTask. Disabling it for completed tasks keeps it from
                    // being sent for those.
                    Row(Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                        // Only open tasks can be ticked here; a completed one is reopened through
                        // the undo offer or its detail screen.
                        Checkbox(
                            checked = task.isCompleted,
                            onCheckedChange = { viewModel.completeTask(task.id) },
                            enabled = !task.isCompleted,
                        )
                        // Small gap between the checkbox and the text column.
                        Spacer(Modifier.width(4.dp))
                        Column {
                            // A completed task's title is greyed and struck through; an open one
                            // uses the normal dark colour.
                            Text(
                                task.title,
                                color = if (task.isCompleted) Color(0xFFA2A8CC) else Color(0xFF1B2560),
                                fontSize = 15.sp, fontWeight = FontWeight.Bold,
                                textDecoration = if (task.isCompleted) TextDecoration.LineThrough else TextDecoration.None,
                            )
                            // The due-date line appears only when dueDate is non-null.
                            task.dueDate?.let { Text("Due $it", color = Color(0xFF8A90B8), fontSize = 12.sp) }
                        }
                    }
                }
            }
        }

        // The undo offer stays until the user undoes or dismisses it.
        if (lastCompletedTaskId != null) {
            // The bar sits in the outer Column below the list, not inside it, so it stays fixed at
            // the bottom while the list scrolls.
            Row(
                modifier = Modifier.fillMaxWidth().background(Color(0xFF1B2560)).padding(horizontal = 16.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) pushes Undo and Dismiss to the right edge.
                Text("Task completed", color = Color.White, fontSize = 14.sp, modifier = Modifier.weight(1f))
                // Undo asks the view model to reverse the last completion; the bar disappears only
                // once lastCompletedTaskId becomes null.
                TextButton(onClick = { viewModel.undoLastComplete() }) { Text("Undo", color = Color(0xFF8FC3FF)) }
                // Dismiss closes the bar without reopening the task.
                IconButton(onClick = { viewModel.dismissUndo() }) { Icon(Icons.Default.Close, "Dismiss", tint = Color.White) }
            }
        }
    }
}
