/*
 * Shows the parent's list of tests and routes create, edit and delete actions to
 * TestManagementViewModel, which owns the data and the loading, busy and toast flags read from its
 * state flow. Three pieces of local state drive the dialogs: editingTest plus showEditor open
 * TestEditorDialog, and deleteCandidate opens the delete confirmation. The editor hands its raw
 * field values back through onSubmit, and the screen turns them into either a create call or an
 * UpdateTestRequest. Results and errors come back as a toast string, which is shown in a snackbar
 * and then cleared on the view model.
 */
package id.web.abhimata.kiddo.ui.screens

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import id.web.abhimata.kiddo.data.model.Subject
import id.web.abhimata.kiddo.data.model.TestSummary
import id.web.abhimata.kiddo.data.model.UpdateTestRequest
import id.web.abhimata.kiddo.ui.viewmodel.TestManagementViewModel
import kotlinx.coroutines.launch

/**
 * Test management screen. Parent-only: lists the tests and lets the
 * parent create, edit and delete them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TestManagementScreen(
    navController: NavController,
    viewModel: TestManagementViewModel = hiltViewModel(),
) {
    // Every emission of the view model's state recomposes the screen, so loading, list and busy
    // flags always reflect the latest value.
    val state by viewModel.state.collectAsState()
    val snackHost = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    // The editor's mode comes from editingTest: null while showEditor is true means create, and a
    // TestSummary means edit of that test.
    var editingTest by remember { mutableStateOf<TestSummary?>(null) }
    var showEditor by remember { mutableStateOf(false) }
    // A non-null value here is what shows the delete confirmation dialog; setting it back to null
    // closes the dialog.
    var deleteCandidate by remember { mutableStateOf<TestSummary?>(null) }

    // The snackbar is launched in the remembered scope, not in this effect, because clearToast
    // changes the key and restarts the effect, which would cancel a showSnackbar suspended inside
    // it.
    LaunchedEffect(state.toast) {
        state.toast?.let {
            scope.launch { snackHost.showSnackbar(it) }
            viewModel.clearToast()
        }
    }

    Scaffold(
        topBar = { TopAppBar(
            title = { Text("Manage tests", fontWeight = FontWeight.Black) },
            navigationIcon = {
                IconButton(onClick = { navController.popBackStack() }) {
                    Icon(Icons.Filled.ArrowBack, contentDescription = "Back")
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = androidx.compose.ui.graphics.Color(0xFFF3F4FB)
            )
        ) },
        snackbarHost = { SnackbarHost(snackHost) },
        floatingActionButton = {
            if (state.userRole == "parent") {
                // The FAB resets editingTest to null before opening the editor, so a test edited
                // earlier never leaks into a new create dialog.
                FloatingActionButton(
                    onClick = { editingTest = null; showEditor = true },
                    containerColor = androidx.compose.ui.graphics.Color(0xFF3243A1),
                ) { Icon(Icons.Filled.Add, contentDescription = "Add test") }
            }
        },
        containerColor = androidx.compose.ui.graphics.Color(0xFFF3F4FB)
    ) { padding ->
        if (state.userRole != "parent") {
            // Any role other than the exact string "parent" gets only this message, and
            // return@Scaffold skips the loading and list content below.
            Box(Modifier.fillMaxSize().padding(padding), Alignment.Center) {
                Text("Test management is parent-only.",
                    color = androidx.compose.ui.graphics.Color(0xFF8A90B8))
            }
            return@Scaffold
        }
        // While loading, the spinner replaces the whole list, including the empty-state text.
        if (state.loading) {
            Box(Modifier.fillMaxSize().padding(padding), Alignment.Center) {
                CircularProgressIndicator()
            }
        } else {
            // The 96dp bottom content padding lets the last row scroll above the floating add
            // button.
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp),
                contentPadding = PaddingValues(top = 8.dp, bottom = 96.dp),
            ) {
                if (state.tests.isEmpty()) {
                    item {
                        Text(
                            "No tests yet — tap + to create one, or create via Master Manual.",
                            color = androidx.compose.ui.graphics.Color(0xFF7A8096),
                            fontSize = 13.sp,
                            modifier = Modifier.padding(16.dp)
                        )
                    }
                } else {
                    // Keying rows by test_id keeps each row's identity when tests are added or
                    // removed; Compose's lazy lists reject duplicate keys, so ids must be unique.
                    items(state.tests, key = { it.test_id }) { t ->
                        TestManageRow(
                            test = t,
                            onEdit = { editingTest = t; showEditor = true },
                            onDelete = { deleteCandidate = t },
                        )
                    }
                }
            }
        }
    }

    // The dialog is closed as soon as onSubmit runs, without waiting for the request; busy only
    // disables its buttons while the dialog is still open.
    if (showEditor) {
        TestEditorDialog(
            existing = editingTest,
            subjects = state.subjects,
            busy = state.actionInFlight,
            onDismiss = { showEditor = false },
            onSubmit = { subjectId, title, date, dateLabel, bringItems ->
                val cur = editingTest
                if (cur == null) {
                    // New tests send every field, with null for a blank label or bring-items
                    // field; in the edit branch the chosen subjectId is not sent at all.
                    viewModel.createTest(subjectId, title, date, dateLabel, bringItems)
                } else {
                    // Title and date are only sent when they changed. A cleared label or
                    // bring-items field is sent as "", since null would leave the old text.
                    viewModel.updateTest(
                        cur.test_id,
                        UpdateTestRequest(
                            title = if (title != cur.title) title else null,
                            test_date = if (date != cur.test_date) date else null,
                            test_date_label = dateLabel ?: "",
                            bring_items = bringItems ?: "",
                        )
                    )
                }
                showEditor = false
            }
        )
    }

    // Confirming fires deleteTest and closes the dialog right away; the list changes only when the
    // view model publishes new state.
    deleteCandidate?.let { cand ->
        AlertDialog(
            onDismissRequest = { deleteCandidate = null },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.deleteTest(cand.test_id)
                    deleteCandidate = null
                }) { Text("Delete") }
            },
            dismissButton = {
                TextButton(onClick = { deleteCandidate = null }) { Text("Cancel") }
            },
            title = { Text("Delete test?") },
            text = { Text(
                "\"${cand.title}\" and all its chapters + questions will be removed. " +
                "This can't be undone."
            ) }
        )
    }
}

/**
 * Renders one test as a card with a two-line summary on the left and edit and delete icon buttons
 * on the right; both buttons only invoke the callbacks passed in by the screen.
 */
