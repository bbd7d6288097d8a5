/*
 * UI tests for the notification and feed screens, run against StandInRule's seeded backend as the
 * student. FeedSteps gives them a shared vocabulary. show waits and scrolls until a text appears,
 * open taps a text and waits for a text of the previous screen to disappear, and back taps the
 * Back icon. Each test moves through the UI this way, then checks the server's own view through
 * standIn.call with a token from standIn.login. The last test drops the UI and drives a
 * SourcesViewModel directly over a slowed client, checking that late replies for an old filter are
 * dropped.
 */
package id.web.abhimata.kiddo

import android.os.Looper
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import id.web.abhimata.kiddo.FeedSteps.back
import id.web.abhimata.kiddo.FeedSteps.gone
import id.web.abhimata.kiddo.FeedSteps.open
import id.web.abhimata.kiddo.FeedSteps.show
import id.web.abhimata.kiddo.FeedSteps.tapText
import id.web.abhimata.kiddo.data.local.TokenManager
import id.web.abhimata.kiddo.di.NetworkClientModule
import id.web.abhimata.kiddo.ui.viewmodel.SourcesViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** UI steps the Feed* tests share (in an object, so their names cannot clash with other tests' helpers). */
object FeedSteps {
    /** True once no node shows [text]. */
    fun AndroidComposeTestRule<*, *>.gone(text: String) = onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty()

    /**
     * Waits until [text] is on screen, scrolling the screen's lazy list to it (which also pulls in
     * further pages as the list nears its end).
     */
    fun AndroidComposeTestRule<*, *>.show(text: String) = waitUntil(15_000) {
        // Any exception, from a missing node, a missing list or a row not yet loaded, counts as
        // false, so the wait polls again until fifteen seconds pass. A successful scroll ends the
        // wait.
        runCatching { onNodeWithText(text).isDisplayed() }.getOrDefault(false) ||
            runCatching { onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text)) }.isSuccess
    }

    /**
     * Shows the node before clicking, so rows below the fold can be tapped.
     */
    fun AndroidComposeTestRule<*, *>.tapText(text: String) {
        show(text)
        onNodeWithText(text).performClick()
    }

    /** Taps [text] and waits until the screen that showed [leaving] has gone. */
    fun AndroidComposeTestRule<*, *>.open(text: String, leaving: String) {
        // The screen change is detected by a text unique to the previous screen disappearing. If
        // the new screen also shows that text, the wait times out after ten seconds.
        tapText(text)
        waitUntil(10_000) { gone(leaving) }
    }

    /**
     * Fails if there is no node, or more than one node, described as "Back".
     */
    fun AndroidComposeTestRule<*, *>.back() = onNodeWithContentDescription("Back").performClick()
}

