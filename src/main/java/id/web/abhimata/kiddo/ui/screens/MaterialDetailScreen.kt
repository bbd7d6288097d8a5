/*
 * Shows one material, loaded through MaterialDetailViewModel.load, which runs again whenever
 * materialId changes. The view model's material and isLoading flows drive the screen. With no
 * material, it shows a spinner while loading and a not-found text otherwise. Once a material
 * exists, it is drawn in a LazyColumn: header and body, attachments, a submission block for class
 * work, the comments and a box for adding one. Submit, unsubmit and posting a comment only call
 * the view model, and the screen redraws when material publishes a new value.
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import id.web.abhimata.kiddo.ui.viewmodel.MaterialDetailViewModel

/**
 * One stream material: body, attachments, due date and state, the student's submission (submit /
 * unsubmit, for class work) and the comments with a box to add one.
 */
@Composable
fun MaterialDetailScreen(
    navController: NavController,
    materialId: String,
    viewModel: MaterialDetailViewModel = hiltViewModel(),
) {
    // Keyed on materialId, so load runs on first composition and again only if the id changes, not
    // on each recomposition.
    LaunchedEffect(materialId) { viewModel.load(materialId) }
    val material by viewModel.material.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    var comment by remember { mutableStateOf("") }

    Column(Modifier.fillMaxSize().background(Color.White)) {
        // The header title is empty until a material has loaded.
        BackHeader(navController, material?.subjectName ?: "")
        HorizontalDivider(color = Color(0xFFEDEFF8))
        val m = material
        // The detail stays on screen while a submit or unsubmit reloads it.
        if (m == null) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // isLoading matters only while material is null: a spinner while a load runs, and
                // the not-found text once it has finished without a material.
                if (isLoading) CircularProgressIndicator() else Text("Material not found.", color = Color(0xFF8A90B8), fontSize = 14.sp)
            }
        } else LazyColumn(
            contentPadding = PaddingValues(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 100.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // accent is the subject colour, used for the state badge and the Submit button.
            val accent = parseScheduleColor(m.subjectColor)
            // Title, author line, state badge with optional due date, and body form a single item,
            // so they scroll as one block.
            item {
                Text(m.title, color = Color(0xFF1B2560), fontSize = 22.sp, fontWeight = FontWeight.Black, lineHeight = 27.sp)
                Text("${m.teacherName} · Posted ${m.postedAt}", color = Color(0xFF8A90B8), fontSize = 12.5.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(8.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        m.state, color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Black,
                        modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(accent).padding(horizontal = 8.dp, vertical = 4.dp),
                    )
                    m.dueDate?.let {
                        Spacer(Modifier.width(10.dp))
                        Text("Due $it", color = Color(0xFFE5484D), fontSize = 12.5.sp, fontWeight = FontWeight.Black)
                    }
                }
                Spacer(Modifier.height(14.dp))
                Text(m.body, color = Color(0xFF3C4478), fontSize = 14.sp, lineHeight = 21.sp, fontWeight = FontWeight.SemiBold)
            }
            // The Attachments label is added only when there is at least one attachment; the items
            // call below adds nothing for an empty list.
            if (m.attachments.isNotEmpty()) item { SectionLabel("Attachments") }
            // Each attachment shows its name with its type upper-cased after it: name "Worksheet"
            // with type "pdf" gives "Worksheet · PDF", and a null type leaves just the name.
            items(m.attachments) { a ->
                Text(
                    listOfNotNull(a.name, a.type?.uppercase()).joinToString(" · "),
                    color = Color(0xFF2F8FF0), fontSize = 13.5.sp, fontWeight = FontWeight.Bold,
                )
            }
            // Only class work takes a submission.
            if (m.kind == "WORK") item {
                SectionLabel("Your work")
                // isSubmitted decides between the submitted line with Unsubmit and the Submit
                // button in the subject colour.
                if (m.isSubmitted) {
                    // A null submittedAt becomes an empty string, so the line reads "Submitted".
                    // The file name is joined on only when it is non-null.
                    Text(
                        listOfNotNull("Submitted ${m.submittedAt.orEmpty()}", m.submissionFileName).joinToString(" · "),
                        color = Color(0xFF2FA86A), fontSize = 13.sp, fontWeight = FontWeight.Bold,
                    )
                    OutlinedButton(onClick = { viewModel.unsubmitWork() }) { Text("Unsubmit") }
                } else {
                    Button(
                        onClick = { viewModel.submitWork() },
                        colors = ButtonDefaults.buttonColors(containerColor = accent),
                    ) { Text("Submit", fontWeight = FontWeight.Bold) }
                }
            }
            // The count is the size of the comments list the material currently carries.
            item { SectionLabel("Comments (${m.comments.size})") }
            // Keyed by comment id, so each row keeps its identity when a reload adds or reorders
            // comments.
            items(m.comments, key = { it.id }) { c ->
                Column {
                    // Comments from a teacher get a "(teacher)" suffix after the author's name.
                    Text(
                        if (c.isTeacher) "${c.authorName} (teacher)" else c.authorName,
                        color = Color(0xFF1B2560), fontSize = 13.sp, fontWeight = FontWeight.Black,
                    )
                    Text(c.text, color = Color(0xFF3C4478), fontSize = 13.5.sp)
                    Text(c.createdAt, color = Color(0xFFA2A8CC), fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                }
            }
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) gives the text field the row's remaining width and leaves the
                    // Post button its natural size.
                    OutlinedTextField(
                        value = comment, onValueChange = { comment = it },
                        placeholder = { Text("Add a comment") }, modifier = Modifier.weight(1f),
                    )
                    // The view model ignores blank text; the box is cleared either way.
                    TextButton(onClick = { viewModel.addComment(comment); comment = "" }) { Text("Post") }
                }
            }
        }
    }
}

/**
 * A full-width heading whose 12.dp top padding adds to the list's 8.dp spacing whenever it starts
 * an item.
 */
@Composable
private fun SectionLabel(text: String) {
    Text(
        text, modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
        color = Color(0xFF1B2560), fontSize = 15.sp, fontWeight = FontWeight.Black,
    )
}
