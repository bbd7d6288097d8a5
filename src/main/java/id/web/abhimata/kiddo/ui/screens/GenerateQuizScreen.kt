/*
 * Builds the quiz generation form and the file attaching behind it. Every field is a StateFlow in
 * GenerateQuizViewModel; the screen collects it and writes back through setters, so the view model
 * holds the form state. generationState drives the button's loading look, the error row and, on
 * success, navigation to the test's chapters. Picked files go from the system picker through
 * stageAttachment, which copies them into the cache on the IO dispatcher, and then into the view
 * model's attachment list. The route arguments set the starting subject and an existing test to
 * attach questions to.
 */
package id.web.abhimata.kiddo.ui.screens

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import id.web.abhimata.kiddo.ui.navigation.KiddoScreen
import id.web.abhimata.kiddo.ui.viewmodel.GenerateQuizViewModel
import id.web.abhimata.kiddo.ui.viewmodel.GenerationState
import id.web.abhimata.kiddo.ui.viewmodel.QuizAttachment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Copies a picked document into a temp file in the cache, so the upload no longer depends on the
 * picker's grant; name and size come from the provider when it reports them.
 */
private fun stageAttachment(context: Context, uri: Uri): QuizAttachment? = runCatching {
    // runCatching wraps everything, so any failure gives null and nothing is added. That includes
    // a query error, a null stream hitting the !!, or an I/O error while copying.
    val resolver = context.contentResolver
    // When the provider gives no display name, this fallback is used: the uri's last path segment,
    // or "attachment".
    var name = uri.lastPathSegment ?: "attachment"
    // -1 marks an unknown size; it is replaced below by the copied file's length.
    var size = -1L
    // Column indexes follow the projection: 0 is DISPLAY_NAME and 1 is SIZE. use closes the cursor
    // even when an exception is thrown.
    resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use { c ->
        if (c.moveToFirst()) {
            c.getString(0)?.let { name = it }
            // SIZE can be null when the provider does not know it, and size then stays -1.
            if (!c.isNull(1)) size = c.getLong(1)
        }
    }
    // Characters other than letters, digits, dot, underscore and hyphen become underscores. "my
    // report (1).pdf" gives the suffix "_my_report__1_.pdf". createTempFile adds a unique part
    // between prefix and suffix, so two picks with the same name do not clash.
    val file = File.createTempFile("quiz_", "_" + name.replace(Regex("[^A-Za-z0-9._-]"), "_"), context.cacheDir)
    // use closes both streams. The copy runs on the caller's thread, which in this file is the IO
    // dispatcher.
    resolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
    // The mime type falls back to application/octet-stream. A provider size of 2048 is kept as is,
    // while -1 is replaced by file.length() of the copy.
    QuizAttachment(name, resolver.getType(uri) ?: "application/octet-stream", if (size >= 0) size else file.length(), file)
}.getOrNull()