/** Notifications, class announcement and email details, announcements, sources. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FeedNotificationsJobTest {
    /**
     * Outer rule: the backend and the stored student token exist before the activity launches.
     */
    @get:Rule(order = 0)
    val standIn = StandInRule(signedInAs = "student")

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Lazy, so the login call runs only on first use, after the rules have set up the backend.
     */
    private val token by lazy { standIn.login("student") }
    /**
     * Returns the "data" object of an authorised GET, so tests can read the server's state
     * directly.
     */
    private fun server(path: String) = standIn.call("GET", path, token).getAsJsonObject("data")
    /**
     * Looks only at the first fifty notifications. It gives null once the id is gone, for example
     * after a swipe dismisses it.
     */
    private fun notification(id: String) = server("api/notifications?limit=50").getAsJsonArray("items")
        .map { it.asJsonObject }.firstOrNull { it.get("id").asString == id }

    /**
     * "Timetable" marks Home and "Jump to any screen" marks the More hub, so each open waits for
     * the screen being left.
     */
    private fun openFromHub(card: String) {
        compose.open("More", leaving = "Timetable")
        compose.open(card, leaving = "Jump to any screen")
    }

    @Test
    fun notificationsPageTapMarkAllReadAndSwipeDismiss() {
        // The unread count card on Home opens the notifications list.
        compose.open("11 unread", leaving = "Timetable")
        // 22 notifications: the last two come with the second page, near the end of the first.
        compose.show("Membaca cerita rakyat")
        screenshot(compose.activity, "notifications.png")

        // Tap: marked read on the server, and its email opens.
        compose.open("Poetry week", leaving = "Mark all read")
        // The email's sender address shows that its detail screen loaded.
        compose.waitForText("s.collins@school.example")
        // The bang-bang fails if n5 is missing, and a missing notification cannot be marked read.
        compose.waitUntil(5_000) { notification("n5")!!.get("isRead").asBoolean }
        compose.back()

        // Swipe: the row leaves the list and the server forgets it.
        compose.show("New task: maths worksheet")
        compose.onNodeWithText("New task: maths worksheet").performTouchInput { swipeLeft() }
        // Both conditions must hold: the row gone from the screen and n1 gone from the server's
        // list.
        compose.waitUntil(5_000) { compose.gone("New task: maths worksheet") && notification("n1") == null }

        compose.tapText("Mark all read")
        // The hub's unread count is read from the server, not the UI, so only the server-side
        // reset is checked.
        compose.waitUntil(5_000) { server("api/nav/counts").get("unreadNotifications").asInt == 0 }
    }

    @Test
    fun classAnnouncementFromNotificationsAndEmailFromSources() {
        compose.open("11 unread", leaving = "Timetable")
        compose.open("Library day moves to Thursday", leaving = "Mark all read")
        // The notification's type is shown as raw text on the class announcement detail.
        compose.waitForText("class_announcement")
        compose.waitForText("Bring your library bag on Thursdays.")
        compose.back()
        // A notification read before still opens its target: a class notice read in the seed.
        compose.open("Bring your recorder on Monday", leaving = "Mark all read")
        compose.waitForText("Every student needs a recorder.")
        compose.back()
        // The first back returns to the notifications list; the second goes on to Home, where
        // openFromHub expects to start.
        compose.waitForText("Mark all read")
        compose.back()

        openFromHub("Sources")
        // "Emails" is a filter chip on Sources that narrows the list to emails.
        compose.tapText("Emails")
        compose.open("Sports day houses", leaving = "Emails")
        compose.waitForText("r.halim@school.example")
        compose.waitForText("Aisha is in the Blue house. Please bring a blue T-shirt.")
    }

    @Test
    fun announcementsPagesThenDetail() {
        openFromHub("Announcements")
        // The 21st announcement only comes with the second page.
        compose.open("Cultural day", leaving = "Announcements")
        compose.waitForText("Celebrate Indonesia's cultures: students may wear traditional dress on Friday.")
        // The author line holds more than the office name, so only a substring is matched.
        compose.waitForText("Kiddo School Office", substring = true)
    }

    @Test
    fun serverDownDetailSaysWhyAndListsShowTheirEmptyState() {
        openFromHub("Announcements")
        compose.show("Welcome back to Term 2")
        // The server stops after the list has loaded, so the list stays visible while the detail
        // fetch fails.
        standIn.server.stop()
        compose.open("Welcome back to Term 2", leaving = "Announcements")
        // The failure's message is shown on the detail screen; only its start is matched.
        compose.waitForText("Failed to connect", substring = true)
        compose.back()
        // Two backs lead from the detail, through the announcements list, back to the hub.
        compose.back()
        compose.open("Notifications", leaving = "Jump to any screen")
        // With the server down, the lists show their empty state rather than an error.
        compose.waitForText("No notifications yet.")
        compose.back()
        compose.open("Sources", leaving = "Jump to any screen")
        compose.waitForText("Nothing here yet.")
    }

    @Test
    fun sourcesFilterPagesAndOpenEachType() {
        openFromHub("Sources")
        // All types, newest first: the oldest of 34 items only comes with the second page.
        compose.open("Cultural day", leaving = "Materials")
        compose.waitForText("Celebrate Indonesia's cultures", substring = true)
        compose.back()
        // Back on the list, the item must be reachable again before the filter changes.
        compose.show("Cultural day")

        compose.tapText("Materials")
        // Back at the end of the list: the filter takes the announcements out.
        compose.waitUntil(5_000) { compose.gone("Cultural day") }
        compose.open("Plant growth diary", leaving = "Materials")
        compose.waitForText("Measure your bean plant every two days and record it.")
    }

    @Test
    fun sourcesKeepOnlyTheAnswersForTheFilterNowShown() {
        // Every answer but a Materials one comes late, after the filter has changed.
        val client = NetworkClientModule.provideOkHttpClient(TokenManager(compose.activity)).newBuilder().addInterceptor { chain ->
            if (chain.request().url.queryParameter("type") != "material") Thread.sleep(500)
            chain.proceed(chain.request())
        }.build()
        val looper = shadowOf(Looper.getMainLooper())
        // Idles the main looper on every poll. It only settles once no OkHttp call is running and
        // the looper has no work left, so late replies have had their chance to land.
        fun settle() = compose.waitUntil(10_000) { looper.idle(); client.dispatcher.runningCallsCount() == 0 && looper.isIdle }
        // The expected ids come straight from the server, in its order, up to fifty items.
        val materials = server("api/sources?type=material&limit=50").getAsJsonArray("items").map { it.asJsonObject.get("id").asString }

        // The first fetch, for all types, is still out when Materials is picked.
        val vm = SourcesViewModel(HomeWiring(client).kiddo)
        vm.setFilter("material")
        settle()
        // Exact equality, order included: any item from the late all-types reply would break it.
        assertEquals(materials, vm.items.value.map { it.id })

        // A next page of all types is still out when Materials is picked again.
        vm.setFilter("any")
        settle()
        // More than one page of all types must exist, or there would be no next page to race
        // against.
        assertTrue(vm.hasMore.value)
        vm.loadMore()
        // The filter changes while the next all-types page is still delayed, so that page's late
        // reply must not reach the list.
        vm.setFilter("material")
        settle()
        assertEquals(materials, vm.items.value.map { it.id })
    }
}
