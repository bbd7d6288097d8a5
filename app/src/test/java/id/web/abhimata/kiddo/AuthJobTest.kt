/*
 * Drives the real MainActivity under Robolectric against the backend that StandInRule serves,
 * checking sign-in through the UI. Each class puts StandInRule at order 0 and the compose rule at
 * order 1. That way the backend and any signed-in state exist before the activity launches. The
 * signedInAs argument decides whether the splash finds a stored token.
 */
package id.web.abhimata.kiddo

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.assertIsDisplayed
import id.web.abhimata.kiddo.data.local.TokenManager
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The splash hands over to Login without a token; logging in, right and wrong; Home, log out. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AuthJobTest {
    /**
     * Outer rule: it is set up before the activity starts and torn down after it.
     */
    @get:Rule(order = 0)
    val standIn = StandInRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Waits for the login form first, so the text input cannot land on the splash.
     */
    private fun signIn(email: String, password: String) {
        compose.waitForText("Sign in")
        compose.onNodeWithText("Email").performTextInput(email)
        compose.onNodeWithText("Password").performTextInput(password)
        compose.onNodeWithText("Sign in").performClick()
    }

    @Test
    fun splashHandsOverToLoginWithoutAToken() {
        // Freezing the clock holds the splash on screen for one second, long enough to capture a
        // non-empty screenshot before the handover.
        compose.mainClock.autoAdvance = false
        compose.mainClock.advanceTimeBy(1_000)
        assertTrue(screenshot(compose.activity, "splash.png").length() > 0)
        // Letting the clock run again lets the splash finish and move on to Login.
        compose.mainClock.autoAdvance = true
        compose.waitForText("Sign in")
        compose.onNodeWithText("Email").assertIsDisplayed()
    }

    @Test
    fun loginReachesTheHomeDashboardAndLogOutReturnsToLogin() {
        signIn("student@kiddo.test", "kiddo123")
        compose.waitForText("Hi, Aisha Pratama")
        compose.waitForText("Today's schedule")
        screenshot(compose.activity, "home.png")
        compose.onNodeWithText("Log out").performClick()
        compose.waitForText("Sign in")
        // A fresh TokenManager on the same context reads the stored token, so null here shows that
        // log out cleared it.
        assertNull(TokenManager(compose.activity).getToken())
    }

    @Test
    fun wrongPasswordShowsTheErrorAndStaysOnLogin() {
        signIn("student@kiddo.test", "wrong")
        // Only the word "password" is matched, so the wording of the error may change around it.
        compose.waitForText("password", substring = true)
        compose.onNodeWithText("Sign in").assertIsDisplayed()
    }
}

/** The splash's other branch: with a stored token it goes straight to Home. */
@RunWith(RobolectricTestRunner::class)
class AuthStoredTokenTest {
    /**
     * Signed in as the parent, the splash should greet Rina rather than the student.
     */
    @get:Rule(order = 0)
    val standIn = StandInRule(signedInAs = "parent")

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun splashGoesToHomeWithAStoredToken() {
        compose.waitForText("Hi, Rina Pratama")
    }
}
