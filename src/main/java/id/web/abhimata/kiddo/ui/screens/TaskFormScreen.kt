/*
 * Creates a new task, or edits an existing one when a task id is given. Every field's value lives
 * in the view model as a flow, and each edit goes back through an update method. Only the
 * half-typed new checklist entry is local state. Order of events: loadForEdit runs when a non-null
 * id arrives; Save calls save(); once saveSuccess becomes true the screen pops itself off the back
 * stack. While loading, only the header and a spinner are shown. A non-null error appears above
 * Save with a Dismiss action.
 */
package id.web.abhimata.kiddo.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import id.web.abhimata.kiddo.ui.viewmodel.TaskFormViewModel

/**
 * These values are both the chip set and the exact strings compared with the view model's
 * priority. A priority not in this list selects no chip. Labels only capitalise the first letter,
 * so "medium" shows as "Medium".
 */
private val PRIORITIES = listOf("low", "medium", "high")

/** Creates a task, or edits the one [taskId] names; goes back once the save succeeds. */
@Composable
fun TaskFormScreen(
    navController: NavController,
    taskId: String?,
    viewModel: TaskFormViewModel = hiltViewModel(),
) {
    // Keyed on taskId, so it runs once when the screen enters composition and again only if taskId
    // changes. A null id loads nothing and leaves the form in create mode.
    LaunchedEffect(taskId) { if (taskId != null) viewModel.loadForEdit(taskId) }

    // Each field shows the flow's current value, so typed text appears only after the matching
    // update method changes that flow.
    val title by viewModel.title.collectAsState()
    val description by viewModel.description.collectAsState()
    val priority by viewModel.priority.collectAsState()
    val dueDate by viewModel.dueDate.collectAsState()
    val checklist by viewModel.checklist.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val isSaving by viewModel.isSaving.collectAsState()
    val saveSuccess by viewModel.saveSuccess.collectAsState()
    val error by viewModel.error.collectAsState()
    // Text for the next checklist entry, held on the screen rather than in the view model and
    // cleared after each Add.
    var newItem by remember { mutableStateOf("") }

    // Runs when saveSuccess changes; the initial false does nothing, and the first true pops back
    // to the previous screen.
    LaunchedEffect(saveSuccess) { if (saveSuccess) navController.popBackStack() }

    Column(Modifier.fillMaxSize().background(Color.White)) {
        // The header title depends on viewModel.isEditMode, a plain property rather than a
        // collected flow.
        BackHeader(navController, if (viewModel.isEditMode) "Edit task" else "New task")

        // While loading, the spinner replaces the form.
        if (isLoading) {
            LoadingBox()
            // Returning from the outer Column lambda skips both the fields and the Save area, so
            // Save cannot be pressed before an edited task has loaded.
            return@Column
        }

        // weight(1f) lets the scrolling fields take the height between the header and the bottom
        // area, keeping Save pinned at the bottom. Padding after verticalScroll scrolls along with
        // the content.
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Method references pass each keystroke straight to the view model.
            OutlinedTextField(title, viewModel::updateTitle, Modifier.fillMaxWidth(), label = { Text("Title") }, singleLine = true)
            OutlinedTextField(description, viewModel::updateDescription, Modifier.fillMaxWidth(), label = { Text("Description") })
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // One chip per entry in PRIORITIES; tapping a chip sends that exact lowercase
                // string.
                PRIORITIES.forEach { p ->
                    FilterChip(
                        selected = priority == p,
                        onClick = { viewModel.updatePriority(p) },
                        label = { Text(p.replaceFirstChar { it.uppercase() }) },
                    )
                }
            }
            // A cleared field means no due date.
            OutlinedTextField(
                value = dueDate.orEmpty(),
                onValueChange = { viewModel.updateDueDate(it.ifBlank { null }) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Due date") },
                placeholder = { Text("YYYY-MM-DD") },
                singleLine = true,
            )

            // Checklist rows are addressed by position, not by any item id.
            Text("Checklist", color = Color(0xFFA2A8CC), fontSize = 12.sp, fontWeight = FontWeight.Bold)
            // Each row's callbacks capture the index from this composition. After removing index 1
            // of three items, the old third item becomes index 1 on the next recomposition.
            checklist.forEachIndexed { index, item ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(
                        value = item.text,
                        onValueChange = { viewModel.updateChecklistItemText(index, it) },
                        modifier = Modifier.weight(1f),
                        singleLine = true,
                    )
                    // Removal is by index, so a click always refers to the row as it was last
                    // drawn.
                    IconButton(onClick = { viewModel.removeChecklistItem(index) }) {
                        // The accessibility label includes the item's text, so each remove button
                        // is told apart by screen readers.
                        Icon(Icons.Default.Close, "Remove ${item.text}", tint = Color(0xFF8A90B8))
                    }
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(newItem, { newItem = it }, Modifier.weight(1f), label = { Text("New item") }, singleLine = true)
                // The typed text is sent before the field is cleared, and it is sent as is, even
                // when blank. Whether a blank item is kept is decided by addChecklistItem.
                TextButton(onClick = { viewModel.addChecklistItem(newItem); newItem = "" }) { Text("Add") }
            }
        }

        Column(Modifier.padding(horizontal = 20.dp, vertical = 16.dp)) {
            // The error row shows only while error is non-null. Dismiss hands the clearing to the
            // view model.
            error?.let {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(it, color = Color(0xFFE53935), fontSize = 13.sp, modifier = Modifier.weight(1f))
                    TextButton(onClick = { viewModel.dismissError() }) { Text("Dismiss") }
                }
            }
            // Disabled while isSaving is true, so repeated taps cannot start a second save while
            // one is in progress.
            Button(
                onClick = { viewModel.save() },
                enabled = !isSaving,
                modifier = Modifier.fillMaxWidth().height(52.dp),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2F8FF0)),
            ) { Text("Save", fontWeight = FontWeight.Bold) }
        }
    }
}
