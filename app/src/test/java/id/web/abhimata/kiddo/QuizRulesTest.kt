/*
 * Checks the view models behind the test, quiz, chapter, generation and management screens against
 * the backend as the student. Most tests build the view models from the running activity's Hilt
 * factory instead of navigating to them. viewModel passes route arguments through the creation
 * extras, and until idles the main looper between checks so that work launched outside composition
 * runs. emptyTest creates a test without questions as the parent over HTTP. The first test drives
 * the UI, and the last mounts the management screen through reflection to see both the student's
 * view and the server's refusal.
 */
package id.web.abhimata.kiddo

import android.os.Looper
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.core.os.bundleOf
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.navigation.NavHostController
import id.web.abhimata.kiddo.ui.viewmodel.ChaptersViewModel
import id.web.abhimata.kiddo.ui.viewmodel.GenerateQuizViewModel
import id.web.abhimata.kiddo.ui.viewmodel.GenerationState
import id.web.abhimata.kiddo.ui.viewmodel.QuizAttachment
import id.web.abhimata.kiddo.ui.viewmodel.TestManagementViewModel
import id.web.abhimata.kiddo.ui.viewmodels.QuizViewModel
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules, branches and error paths under tests, quiz generation and test management, against the stand-in as the student. */
@RunWith(RobolectricTestRunner::class)
class QuizRulesTest {
    @get:Rule(order = 0)
    val standIn = StandInRule(signedInAs = "student")

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /** A view model built by Hilt as a screen gets it, with [args] as its route arguments. */
    private inline fun <reified VM : ViewModel> viewModel(key: String = "vm", vararg args: Pair<String, String>): VM {
        val activity = compose.activity
        // SavedStateHandle takes its initial values from DEFAULT_ARGS_KEY, so these pairs become
        // the view model's route arguments, such as testId.
        val extras = MutableCreationExtras(activity.defaultViewModelCreationExtras).apply { set(DEFAULT_ARGS_KEY, bundleOf(*args)) }
        // Instances are kept in the activity's store under key, so getting two instances of one
        // class needs distinct keys, as with empty and missing below.
        return ViewModelProvider.create(activity.viewModelStore, activity.defaultViewModelProviderFactory, extras)[key, VM::class]
    }

