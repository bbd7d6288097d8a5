/*
 * UI tests for the navigation hub, the timetable and the subject to material path, run as the
 * student against StandInRule's backend. They move through the app with FeedSteps and check server
 * state through standIn.call where the UI cannot show it. Two tests compare the top edges of rows
 * on screen to prove their order. One of them stops the server and writes schedule rows straight
 * into Room, so the timetable must come from its local store. The last test walks a material's
 * submit, unsubmit and comment cycle.
 */
package id.web.abhimata.kiddo

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import id.web.abhimata.kiddo.FeedSteps.back
import id.web.abhimata.kiddo.FeedSteps.gone
import id.web.abhimata.kiddo.FeedSteps.open
import id.web.abhimata.kiddo.FeedSteps.show
import id.web.abhimata.kiddo.FeedSteps.tapText
import id.web.abhimata.kiddo.data.local.KiddoDatabase
import id.web.abhimata.kiddo.data.model.Schedule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Navigation hub badges, timetable, subjects → subject → material. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FeedSubjectsJobTest {
    @get:Rule(order = 0)
    val standIn = StandInRule(signedInAs = "student")

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Lazy, so the login runs only once StandInRule's backend is up.
     */
    private val token by lazy { standIn.login("student") }

    /** Top edges of the nodes showing [texts], top to bottom as they should be. */
    private fun tops(vararg texts: String) = texts.map { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }

    @Test
    fun hubBadgesFollowTheServerWhenItComesBack() {
        compose.open("More", leaving = "Timetable")
        // 11 unread notifications and 4 pending tasks in the seed.
        compose.show("11")
        compose.show("4")
        screenshot(compose.activity, "navigation.png")
        compose.open("Notifications", leaving = "Jump to any screen")
        compose.tapText("Mark all read")
        // Waits on the server, so the hub is only revisited after the reset has been stored.
        compose.waitUntil(5_000) {
            standIn.call("GET", "api/nav/counts", token).getAsJsonObject("data").get("unreadNotifications").asInt == 0
        }
        compose.back()
        compose.waitForText("Jump to any screen")
        // Back on the hub, the counts are fetched again.
        compose.show("Alerts from the school + AI actions")
        // The badge disappears only if the hub fetched the counts again after coming back.
        compose.waitUntil(5_000) { compose.gone("11") }
    }

    @Test
    fun timetableSyncsAndShowsThePickedWeekdayInTimeOrder() {
        compose.open("Timetable", leaving = "More")
        compose.waitForText("Primary 2")
        // "Wed" and "Tue" are weekday chips; Global Perspectives appears only on Wednesday, so its
        // disappearance shows the day changed.
        compose.tapText("Wed")
        compose.waitForText("Global Perspectives")
        compose.tapText("Tue")
        compose.waitUntil(5_000) { compose.gone("Global Perspectives") }
        compose.waitForText("Chinese")
        // A text sort of times such as "12:15 PM" and "9:00 AM" would not match this order, so
        // ascending tops prove a time-aware sort.
        val t = tops("English", "Mathematics", "Chinese")
        assertEquals(t.sorted(), t)
        screenshot(compose.activity, "timetable.png")
    }

    @Test
    fun serverDownSubjectsEmptyAndTimetableFromTheRoomCacheInTimeOrder() {
        // Home must have loaded before the server stops, or the app could not get past it.
        compose.waitForText("More")
        standIn.server.stop()
        compose.open("Subjects", leaving = "More")
        compose.waitForText("No subjects yet.")
        compose.back()
        // Cached out of order; "12:15 PM" is after noon's start and before "1:05 PM".
        val slot = { id: String, start: String -> Schedule(id, id, "", startTime = start, endTime = start, room = null, dayOfWeek = "We") }
        // Writes to the Room database named kiddo.db. Closing it before opening Timetable releases
        // this second connection.
        val db = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), KiddoDatabase::class.java, "kiddo.db").build()
        runBlocking { db.kiddoDao().insertSchedules(listOf(slot("Late", "1:05 PM"), slot("Noon", "12:15 PM"), slot("Early", "9:00 AM"))) }
        db.close()
        compose.open("Timetable", leaving = "More")
        compose.tapText("Wed")
        compose.waitForText("Late")
        // Inserted as Late, Noon, Early. A plain string sort gives "12:15 PM" < "1:05 PM" < "9:00
        // AM", that is Noon, Late, Early. So only a sort by clock time yields Early, Noon, Late.
        val t = tops("Early", "Noon", "Late")
        assertEquals(t.sorted(), t)
    }

    @Test
    fun subjectStreamClassworkPeopleThenMaterialSubmitUnsubmitComment() {
        compose.open("Subjects", leaving = "More")
        compose.open("Science", leaving = "Subjects")
        compose.waitForText("Parts of a plant (video)")
        compose.tapText("Classwork")
        // The stream post disappears once the Classwork tab filters the list.
        compose.waitUntil(5_000) { compose.gone("Parts of a plant (video)") }
        compose.tapText("People")
        compose.waitForText("Mrs. Dewi Lestari")
        compose.waitForText("Subject teacher")
        compose.tapText("Classwork")

        compose.open("Plant growth diary", leaving = "Classwork")
        compose.waitForText("Measure your bean plant every two days and record it.")
        compose.waitForText("growth-diary.pdf · PDF")
        // Only the prefix is matched, since the date after it depends on the seed and the
        // formatting.
        compose.waitForText("Due ", substring = true)
        compose.waitForText("To do")
        compose.tapText("Submit")
        compose.waitForText("Submitted")
        compose.tapText("Unsubmit")
        // Unsubmit returns the status to "To do", so the submission toggles both ways.
        compose.waitForText("To do")
        // The comment field sits below the fold, so it is scrolled into view first.
        compose.show("Add a comment")
        compose.onNodeWithText("Add a comment").performTextInput("Measured 4 cm today")
        compose.tapText("Post")
        compose.waitForText("Measured 4 cm today")
        // Two comments: one already present plus the one just posted.
        compose.waitForText("Comments (2)")
        screenshot(compose.activity, "material.png")
    }
}
