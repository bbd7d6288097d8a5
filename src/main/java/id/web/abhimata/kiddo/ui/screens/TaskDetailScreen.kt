/*
 * Shows one task in full and sends the user's task actions to TaskDetailViewModel. The screen
 * reloads the task whenever its back stack entry returns to the top. It collects the task, loading
 * and deleted flows and shows a spinner, a not-found message or the task body. Three remembered
 * flags open the snooze, postpone and delete dialogs, and each confirm callback calls the view
 * model and then clears its flag. Deleting does not navigate directly: the screen pops only once
 * the deleted flow turns true.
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import id.web.abhimata.kiddo.ui.navigation.KiddoScreen
import id.web.abhimata.kiddo.ui.viewmodel.TaskDetailViewModel

/**
 * Matches the priority case-insensitively, so "HIGH" and "high" get the same red. Null and every
 * value other than high or low get the amber default.
 */
private fun priorityColor(priority: String?): Color = when (priority?.lowercase()) {
    "high" -> Color(0xFFE53935)
    "low"  -> Color(0xFF8A90B8)
    else   -> Color(0xFFF5A623)
}

/**
 * Reads the stored value with the fixed pattern year-month-day and the US locale, then rewrites it
 * as full weekday name, short month and two-digit day in the device locale. Null becomes a
 * placeholder, and any parse failure shows the raw string unchanged.
 */
private fun formatDueDate(dueDate: String?): String {
    if (dueDate == null) return "No due date"
    return try {
        // A new formatter is built on each call; SimpleDateFormat keeps mutable state and is not
        // thread-safe, so a local instance is never shared. parse(String) need not consume the
        // whole input, so a date followed by extra text still parses.
        val sdf = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
        val date = sdf.parse(dueDate)
        // parse(String) throws ParseException instead of returning null, so the assertion does not
        // fail on bad input; the catch below handles every exception from either step.
        java.text.SimpleDateFormat("EEEE, MMM dd", java.util.Locale.getDefault()).format(date!!)
    } catch (_: Exception) { dueDate }
}

/**
 * taskId is the only input that selects the task. The view model comes from Hilt by default,
 * scoped to the current navigation entry.
 */