    /** Waits until [done], running what the main looper holds (view-model work started outside compose). */
    private fun until(done: () -> Boolean) = compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); done() }

    /** A test the parent creates; it has no questions yet. */
    private fun emptyTest(): String = standIn.call(
        "POST", "api/v1/tests", standIn.login("parent"), """{"subject_id":"s01","title":"Fractions","test_date":"2030-01-15"}""",
    ).getAsJsonObject("data").get("test_id").asString

    @Test
    fun moreQuestionsFromChaptersGoIntoThatTestForItsSubject() {
        compose.viaHubTo("Tests")
        compose.waitForText("Unit 3: Addition and Subtraction")
        compose.onNodeWithText("Unit 3: Addition and Subtraction").performClick()
        compose.waitForText("Generate more questions")
        compose.onNodeWithText("Generate more questions").performClick()
        // The route's subject is picked once the subjects load, which fills in its template.
        compose.waitForText("Create a multiple-choice quiz on Mathematics", substring = true)
        compose.onNodeWithText("More questions for this test").assertExists()
        // The route already fixed the subject and the target test, so Generate adds chapters to
        // that test instead of creating a new one.
        compose.scrollTap("Generate")
        // Back on the same test's chapters, which now hold the new one (named after the instructions).
        compose.waitForText("Adding tens")
        // The list reloads on return, so the new chapter may come a moment later.
        compose.waitUntil(10_000) {
            // A scroll to a row that is not there yet throws, and runCatching turns that into
            // another try. The text is the instructions cut to 40 characters, matched exactly as
            // the chapter's name.
            runCatching { compose.onNode(hasScrollAction()).performScrollToNode(hasText("Create a multiple-choice quiz on Mathema")) }.isSuccess
        }
        // 15 is the default count, since nothing on the form was changed.
        compose.onNodeWithText("15 questions").assertExists()
        compose.onNodeWithText("Unit 3: Addition and Subtraction").assertExists()
        // Back leaves the chapters for the tests list, and its heading shows the app returned
        // there.
        compose.activity.onBackPressedDispatcher.onBackPressed()
        compose.waitForText("Next test")
    }

    @Test
    fun generationValidatesClampsSendsAttachmentsAndReportsServerErrors() {
        val vm = viewModel<GenerateQuizViewModel>()
        // Waits for the subject list that selectSubjectById picks from.
        until { vm.subjects.value.isNotEmpty() }
        vm.generate()
        // With no subject selected, generate fails at once with a validation error.
        assertEquals(GenerationState.Error("Please select a subject first."), vm.generationState.value)

        // Bahasa subjects get an Indonesian template; typed text survives a change of subject.
        vm.selectSubjectById("s04")
        assertEquals("id", vm.subjectLanguage())
        assertTrue(vm.instructions.value.startsWith("Buat kuis pilihan ganda tentang Bahasa Indonesia"))
        vm.setInstructions("  abc  ")
        vm.selectSubjectById("s03")
        assertEquals("en" to "  abc  ", vm.subjectLanguage() to vm.instructions.value)
        vm.generate()
        // Three letters of instructions, even with spaces around them, are refused as too short.
        assertEquals(GenerationState.Error("Instructions are too short."), vm.generationState.value)
        vm.clearError()
        assertEquals(GenerationState.Idle, vm.generationState.value)

        vm.setQuestionCount(40)
        // Counts are clamped: 40 becomes the maximum of 30, and below, 5 becomes the minimum of
        // 15.
        assertEquals(30, vm.questionCount.value)
        vm.setQuestionCount(5)
        // An unknown difficulty is not kept, and the difficulty ends as medium.
        vm.setDifficulty("extreme")
        assertEquals(15 to "medium", vm.questionCount.value to vm.difficulty.value)

        // A picked file arrives as an attachment with a temp file (the picker's part is not driven here).
        fun staged(name: String) = File.createTempFile("quiz", name).let { f ->
            f.writeText("Notes on leaves."); QuizAttachment(name, "text/plain", f.length(), f)
        }
        val kept = staged("photosynthesis.txt")
        val dropped = staged("draft.txt")
        vm.addAttachment(kept)
        vm.addAttachment(dropped)
        vm.removeAttachment(dropped)
        assertEquals(listOf(kept), vm.attachments.value)
        // Removing an attachment deletes its temp file straight away, while the kept one remains
        // until generation.
        assertFalse(dropped.tempFile.exists())

        vm.setInstructions("Plants and leaves")
        // This time validation passes, and the stream ends in a Success that carries the new
        // test's id.
        vm.generate()
        until { vm.generationState.value is GenerationState.Success }
        // The attachment list is empty once generation has succeeded.
        assertEquals(emptyList<QuizAttachment>(), vm.attachments.value)
        // The temp file goes once the stream has ended.
        until { !kept.tempFile.exists() }
        // The stand-in builds its questions from the request's words, the file's name among them.
        val id = (vm.generationState.value as GenerationState.Success).testId
        val detail = standIn.call("GET", "api/v1/tests/test/$id", standIn.login("student")).getAsJsonObject("data")
        // The 15 is the count clamped earlier from 5.
        assertEquals(15, detail.get("total_questions").asInt)
        assertTrue(detail.getAsJsonArray("questions").toString().contains("photosynthesis"))

        // The server's error event reaches the state as its message.
        vm.setAttachToTestId("test-missing")
        vm.generate()
        until { vm.generationState.value is GenerationState.Error }
        assertEquals(GenerationState.Error("Test not found"), vm.generationState.value)
    }

    @Test
    fun aQuizSendsTheLastChoicePerQuestionAndShowsTheServersScore() {
        val quiz = viewModel<QuizViewModel>()
        // test3 is a seeded test with the two questions q10 and q11.
        quiz.loadTest("test3")
        until { quiz.uiState.value.test != null }
        quiz.selectAnswer("q10", 0)
        quiz.selectAnswer("q10", 1)
        quiz.nextQuestion()
        // The first nextQuestion only moves on; the second, made on the last question, submits.
        assertEquals(1, quiz.uiState.value.currentQuestionIndex)
        quiz.nextQuestion()
        // The score comes from the server, so finishing is awaited rather than read at once.
        until { quiz.uiState.value.isFinished }
        // q10 right with its second choice, q11 left unanswered: 1 of 2, 50 percent.
        assertEquals(1 to 50, quiz.uiState.value.correctCount to quiz.uiState.value.score)
    }

    @Test
    fun aTestWithoutQuestionsIsOneRowAndCannotBeSubmittedAndAMissingOneShowsTheError() {
        val id = emptyTest()
        val chapters = viewModel<ChaptersViewModel>("empty", "testId" to id)
        until { !chapters.state.value.loading }
        // single fails unless a test without questions gives exactly one chapter row, named after
        // the test, with 0 questions and no best score.
        val row = chapters.state.value.chapters.single()
        assertEquals(listOf<Any?>("Fractions", 0, null), listOf(row.chapterName, row.questionCount, row.bestPercentage))
        assertEquals("Fractions", chapters.state.value.summary?.title)

        val quiz = viewModel<QuizViewModel>()
        quiz.loadTest(id)
        until { quiz.uiState.value.test != null }
        // On a test without questions, nextQuestion must not submit: loading ends and the quiz
        // stays unfinished.
        quiz.nextQuestion()
        until { !quiz.uiState.value.isLoading }
        assertFalse(quiz.uiState.value.isFinished)

        // A separate key keeps this instance apart from the one above.
        val missing = viewModel<ChaptersViewModel>("missing", "testId" to "test-missing")
        until { !missing.state.value.loading }
        // The server's not-found message becomes the state's error, and nothing else is filled in.
        assertEquals("Test not found", missing.state.value.error)
        assertEquals(emptyList<Any>(), missing.state.value.chapters)
        assertNull(missing.state.value.detail)
    }

    @Test
    fun aStudentSeesTheParentOnlyMessageAndTheServerRefusesTheirChanges() {
        val vm = viewModel<TestManagementViewModel>()
        // The screen shown as its route would show it (test code is compiled without the Compose plugin, hence reflection).
        val screen = Class.forName("id.web.abhimata.kiddo.ui.screens.TestManagementScreenKt").methods.single { it.name == "TestManagementScreen" }
        val nav = NavHostController(compose.activity)
        // The lambda is the composable content that setContent expects, and it calls the screen
        // with the composer it is given.
        val content: (Composer, Int) -> Unit = { composer, _ -> screen.invoke(null, nav, vm, composer, 0, 0) }
        val view = ComposeView(compose.activity)
        // setContent is called reflectively, with the lambda passed as a Function2.
        ComposeView::class.java.getMethod("setContent", Function2::class.java).invoke(view, content)
        // This replaces the activity's own content, so only the management screen is shown.
        compose.activity.setContentView(view)
        until { !vm.state.value.loading }
        compose.waitForText("Test management is parent-only.")
        // A student is given no add button.
        assertTrue(compose.onAllNodes(hasContentDescription("Add test")).fetchSemanticsNodes().isEmpty())
        // Calling the view model directly sends the create request anyway, and the server's
        // refusal must appear on screen.
        vm.createTest("s01", "Sneaky", "2030-01-15", null, null)
        until { compose.onAllNodes(hasText("Only a parent can manage tests")).fetchSemanticsNodes().isNotEmpty() }
    }
}
