/*
 * Walks the task screens through MainActivity's real UI with the Compose test APIs, tapping what a
 * student would. Each test then reads the backend through standIn to confirm that changes were
 * stored, not only shown. Every test reaches the list through openTasks from the home screen, so
 * that route must work for any test to pass. The helpers wait or retry for up to ten seconds
 * because list refreshes briefly take rows out of the semantics tree, and a one-shot lookup at
 * such a moment would throw. Screenshots are taken at set points in the flows.
 */
package id.web.abhimata.kiddo

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Tasks as a signed-in student uses them: task list, detail, form, archive and review queue. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A tall screen fits every list; width stays at the default (a wider one stalls dialogs with text fields).
@Config(qualifiers = "h1000dp")
class TasksJobTest {
    /**
     * Order 0 makes this rule wrap the compose rule, so it is in place before MainActivity
     * launches and sends its first requests.
     */
    @get:Rule(order = 0)
    val standIn = StandInRule(signedInAs = "student")

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Obtained lazily, on the first backend read, apart from the app's own session. It is used
     * only to read back what the backend holds.
     */
    private val token by lazy { standIn.login("student") }

    /** What the backend now holds, read as another client would. */
    private fun backend(path: String) = standIn.call("GET", path, token).get("data")
    /**
     * The reply's data field as one task object, e.g. for "t1".
     */
    private fun task(id: String): JsonObject = backend("api/tasks/$id").asJsonObject
    /**
     * Titles of every entry in a list reply such as api/tasks or api/tasks/archive.
     */
    private fun titles(path: String) = backend(path).asJsonArray.map { it.asJsonObject.get("title").asString }

