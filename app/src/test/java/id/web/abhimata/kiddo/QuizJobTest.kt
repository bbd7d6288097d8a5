/*
 * Drives MainActivity through the quiz screens end to end. As the student it opens a test's
 * chapters, answers a quiz and reads the score, generates an AI quiz, and reads the scores page;
 * as the parent, in QuizParentJobTest, it creates, edits and deletes a test. Every test starts at
 * home and goes through the More hub with viaHubTo. Screens load from the backend asynchronously,
 * so each interaction is preceded by a wait. scrollTap scrolls before clicking, answer steps
 * through one question, and has checks for text without failing.
 */
package id.web.abhimata.kiddo

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import java.time.LocalDate
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Tests → chapters → quiz → result; generating a quiz; managing tests; scores. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QuizJobTest {
    /**
     * Order 0, so the backend and the saved token exist before MainActivity launches under the
     * order 1 rule.
     */
    @get:Rule(order = 0)
    val standIn = StandInRule(signedInAs = "student")

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()


    @Test
    fun aTestOpensItsChaptersAndItsQuizEndsInTheScore() {
        compose.viaHubTo("Tests")
        compose.waitForText("Next test")
        compose.onNodeWithText("Upcoming").assertExists()
        compose.onNodeWithText("Living Things").assertExists()
        // The list is scrolled to the row before the Passed label is checked, since rows further
        // down may not be composed until they are reached.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Kosakata Hewan"))
        compose.onNodeWithText("Passed").assertExists()
        assertFalse("a student gets no test management", compose.has("Manage tests"))
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Unit 3: Addition and Subtraction"))
        compose.onNodeWithText("Unit 3: Addition and Subtraction").performClick()

        compose.waitForText("Subtracting with borrowing")
        // The first chapter's quiz is the one answered below.
        compose.onNodeWithText("Adding tens").performClick()
        // Two right answers (q1, q2), three skipped, one wrong.
        compose.answer("What is 30 + 40?", "70")
        compose.answer("What is 25 + 13?", "38")
        // With a null option, answer taps only Next, so these questions count as unanswered.
        listOf("What is 47 + 28?", "What is 52 - 17?", "What is 80 - 26?").forEach { compose.answer(it, null) }
        compose.waitForText("What is 63 - 38?")
        // 21 is a wrong answer to 63 − 38, whose answer is 25.
        compose.scrollTap("21")
        compose.scrollTap("Finish")

        // Two correct out of six is 33.3 percent, shown as 33%.
        compose.waitForText("2 / 6")
        compose.onNodeWithText("33%").assertExists()
        screenshot(compose.activity, "quiz-result.png")
        compose.onNodeWithText("Back to chapters").performClick()
        // The submitted attempt is the first chapter's best (2 of 3); the second chapter got a wrong answer.
        compose.waitForText("Best 66%")
        // The second chapter scored 0 of 3: two questions skipped and one wrong.
        compose.onNodeWithText("Best 0%").assertExists()
    }

    @Test
    fun generatingAQuizStreamsAndOpensTheNewTest() {
        compose.viaHubTo("Tests")
        compose.waitForText("Generate AI quiz")
        compose.onNodeWithText("Generate AI quiz").performClick()
        compose.waitForText("Science")
        // Generating before a subject is chosen must show a validation message instead.
        compose.scrollTap("Generate")
        compose.waitForText("Please select a subject first.")

        compose.scrollTap("Science")
        // Choosing a subject fills the instructions with a template that names it.
        compose.waitForText("Create a multiple-choice quiz on Science", substring = true)
        compose.scrollTap("Suggest ideas")
        val idea = "Mix easy recall questions with a few harder Science problems."
        compose.waitForText(idea)
        compose.scrollTap(idea)
        // Tapping the idea replaces the template, so the wait ends once no node shows the template
        // text.
        compose.waitUntil(10_000) { !compose.has("Create a multiple-choice", substring = true) }
        // The count starts at the minimum of 15, so one tap on + makes it 16.
        compose.scrollTap("+")
        compose.onNodeWithText("16 questions").assertExists()
        compose.scrollTap("Hard")
        compose.scrollTap("Generate")

        // The stand-in names a new test after the subject and the chapter after the instructions.
        compose.waitForText("Science practice quiz")
        // The match is exact, so the chapter name must be the instructions cut to their first 40
        // characters.
        compose.waitForText(idea.take(40))
        // The count of 16 chosen on the form carries into the new test.
        compose.onNodeWithText("16 questions").assertExists()
        screenshot(compose.activity, "generated-test.png")
    }

    @Test
    fun scoresShowTheTermAverageTheLatestGradeAndTheHistory() {
        compose.viaHubTo("Scores")
        // Seeded grades: 90, 90, 85, 80, 80 and 100 percent.
        compose.waitForText("88%")
        compose.onNodeWithText("Just graded").assertExists()
        compose.onNodeWithText("Spelling quiz").assertExists()
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Recent"))
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Self-portrait"))
        screenshot(compose.activity, "scores.png")
    }
}

