/*
 * Drives the running app as the seeded student through the profile and family screens, against the
 * backend that StandInRule starts before the activity launches. Each test reaches the profile
 * through openProfile and then moves on with tap. The vendor test checks on-screen order by
 * comparing vertical positions. The family test runs leave, create, leave, join and role change in
 * sequence, each step depending on the state the one before left, and ends by reading the role
 * back over HTTP.
 */
package id.web.abhimata.kiddo

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The profile with its AI vendors, and the family reached from it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeFamilyJobTest {
    /**
     * Order 0 starts the backend and saves the token before the order 1 rule launches
     * MainActivity; reversed, the app would start signed out with no server to reach.
     */
    @get:Rule(order = 0)
    val standIn = StandInRule(signedInAs = "student")

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Waiting for the home greeting first means the bottom bar exists before the Profile click;
     * the account's address then marks the profile as loaded.
     */
    private fun openProfile() {
        compose.waitForText("Hi, Aisha Pratama")
        compose.onNodeWithText("Profile").performClick()
        compose.waitForText("student@kiddo.test")
    }

    private fun tap(text: String, thenShows: String) {
        // The target may sit below the fold, so it is scrolled into view before the click; the
        // wait matches by substring, so a message with more text after it still counts.
        compose.onNodeWithText(text).performScrollTo().performClick()
        compose.waitForText(thenShows, substring = true)
    }

    @Test
    fun profileShowsDetailsAndVendorsByPriorityAndLeadsToFamily() {
        openProfile()
        compose.onNodeWithText("Student · Primary 2").assertExists()
        compose.waitForText("cloud-llm")
        screenshot(compose.activity, "profile.png")
        // Seeded priorities: standin-chat 1, standin-quizgen 2, cloud-llm 3 (listed out of order).
        val tops = listOf("standin-chat", "standin-quizgen", "cloud-llm")
            .map { compose.onNodeWithText(it).fetchSemanticsNode().positionInRoot.y }
        // The tops must already be ascending, so the screen orders vendors by priority rather than
        // in the order they were seeded.
        assertTrue(tops == tops.sorted())
        tap("Family", thenShows = "Invite code: PRATAMA1")
    }

    @Test
    fun leaveCreateJoinAndChangeRole() {
        openProfile()
        tap("Family", thenShows = "Aisha Pratama (you)")
        compose.onNodeWithText("Rina Pratama").assertExists()

        tap("Leave family", thenShows = "You have left the family.")
        compose.onNodeWithText("You are not in a family yet.").assertExists()
        tap("Create family", thenShows = "Please enter a family name")
        compose.onNodeWithText("Family name").performTextInput("Aisha Crew")
        tap("Create family", thenShows = "Family 'Aisha Crew' created! Share your invite code:")
        compose.onNodeWithText("Aisha Crew").assertExists()

        tap("Leave family", thenShows = "You are not in a family yet.")
        // The code is typed in lower case, so the join below succeeds only if invite codes match
        // without regard to case.
        compose.onNodeWithText("Invite code").performTextInput("pratama1")
        tap("Join family", thenShows = "You joined Pratama Family")
        compose.waitForText("Rina Pratama")
        screenshot(compose.activity, "family.png")

        tap("Parent", thenShows = "Role updated to Parent")
        // A separate login as the same account confirms that the role change reached the backend,
        // not just the screen.
        val me = standIn.call("GET", "api/user", standIn.login("student")).getAsJsonObject("data")
        assertTrue(me.get("role").asString == "parent")
    }
}
