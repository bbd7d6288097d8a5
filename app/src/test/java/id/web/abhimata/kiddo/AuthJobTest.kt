package id.web.abhimata.kiddo

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.assertIsDisplayed
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Jobs 1–2: the splash hands over to Login without a token; logging in, right and wrong. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AuthJobTest {
    @get:Rule(order = 0)
    val standIn = StandInRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun signIn(email: String, password: String) {
        compose.waitForText("Sign in")
        compose.onNodeWithText("Email").performTextInput(email)
        compose.onNodeWithText("Password").performTextInput(password)
        compose.onNodeWithText("Sign in").performClick()
    }

    @Test
    fun splashHandsOverToLoginWithoutAToken() {
        compose.mainClock.autoAdvance = false
        compose.mainClock.advanceTimeBy(1_000)
        assertTrue(screenshot(compose.activity, "splash.png").length() > 0)
        compose.mainClock.autoAdvance = true
        compose.waitForText("Sign in")
        compose.onNodeWithText("Email").assertIsDisplayed()
    }

    @Test
    fun loginWithASeededAccountReachesHome() {
        signIn("student@kiddo.test", "kiddo123")
        compose.waitForText("Hi, ", substring = true)
        screenshot(compose.activity, "home.png")
    }

    @Test
    fun wrongPasswordShowsTheErrorAndStaysOnLogin() {
        signIn("student@kiddo.test", "wrong")
        compose.waitForText("password", substring = true)
        compose.onNodeWithText("Sign in").assertIsDisplayed()
    }
}