/** Managing tests runs as the parent, who alone may manage them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QuizParentJobTest {
    /**
     * Signed in as the parent, the only role offered Manage tests.
     */
    @get:Rule(order = 0)
    val standIn = StandInRule(signedInAs = "parent")

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun aParentCreatesEditsAndDeletesATest() {
        compose.viaHubTo("Tests")
        compose.waitForText("Manage tests")
        compose.onNodeWithText("Manage tests").performClick()
        // The add button has only a content description and no text, so the wait looks for that;
        // the seeded test's title then shows that the list has loaded.
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("Add test")).fetchSemanticsNodes().isNotEmpty() }
        compose.waitForText("Unit 3: Addition and Subtraction", substring = true)

        compose.onNodeWithContentDescription("Add test").performClick()
        compose.waitForText("New test")
        compose.onNodeWithText("Title").performTextInput("Fractions")
        // Tomorrow sorts the new test first in the list.
        compose.onNodeWithText("Test date").performTextInput(LocalDate.now().plusDays(1).toString())
        compose.onNodeWithText("Bring items (one per line)").performTextInput("Ruler")
        compose.onNodeWithText("Create").performClick()
        compose.waitForText("Test created")
        // No subject was picked on the form, yet the row reads Mathematics, the form's default
        // subject.
        compose.waitForText("Mathematics · Fractions")

        // Matching Edit by a sibling carrying the title picks the button on the new row rather
        // than on another test's row.
        compose.onNode(hasContentDescription("Edit") and hasAnySibling(hasText("Mathematics · Fractions"))).performClick()
        compose.waitForText("Edit test")
        compose.onNodeWithText("Title").performTextReplacement("Fractions quiz")
        // Clearing the bring-items field removes the items.
        compose.onNodeWithText("Bring items (one per line)").performTextClearance()
        compose.onNodeWithText("Save").performClick()
        compose.waitForText("Mathematics · Fractions quiz")
        // Reads the saved test over HTTP as the parent to check a field the list does not show.
        val saved = standIn.call("GET", "api/v1/tests", standIn.login("parent")).getAsJsonObject("data").getAsJsonArray("tests")
            .map { it.asJsonObject }.first { it.get("title").asString == "Fractions quiz" }
        // An emptied bring-items field is saved as JSON null, not as an empty list.
        assertTrue(saved.get("bring_items").isJsonNull)

        compose.onNode(hasContentDescription("Delete") and hasAnySibling(hasText("Mathematics · Fractions quiz"))).performClick()
        compose.waitForText("Delete test?")
        // This Delete, matched by text, is the dialog's confirm button; the row's button matched
        // above has only a content description.
        compose.onNodeWithText("Delete").performClick()
        // The list reloads without the deleted test (it shows no rows while reloading).
        compose.waitUntil(10_000) {
            // Also requiring the seeded test keeps the wait from passing while the list is briefly
            // empty.
            !compose.has("Mathematics · Fractions quiz") && compose.has("Mathematics · Unit 3: Addition and Subtraction")
        }
    }
}

/** Home → More (the navigation hub) → the hub card named [card]. */
internal fun AndroidComposeTestRule<*, *>.viaHubTo(card: String) {
    // Home must be showing before the More tab can be clicked.
    waitForText("More")
    onNodeWithText("More").performClick()
    waitForText(card)
    onNodeWithText(card).performClick()
}

/** Whether some node shows [text]. */
private fun AndroidComposeTestRule<*, *>.has(text: String, substring: Boolean = false) =
    onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty()

/** Clicks the node showing [text], scrolled into view first (a click off screen hits nothing). */
internal fun AndroidComposeTestRule<*, *>.scrollTap(text: String) = onNodeWithText(text).performScrollTo().performClick()

/** Waits for [question], picks [option] (none when null) and goes on to the next question. */
private fun AndroidComposeTestRule<*, *>.answer(question: String, option: String?) {
    // Waiting for the question shows that the previous Next has already advanced the quiz before
    // anything is clicked.
    waitForText(question)
    option?.let { scrollTap(it) }
    scrollTap("Next")
}