@Composable
private fun TestManageRow(
    test: TestSummary,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = androidx.compose.ui.graphics.Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all width left after the two icon buttons, so long
            // titles wrap (up to two lines) instead of pushing the icons off the card.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    "${test.subject_name} · ${test.title}",
                    color = androidx.compose.ui.graphics.Color(0xFF1B2560),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Black,
                    maxLines = 2
                )
                Spacer(Modifier.height(4.dp))
                // The date line is the raw test_date, followed by " · " and the label only when
                // the label is neither null nor blank.
                Text(
                    text = buildString {
                        append(test.test_date)
                        if (!test.test_date_label.isNullOrBlank()) {
                            append(" · ")
                            append(test.test_date_label)
                        }
                    },
                    color = androidx.compose.ui.graphics.Color(0xFF8A90B8),
                    fontSize = 12.sp
                )
                Spacer(Modifier.height(2.dp))
                // Completed tests show "Completed" instead of readiness, e.g. 12 questions at 40%
                // gives "12 questions · 40% ready", or "12 questions · Completed" once
                // is_completed is true.
                Text(
                    text = buildString {
                        append("${test.question_count} questions")
                        if (test.is_completed) append(" · Completed")
                        else append(" · ${test.readiness_percent}% ready")
                    },
                    color = androidx.compose.ui.graphics.Color(0xFF8A90B8),
                    fontSize = 11.sp
                )
            }
            IconButton(onClick = onEdit) {
                Icon(Icons.Filled.Edit, contentDescription = "Edit",
                    tint = androidx.compose.ui.graphics.Color(0xFF2E5BFF))
            }
            IconButton(onClick = onDelete) {
                Icon(Icons.Filled.Delete, contentDescription = "Delete",
                    tint = androidx.compose.ui.graphics.Color(0xFFD6335A))
            }
        }
    }
}