    /** Taps the node showing [text], retried while a list refresh has it out of the tree for a moment. */
    private fun tap(text: String) = compose.waitUntil(10_000) { runCatching { compose.onNodeWithText(text).performClick() }.isSuccess }
    /**
     * Unlike tap, there is no retry: exactly one node must match at the moment of the call.
     */
    private fun tapIcon(description: String) = compose.onNodeWithContentDescription(description).performClick()
    /**
     * Done once no node shows the text, for example a snackbar that has closed or a row that has
     * left the list.
     */
    private fun gone(text: String) = compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }
    /**
     * The box must have an ancestor whose text matches the title, which ties each checkbox to its
     * own row.
     */
    private fun checkboxOf(title: String) = compose.onNode(isToggleable() and hasAnyAncestor(hasText(title)))
    /** Ticks the row's box; a refresh may drop the rows for a moment, so the tap is retried until it lands. */
    private fun tick(title: String) = compose.waitUntil(10_000) { runCatching { checkboxOf(title).performClick() }.isSuccess }
    /** Waits for the row's box to show [on]; a refresh may drop the rows for a moment. */
    private fun waitTicked(title: String, on: Boolean) = compose.waitUntil(10_000) {
        // onAllNodes with any means an empty or half-built tree during a refresh only leads to
        // another poll, not an exception.
        compose.onAllNodes(isToggleable() and hasAnyAncestor(hasText(title))).fetchSemanticsNodes()
            .any { it.config[SemanticsProperties.ToggleableState] == ToggleableState(on) }
    }

    /** Home → "More" (navigation hub) → "Tasks" card, the way the app leads there. */
    private fun openTasks() {
        compose.waitForText("More")
        tap("More")
        compose.waitForText("Jump to any screen")
        tap("Tasks")
        // Waiting for the first task's title makes sure the list has loaded before a test taps in
        // it.
        compose.waitForText("Finish maths worksheet")
    }

    @Test
    fun listCompletesATaskAndUndoesIt() {
        openTasks()
        // The banner counts the tasks waiting for review.
        compose.waitForText("2 suggested to review")
        // Checks the starting state first, so the later ticked reading comes from this tap.
        waitTicked("Finish maths worksheet", false)
        tick("Finish maths worksheet")
        compose.waitForText("Task completed")
        waitTicked("Finish maths worksheet", true)
        // The backend's copy must also be completed, not only the box on screen.
        assertTrue(task("t1").get("isCompleted").asBoolean)

        // Undo closes the snackbar and reverts t1, both on screen and on the backend.
        tap("Undo")
        gone("Task completed")
        waitTicked("Finish maths worksheet", false)
        assertFalse(task("t1").get("isCompleted").asBoolean)

        // Dismissing the offer keeps the completion.
        waitTicked("Pack recorder for music", false)
        tick("Pack recorder for music")
        compose.waitForText("Task completed")
        tapIcon("Dismiss")
        gone("Task completed")
        waitTicked("Pack recorder for music", true)
        assertTrue(task("t2").get("isCompleted").asBoolean)
        // Taken after the second completion, with t2 ticked.
        screenshot(compose.activity, "tasks.png")
    }

    @Test
    fun detailTicksChecklistPostponesSnoozesCompletesEditsAndDeletes() {
        openTasks()
        tap("Finish maths worksheet")
        // The counter starts at 1 of 3 done; ticking an open item raises it to 2.
        compose.waitForText("Checklist — 1/3 done")
        tap("Sums 11-20")
        compose.waitForText("Checklist — 2/3 done")

        tap("Postpone")
        compose.waitForText("Postpone to…")
        // OK accepts the dialog's preset choice, and the detail then shows the postpone count.
        tap("OK")
        compose.waitForText("Postponed 1 time")
        tap("Snooze")
        compose.waitForText("Snooze until…")
        tap("OK")
        // Polls the backend, not the screen, until snoozedUntil is no longer JSON null.
        compose.waitUntil(10_000) { !task("t1").get("snoozedUntil").isJsonNull }

        // The button label switches between Mark Done and Mark Incomplete with the task's state,
        // on screen and on the backend.
        tap("Mark Done")
        compose.waitForText("Mark Incomplete")
        assertTrue(task("t1").get("isCompleted").asBoolean)
        tap("Mark Incomplete")
        compose.waitForText("Mark Done")
        screenshot(compose.activity, "task_detail.png")

        // Edit goes to the form filled with the task; saving returns to the reloaded detail.
        tapIcon("Edit task")
        // hasSetTextAction limits the match to editable fields, so the title shown as plain text
        // cannot match.
        val titleField = hasSetTextAction() and hasText("Finish maths worksheet")
        compose.waitUntil(10_000) { compose.onAllNodes(titleField).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(titleField).performTextReplacement("Finish maths homework")
        tap("Save")
        compose.waitForText("Mark Done")
        compose.waitForText("Finish maths homework")

        tapIcon("Delete task")
        compose.waitForText("Delete task?")
        // Deleting returns to the list, and the backend then lists the task under the archive.
        tap("Delete")
        compose.waitForText("Pack recorder for music")
        gone("Finish maths homework")
        assertTrue("Finish maths homework" in titles("api/tasks/archive"))

        // A test-linked task's quiz button opens its test (Unit 3) at the first question.
        tap("Study for Maths Test")
        tap("Mulai Latihan Soal (Quiz)")
        compose.waitForText("What is 30 + 40?")
    }

    @Test
    fun formRefusesABlankTitleThenCreatesTheTask() {
        openTasks()
        tapIcon("New task")
        compose.waitForText("Save")
        // Saving with an empty title shows the error and stays on the form.
        tap("Save")
        compose.waitForText("Title is required")

        // Fields are found by their label text, and each one is typed into while still empty.
        compose.onNodeWithText("Title").performTextInput("Water the plants")
        compose.onNodeWithText("Description").performTextInput("Both pots on the porch")
        tap("High")
        compose.onNodeWithText("Due date").performTextInput("2030-01-15")
        compose.onNodeWithText("New item").performTextInput("Fill the can")
        // Add turns the New item text into a checklist row. "Oops" is added and then removed with
        // its own Remove icon, which leaves one item.
        tap("Add")
        compose.onNodeWithText("New item").performTextInput("Oops")
        tap("Add")
        tapIcon("Remove Oops")
        // Edits the remaining item in place; the backend must then hold the edited text.
        compose.onNode(hasSetTextAction() and hasText("Fill the can")).performTextReplacement("Fill the big can")
        screenshot(compose.activity, "task_form.png")
        tap("Save")

        compose.waitForText("Pack recorder for music")
        compose.waitForText("Water the plants")
        val created = backend("api/tasks").asJsonArray.map { it.asJsonObject }.first { it.get("title").asString == "Water the plants" }
        assertEquals("Both pots on the porch", created.get("description").asString)
        // The High option is stored as the lower-case priority value.
        assertEquals("high", created.get("priority").asString)
        assertEquals("2030-01-15", created.get("dueDate").asString)
        assertEquals(listOf("Fill the big can"), created.getAsJsonArray("checklist").map { it.asJsonObject.get("text").asString })
    }

    @Test
    fun archiveRestoresATaskToTheList() {
        openTasks()
        tapIcon("Archive")
        compose.waitForText("Practise spelling list 4")
        compose.waitForText("Make a recycling poster")
        // Restores the first row, which the next check shows was the spelling task; the other
        // archived task stays.
        compose.onAllNodesWithText("Restore")[0].performClick()
        gone("Practise spelling list 4")
        compose.waitForText("Make a recycling poster")
        // The restored task is active again on the backend, and it shows in the list after going
        // back.
        assertTrue("Practise spelling list 4" in titles("api/tasks"))

        tapIcon("Back")
        compose.waitForText("Practise spelling list 4")
    }

    @Test
    fun reviewQueueApprovesOneThenAll() {
        openTasks()
        tap("2 suggested to review")
        compose.waitForText("Bring a plant pot for science")
        compose.waitForText("The science teacher asks for a plant pot by Friday.")
        // A review card shows the title, a description and the quoted source text of the
        // suggestion.
        compose.waitForText("“Every student needs a small plant pot by Friday.”")
        screenshot(compose.activity, "task_review.png")

        // Approving the first card removes it and leaves the consent-form card.
        compose.onAllNodesWithText("Approve")[0].performClick()
        gone("Bring a plant pot for science")
        compose.waitForText("Sign the zoo trip consent form")
        // Approve all empties the queue, and both suggestions then appear among the backend's
        // active tasks.
        tap("Approve all")
        compose.waitForText("Nothing to review.")
        assertTrue(titles("api/tasks").containsAll(listOf("Bring a plant pot for science", "Sign the zoo trip consent form")))

        tapIcon("Back")
        compose.waitForText("Sign the zoo trip consent form")
        // Back on the list, the approved task shows and the banner is gone because nothing is left
        // to review.
        gone("2 suggested to review")
    }
}
