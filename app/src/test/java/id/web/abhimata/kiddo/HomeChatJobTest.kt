/*
 * Drives the chat screen from Home as the student against StandInRule's backend. openChat reaches
 * it through the Chat button and waits for the input field. One test sends a question under a
 * subject category and waits for the streamed answer to finish, then starts a new chat. The other
 * opens a stored conversation from History, then deletes it and confirms the deletion on the
 * server through standIn.call.
 */
package id.web.abhimata.kiddo

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** AI chat from Home (category, streamed answer, new chat) and its history (open, delete). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeChatJobTest {
    /**
     * Outer rule, so the backend and the student token are ready before MainActivity starts.
     */
    @get:Rule(order = 0)
    val standIn = StandInRule(signedInAs = "student")

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Starts from the Home greeting, so the chat screen is always reached the same way.
     */
    private fun openChat() {
        compose.waitForText("Hi, Aisha Pratama")
        compose.onNodeWithText("Chat").performClick()
        compose.waitForText("Your question")
    }

    @Test
    fun askInASubjectCategoryThenStartANewChat() {
        openChat()
        // Subject chips join the base ones once the subjects load.
        compose.waitForText("Science")
        // The chip row can run off screen, so the chip is scrolled into view before the click.
        compose.onNodeWithText("Science").performScrollTo().performClick()
        compose.onNodeWithText("Your question").performTextInput("What is coming up?")
        compose.onNodeWithText("Send").performClick()
        // The stand-in answers a subject category with its teacher; its closing line comes last.
        compose.waitForText("Kiddo stand-in assistant", substring = true)
        // assertExists, not displayed: the teacher's line may sit above the visible part of a long
        // answer.
        compose.onNodeWithText("Science with Mrs. Dewi Lestari", substring = true).assertExists()
        screenshot(compose.activity, "chat.png")

        compose.onNodeWithText("New chat").performClick()
        // The empty-chat prompt shows that New chat cleared the conversation.
        compose.waitForText("Ask Kiddo anything about school.")
    }

    @Test
    fun historyOpensAConversationInChatAndDeletesIt() {
        openChat()
        compose.onNodeWithText("History").performClick()
        compose.waitForText("How do plants drink water?")
        compose.onNodeWithText("How do plants drink water?").performClick()
        // The stored answer is rendered as markdown (no ** marks), and its category is selected again.
        compose.waitForText("Plants drink through their roots.", substring = true)
        // The chat opened from the history loads its subject chips alongside the conversation.
        compose.waitForText("Science")
        // The category stored with the conversation is selected again when it is opened.
        compose.onNodeWithText("Science").assertIsSelected()

        compose.onNodeWithText("History").performClick()
        compose.waitForText("How do plants drink water?")
        // Assumes exactly one Delete icon, which holds while History has one conversation.
        compose.onNodeWithContentDescription("Delete").performClick()
        compose.waitForText("No conversations yet.")
        val token = standIn.login("student")
        // Confirms through the server that the delete was sent, not just that the list emptied.
        compose.waitUntil(5_000) {
            standIn.call("GET", "api/chat/conversations", token).getAsJsonObject("data").getAsJsonArray("conversations").isEmpty
        }
    }
}