/**
 * Dialog for create and edit; the subject picker is only shown when
 * creating a new test.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TestEditorDialog(
    existing: TestSummary?,
    subjects: List<Subject>,
    busy: Boolean,
    onDismiss: () -> Unit,
    onSubmit: (subjectId: String, title: String, testDate: String, testDateLabel: String?, bringItems: String?) -> Unit,
) {
    // Edit mode hides the subject picker and changes the button text; the same dialog is used for
    // both modes.
    val isEdit = existing != null
    var expanded by remember { mutableStateOf(false) }
    // Keyed on existing and subjects so the choice resets when either changes; it prefers the
    // test's own subject, else the first subject, and is null when the list is empty.
    var selectedSubject by remember(existing, subjects) {
        mutableStateOf(
            subjects.firstOrNull { it.id == existing?.subject_id } ?: subjects.firstOrNull()
        )
    }
    // Each field is keyed on existing, so opening the editor for a different test starts from that
    // test's values, and create mode starts from empty strings.
    var title by remember(existing) { mutableStateOf(existing?.title ?: "") }
    var testDate by remember(existing) { mutableStateOf(existing?.test_date ?: "") }
    var dateLabel by remember(existing) {
        mutableStateOf(existing?.test_date_label ?: "")
    }
    var bringItems by remember(existing) { mutableStateOf(existing?.bring_items ?: "") }

    // Save or Create is enabled only when nothing is in flight, a subject is set, the title has a
    // non-space character and the whole date string is four, two and two digits joined by hyphens;
    // the date is not trimmed, so surrounding spaces fail.
    val valid = !busy &&
        selectedSubject != null &&
        title.isNotBlank() &&
        testDate.matches(Regex("\\d{4}-\\d{2}-\\d{2}"))

    // Outside taps and back presses are ignored while busy, matching the disabled Cancel button.
    AlertDialog(
        onDismissRequest = { if (!busy) onDismiss() },
        confirmButton = {
            TextButton(
                onClick = {
                    onSubmit(
                        selectedSubject?.id ?: "",
                        title.trim(),
                        testDate,
                        dateLabel.trim().ifBlank { null },
                        bringItems.trim().ifBlank { null },
                    )
                },
                enabled = valid,
            ) { Text(if (isEdit) "Save" else "Create") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, enabled = !busy) { Text("Cancel") }
        },
        title = {
            Text(
                if (isEdit) "Edit test" else "New test",
                fontWeight = FontWeight.Bold,
            )
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Subject picker only when creating.
                if (!isEdit) {
                    // The read-only text field is the menu anchor; tapping it toggles expanded,
                    // and the field shows "Select subject" when nothing is selected.
                    ExposedDropdownMenuBox(
                        expanded = expanded,
                        onExpandedChange = { expanded = !expanded }
                    ) {
                        OutlinedTextField(
                            value = selectedSubject?.name ?: "Select subject",
                            onValueChange = {},
                            modifier = Modifier.fillMaxWidth().menuAnchor(),
                            readOnly = true,
                            label = { Text("Subject") },
                            trailingIcon = {
                                ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
                            },
                        )
                        ExposedDropdownMenu(
                            expanded = expanded,
                            onDismissRequest = { expanded = false }
                        ) {
                            // Picking an item stores that Subject and collapses the menu in one
                            // click.
                            subjects.forEach { s ->
                                DropdownMenuItem(
                                    text = { Text(s.name) },
                                    onClick = { selectedSubject = s; expanded = false }
                                )
                            }
                        }
                    }
                }
                OutlinedTextField(
                    value = title,
                    onValueChange = { title = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Title") },
                )
                // The date is free text; its format is enforced only through valid, which keeps
                // the confirm button disabled until it matches.
                OutlinedTextField(
                    value = testDate,
                    onValueChange = { testDate = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Test date") },
                    placeholder = { Text("YYYY-MM-DD") },
                )
                OutlinedTextField(
                    value = dateLabel,
                    onValueChange = { dateLabel = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Date label (optional)") },
                    placeholder = { Text("e.g. Senin, 6 Jul") },
                )
                // Bring items are kept as one string with line breaks; trimming on submit removes
                // only leading and trailing blank space, not the inner lines.
                OutlinedTextField(
                    value = bringItems,
                    onValueChange = { bringItems = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Bring items (one per line)") },
                    minLines = 2,
                )
            }
        }
    )
}