@Composable
fun TaskDetailScreen(
    navController: NavController,
    taskId: String,
    viewModel: TaskDetailViewModel = hiltViewModel(),
) {
    // Reading .value during composition makes this composable recompose on every back stack
    // change, and the effect below is keyed on that value.
    val backStackEntry = navController.currentBackStackEntryAsState().value
    // Keyed on the back stack entry so the task reloads each time this screen returns to the top,
    // for example after the edit form pops. The route check skips the runs caused by another
    // destination being pushed on top, and the first run, keyed on no entry yet: each run checks
    // the entry it is keyed on, so one return loads once.
    LaunchedEffect(taskId, backStackEntry) {
        if (backStackEntry?.destination?.route == KiddoScreen.TaskDetail.route) {
            viewModel.load(taskId)
        }
    }

    // All three values come from view model flows. Each change recomposes the screen, and none of
    // them is written here.
    val task by viewModel.task.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val deleted by viewModel.deleted.collectAsState()

    // Plain remember keeps the dialog flags across recompositions but not across activity
    // recreation, so an open dialog closes on a configuration change.
    var showDeleteConfirm by remember { mutableStateOf(false) }
    var showPostponeDialog by remember { mutableStateOf(false) }
    var showSnoozeDialog by remember { mutableStateOf(false) }

    // Keyed on deleted, so it runs again only when the flag changes, and it pops only on the
    // change to true. If the flow is already true when the screen first composes, the screen pops
    // at once.
    LaunchedEffect(deleted) { if (deleted) navController.popBackStack() }

    // The picker's amount, unit and datetime go to postpone unchanged. The flag is cleared after
    // the call, so the dialog closes whatever the call does.
    if (showPostponeDialog) {
        DurationPickerDialog(
            title = "Postpone to…",
            onDismiss = { showPostponeDialog = false },
            onConfirm = { amount, unit, datetime ->
                viewModel.postpone(amount, unit, datetime)
                showPostponeDialog = false
            },
        )
    }
    // Same pattern as the postpone dialog, but the values go to snooze.
    if (showSnoozeDialog) {
        DurationPickerDialog(
            title = "Snooze until…",
            onDismiss = { showSnoozeDialog = false },
            onConfirm = { amount, unit, datetime ->
                viewModel.snooze(amount, unit, datetime)
                showSnoozeDialog = false
            },
        )
    }

    // The flag is cleared before deleteTask, so the dialog closes at once. Leaving the screen is
    // left to the deleted effect above.
    if (showDeleteConfirm) {
        AlertDialog(
            onDismissRequest = { showDeleteConfirm = false },
            title = { Text("Delete task?") },
            text = { Text("This will permanently delete this task.") },
            confirmButton = {
                TextButton(onClick = { showDeleteConfirm = false; viewModel.deleteTask() }) {
                    Text("Delete")
                }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteConfirm = false }) { Text("Cancel") }
            },
        )
    }

    // The header stays at the top. Below it, the scrolling body takes the remaining height and the
    // completion button stays under it.
    Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
        // Header
        Box(modifier = Modifier.fillMaxWidth().background(Color.White).padding(start = 20.dp, top = 52.dp, end = 20.dp, bottom = 20.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Box(
                    modifier = Modifier.size(38.dp).clip(RoundedCornerShape(13.dp))
                        .background(Color(0xFFF3F4FB)).clickable { navController.popBackStack() },
                    contentAlignment = Alignment.Center,
                ) { Icon(Icons.Default.ArrowBack, "Back", tint = Color(0xFF1B2560)) }
                // Edit and delete appear only while a task is held. They stay hidden when the task
                // is missing, but they can show during a reload, because the loading flag does not
                // clear the task.
                if (task != null) {
                    Row {
                        Box(
                            modifier = Modifier.size(38.dp).clip(RoundedCornerShape(13.dp))
                                .background(Color(0xFFF3F4FB))
                                .clickable { navController.navigate(KiddoScreen.TaskForm.createRoute(taskId)) },
                            contentAlignment = Alignment.Center,
                        ) { Icon(Icons.Default.Edit, "Edit task", modifier = Modifier.size(18.dp), tint = Color(0xFF1B2560)) }
                        Spacer(Modifier.width(10.dp))
                        Box(
                            modifier = Modifier.size(38.dp).clip(RoundedCornerShape(13.dp))
                                .background(Color(0xFFFDEDED)).clickable { showDeleteConfirm = true },
                            contentAlignment = Alignment.Center,
                        ) { Icon(Icons.Default.Delete, "Delete task", modifier = Modifier.size(18.dp), tint = Color(0xFFE53935)) }
                    }
                }
            }
        }

        HorizontalDivider(color = Color(0xFFEDEFF8))

        // Loading is checked before the task, so a reload shows the spinner even while an older
        // task is still held.
        if (isLoading) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        } else if (task == null) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("Task not found.", color = Color(0xFF8A90B8), fontSize = 14.sp)
            }
        } else {
            // task is a delegated property and cannot be smart-cast, so a local copy gives one
            // stable value for the content and every lambda below.
            val t = task!!
            // A plain substring check on the title, ignoring case: "Math quiz" matches, and so
            // does "Contest prep", because it contains "test".
            val isTestLinked = t.title.contains("Test", ignoreCase = true) || t.title.contains("Quiz", ignoreCase = true)

            // weight(1f) gives the list the height left after the header and the bottom button
            // column, which keeps that button on screen.
            LazyColumn(
                modifier = Modifier.fillMaxSize().weight(1f),
                contentPadding = PaddingValues(start = 20.dp, end = 20.dp, top = 4.dp, bottom = 32.dp),
            ) {
                // The whole body is one item, so it is composed as a single block rather than row
                // by row.
                item {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            modifier = Modifier.clip(RoundedCornerShape(8.dp))
                                .background(priorityColor(t.priority).copy(alpha = 0.12f))
                                .padding(horizontal = 10.dp, vertical = 4.dp),
                        ) {
                            // Capitalises the first character, so "low" shows "Low priority". Null
                            // shows "Normal priority" and uses the amber default color.
                            Text(
                                text = "${t.priority?.replaceFirstChar { it.uppercase() } ?: "Normal"} priority",
                                color = priorityColor(t.priority), fontSize = 12.sp, fontWeight = FontWeight.Bold,
                            )
                        }
                        Spacer(Modifier.width(8.dp))
                        // The source chip appears only when the task has a source, with its first
                        // letter capitalised.
                        if (t.source != null) {
                            Box(
                                modifier = Modifier.clip(RoundedCornerShape(8.dp))
                                    .background(Color(0xFFF3F4FB))
                                    .padding(horizontal = 10.dp, vertical = 4.dp),
                            ) {
                                Text(
                                    text = t.source.replaceFirstChar { it.uppercase() },
                                    color = Color(0xFF6E76AE), fontSize = 12.sp, fontWeight = FontWeight.Bold,
                                )
                            }
                        }
                    }
                    Spacer(Modifier.height(16.dp))
                    Text(
                        text = t.title,
                        color = Color(0xFF1B2560), fontSize = 22.sp, fontWeight = FontWeight.Black,
                        lineHeight = 27.sp,
                    )
                    Spacer(Modifier.height(12.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Default.CalendarToday, null, tint = Color(0xFFA2A8CC), modifier = Modifier.size(16.dp))
                        Spacer(Modifier.width(6.dp))
                        Text(formatDueDate(t.dueDate), color = Color(0xFF6E76AE), fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                    }
                    HorizontalDivider(modifier = Modifier.padding(vertical = 20.dp), color = Color(0xFFEDEFF8))
                    // A null, empty or whitespace-only description shows the placeholder text.
                    Text(
                        text = t.description?.takeIf { it.isNotBlank() } ?: "No additional details.",
                        color = Color(0xFF3C4478), fontSize = 14.sp, fontWeight = FontWeight.SemiBold, lineHeight = 21.sp,
                    )
                    val checklist = t.checklist
                    // A null or empty checklist hides the whole section, divider included. With
                    // three items and two done, the header reads "Checklist — 2/3 done".
                    if (!checklist.isNullOrEmpty()) {
                        HorizontalDivider(modifier = Modifier.padding(vertical = 20.dp), color = Color(0xFFEDEFF8))
                        Text("Checklist — ${checklist.count { it.is_done }}/${checklist.size} done", color = Color(0xFFA2A8CC), fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(6.dp))
                        // The row and the checkbox both toggle by position in the list, so tapping
                        // either the text or the box flips the same item.
                        checklist.forEachIndexed { index, item ->
                            Row(
                                modifier = Modifier.fillMaxWidth().clickable { viewModel.toggleChecklistItem(index) },
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Checkbox(
                                    checked = item.is_done,
                                    onCheckedChange = { viewModel.toggleChecklistItem(index) },
                                    colors = CheckboxDefaults.colors(checkedColor = Color(0xFF2F8FF0)),
                                )
                                Text(
                                    text = item.text,
                                    color = if (item.is_done) Color(0xFFA2A8CC) else Color(0xFF3C4478),
                                    fontSize = 14.sp,
                                    textDecoration = if (item.is_done) TextDecoration.LineThrough else TextDecoration.None,
                                )
                            }
                        }
                    }
                    // Snooze and postpone are offered only for incomplete tasks. Postpone also
                    // needs isPostponable.
                    if (!t.isCompleted) {
                        Spacer(Modifier.height(20.dp))
                        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                            OutlinedButton(
                                onClick = { showSnoozeDialog = true },
                                colors = ButtonDefaults.outlinedButtonColors(contentColor = Color(0xFF6E76AE)),
                            ) { Text("Snooze", fontSize = 13.sp, fontWeight = FontWeight.Bold) }
                            if (t.isPostponable) OutlinedButton(
                                onClick = { showPostponeDialog = true },
                                colors = ButtonDefaults.outlinedButtonColors(contentColor = Color(0xFF6E76AE)),
                            ) { Text("Postpone", fontSize = 13.sp, fontWeight = FontWeight.Bold) }
                        }
                        // The counter shows only after at least one postpone. A count of 1 reads
                        // "Postponed 1 time" and a count of 3 reads "Postponed 3 times".
                        if (t.postponeCount > 0) {
                            Spacer(Modifier.height(6.dp))
                            Text("Postponed ${t.postponeCount} time${if (t.postponeCount == 1) "" else "s"}", color = Color(0xFFA2A8CC), fontSize = 11.sp)
                        }
                    }
                    // The quiz button appears only for titles matching the check above. The route
                    // is built from the loaded task's id, not from the taskId parameter.
                    if (isTestLinked) {
                        Spacer(Modifier.height(24.dp))
                        OutlinedButton(
                            onClick = {
                                navController.navigate(KiddoScreen.Quiz.createRoute(t.id))
                            },
                            modifier = Modifier.fillMaxWidth().height(48.dp),
                            shape = RoundedCornerShape(14.dp),
                            colors = ButtonDefaults.outlinedButtonColors(contentColor = Color(0xFF1B2560)),
                        ) {
                            Text("Mulai Latihan Soal (Quiz)", fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }

            // Bottom action buttons
            Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp)) {
                // Both branches call toggleComplete. The completed flag only chooses an outlined
                // "Mark Incomplete" or a filled "Mark Done" button.
                if (t.isCompleted) {
                    OutlinedButton(
                        onClick = { viewModel.toggleComplete() },
                        modifier = Modifier.fillMaxWidth().height(52.dp),
                        shape = RoundedCornerShape(16.dp),
                    ) { Text("Mark Incomplete", fontWeight = FontWeight.Bold) }
                } else {
                    Button(
                        onClick = { viewModel.toggleComplete() },
                        modifier = Modifier.fillMaxWidth().height(52.dp),
                        shape = RoundedCornerShape(16.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2F8FF0)),
                    ) { Text("Mark Done", fontWeight = FontWeight.Bold) }
                }
            }
        }
    }
}