/**
 * Quiz generation: subject, instructions (with suggestions), question count, difficulty and files;
 * a generated test opens its chapters.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun GenerateQuizScreen(
    navController: NavController,
    subjectDbId: String?,
    attachToTestId: String?,
    viewModel: GenerateQuizViewModel = hiltViewModel(),
) {
    // Each form field is collected separately. The view model owns the values, and the screen only
    // calls its setters.
    val subjects by viewModel.subjects.collectAsState()
    val selected by viewModel.selectedSubject.collectAsState()
    val instructions by viewModel.instructions.collectAsState()
    val count by viewModel.questionCount.collectAsState()
    val difficulty by viewModel.difficulty.collectAsState()
    val attachments by viewModel.attachments.collectAsState()
    val suggestions by viewModel.suggestions.collectAsState()
    val suggestionsLoading by viewModel.suggestionsLoading.collectAsState()
    val generation by viewModel.generationState.collectAsState()
    val context = LocalContext.current
    // Coroutines launched in this scope are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()

    // Runs again only when attachToTestId changes, and passes null when the route has none.
    LaunchedEffect(attachToTestId) { viewModel.setAttachToTestId(attachToTestId) }
    // The route's subject can only be matched once the subjects have loaded.
    LaunchedEffect(subjects) { viewModel.selectSubjectById(subjectDbId) }
    // A generated test opens at once and this screen leaves the back stack; questions added to a
    // test return to its chapters already below (single top), which reload.
    LaunchedEffect(generation) {
        (generation as? GenerationState.Success)?.let {
            // The Chapters route takes the test id carried by the Success state.
            navController.navigate(KiddoScreen.Chapters.createRoute(it.testId)) {
                popUpTo(KiddoScreen.GenerateQuiz.route) { inclusive = true }
                launchSingleTop = true
            }
        }
    }

    // The system picker returns a content uri (or null when cancelled); its bytes are copied off
    // the main thread.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch {
            // A null staging result is ignored. Only a staged file reaches addAttachment, which
            // runs back on the main thread once withContext returns.
            withContext(Dispatchers.IO) { stageAttachment(context, uri) }?.let { viewModel.addAttachment(it) }
        }
    }

    // Derived on every recomposition. It disables Generate and swaps the button's label for a
    // spinner.
    val loading = generation is GenerationState.Loading
    Column(Modifier.fillMaxSize().background(Color(0xFFF3F4FB))) {
        // The subtitle is the only visible difference between adding to an existing test and
        // making a new one.
        BackHeader(
            navController,
            "Generate quiz",
            if (attachToTestId != null) "More questions for this test" else "AI practice questions",
        )
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            QuizSection("Subject")
            // FlowRow wraps chips onto extra lines. A chip is selected when its id matches the
            // selected subject's id, so no chip is selected while selected is null.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                subjects.forEach { s ->
                    FilterChip(selected = selected?.id == s.id, onClick = { viewModel.selectSubject(s) }, label = { Text(s.name) })
                }
            }

            QuizSection("Instructions")
            OutlinedTextField(
                value = instructions,
                onValueChange = { viewModel.setInstructions(it) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("What should the quiz cover?") },
                minLines = 3,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Suggestions can be requested only once a subject is selected. The small spinner
                // shows beside the button while suggestionsLoading is true.
                TextButton(onClick = { viewModel.requestSuggestions() }, enabled = selected != null) { Text("Suggest ideas") }
                if (suggestionsLoading) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
            }
            // Tapping a suggestion puts it in the instructions.
            suggestions.forEach { s ->
                Text(
                    s,
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Color.White)
                        .clickable { viewModel.applySuggestion(s) }.padding(12.dp),
                    color = Color(0xFF3243A1), fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                )
            }

            QuizSection("Questions")
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Count ± 1 is sent with no bounds applied here: at a count of 1, "−" sends 0.
                OutlinedButton(onClick = { viewModel.setQuestionCount(count - 1) }) { Text("−") }
                Text("$count questions", Modifier.padding(horizontal = 16.dp), color = Color(0xFF1B2560), fontWeight = FontWeight.Black)
                OutlinedButton(onClick = { viewModel.setQuestionCount(count + 1) }) { Text("+") }
            }

            QuizSection("Difficulty")
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The stored value is the lowercase level; the capitalised label is only for
                // display.
                listOf("easy" to "Easy", "medium" to "Medium", "hard" to "Hard").forEach { (level, label) ->
                    FilterChip(selected = difficulty == level, onClick = { viewModel.setDifficulty(level) }, label = { Text(label) })
                }
            }

            QuizSection("Attachments")
            attachments.forEach { a ->
                Row(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Color.White).padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(a.displayName, color = Color(0xFF1B2560), fontSize = 14.sp, fontWeight = FontWeight.Bold)
                        // The KB figure uses integer division, so 1536 bytes show as 1 KB and
                        // anything under 1024 bytes as 0 KB.
                        Text("${a.mimeType} · ${a.sizeBytes / 1024} KB", color = Color(0xFF8A90B8), fontSize = 12.sp)
                    }
                    // Removal hands the attachment object itself to the view model.
                    Icon(
                        Icons.Default.Close, "Remove ${a.displayName}", tint = Color(0xFFE53935),
                        modifier = Modifier.clickable { viewModel.removeAttachment(a) },
                    )
                }
            }
            OutlinedButton(onClick = { picker.launch("*/*") }) { Text("Attach file") }

            (generation as? GenerationState.Error)?.let { e ->
                Row(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Color(0xFFFDEDED)).padding(start = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The row shows only while generationState is Error. Dismiss asks the view
                    // model to clear it through clearError.
                    Text(e.message, Modifier.weight(1f), color = Color(0xFFE53935), fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                    TextButton(onClick = { viewModel.clearError() }) { Text("Dismiss") }
                }
            }
            // Only loading disables Generate. A missing subject or empty instructions still reach
            // generate(), which reads the whole form from the view model.
            Button(
                onClick = { viewModel.generate() },
                enabled = !loading,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF3243A1)),
            ) {
                if (loading) {
                    CircularProgressIndicator(Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
                    Spacer(Modifier.width(10.dp))
                    Text("Generating questions…")
                } else Text("Generate")
            }
        }
    }
}
