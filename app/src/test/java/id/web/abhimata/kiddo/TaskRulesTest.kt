/*
 * Drives the task view models directly against the repository the app would build, then checks
 * what each one keeps or changes when a backend call succeeds or fails. Each test creates a view
 * model, pumps the main looper with waitFor or settle until its state flows hold the expected
 * values, and then reads the backend through standIn.call to confirm what was stored. Failures are
 * produced by clearing the saved token partway through a test. The client reads the same
 * "kiddo_auth" preferences through its own TokenManager, so it sees that change. Order matters: a
 * view model's first load must settle before signOut, or that load fails too.
 */
package id.web.abhimata.kiddo

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import id.web.abhimata.kiddo.data.local.KiddoDatabase
import id.web.abhimata.kiddo.data.local.TokenManager
import id.web.abhimata.kiddo.data.remote.QuizGenSSEClient
import id.web.abhimata.kiddo.data.repository.KiddoRepository
import id.web.abhimata.kiddo.di.NetworkClientModule
import id.web.abhimata.kiddo.di.NetworkModule
import id.web.abhimata.kiddo.ui.viewmodel.TaskArchiveViewModel
import id.web.abhimata.kiddo.ui.viewmodel.TaskDetailViewModel
import id.web.abhimata.kiddo.ui.viewmodel.TaskFormViewModel
import id.web.abhimata.kiddo.ui.viewmodel.TaskReviewViewModel
import id.web.abhimata.kiddo.ui.viewmodel.TasksViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules the task screens rest on: what each view model keeps or changes when the backend says yes or no. */
@RunWith(RobolectricTestRunner::class)
class TaskRulesTest {
    /**
     * The tests use this rule to get a login token for a user and to make raw backend calls; the
     * JSON replies are used as the record of what the backend holds.
     */
    @get:Rule
    val standIn = StandInRule(signedInAs = "student")

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Lazy, so it is first built inside a test after the rules have run. It is shared by the API,
     * the SSE client and settle, which reads its dispatcher to tell when requests have finished.
     */
    private val client by lazy { NetworkClientModule.provideOkHttpClient(TokenManager(app)) }

    /** The repository as the app builds it, with its Room cache in memory. */
    private val repository by lazy {
        // Wired the same way as the app: the Retrofit API over the shared client, a fresh
        // in-memory database per test instance, and the quiz SSE client. The cache starts empty,
        // so any cached rows come from this test's own fetches.
        KiddoRepository(
            NetworkModule.provideKiddoApi(NetworkClientModule.provideRetrofit(client)),
            Room.inMemoryDatabaseBuilder(app, KiddoDatabase::class.java).build().kiddoDao(),
            QuizGenSSEClient(client),
        )
    }

    /**
     * A new TokenManager reaches the same preferences file, so later requests carry no token, and
     * the tests expect the backend to refuse them.
     */
    private fun signOut() = TokenManager(app).clearToken()

    /** Runs the main looper until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        // Ten-second budget. After that, check throws "timed out" and fails the test instead of
        // letting it hang.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Main-looper tasks run only when the test idles the looper, so replies posted back to
            // the main thread are handled here.
            shadowOf(Looper.getMainLooper()).idle()
            // Replies arrive on OkHttp's own threads, so a short sleep gives them time before the
            // next check.
            Thread.sleep(5)
        }
    }

    /** Runs the main looper until no request is in flight and no reply waits to be handled. */
    private fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        // Idles first, then requires both no running call and an empty looper. Checking only the
        // calls would miss replies that are posted but not yet handled. Checking only the looper
        // would pass while a request is still out.
        waitFor { looper.idle(); client.dispatcher.runningCallsCount() == 0 && looper.isIdle }
    }

    @Test
    fun listOffersUndoOnlyForADoneCompletionAndKeepsItsRowsWhenTheBackendFails() {
        val vm = TasksViewModel(repository)
        // Creating the view model starts its loads. The student has five tasks and two suggestions
        // waiting for review.
        waitFor { vm.tasks.value.size == 5 && vm.reviewCount.value == 2 }
        // Completing an unknown id fails at the backend, so no undo target is recorded.
        vm.completeTask("missing")
        settle()
        assertNull(vm.lastCompletedTaskId.value)

        // Signed out, the refresh fails: the cached rows stay and the queue size shows as zero.
        signOut()
        // Both refreshes fail here. The list keeps its old rows, while the review count is reset,
        // so the two flows handle failure differently.
        vm.refreshTasks()
        vm.refreshReviewCount()
        settle()
        assertEquals(5, vm.tasks.value.size)
        assertEquals(0, vm.reviewCount.value)
    }

    @Test
    fun formTidiesItsChecklistAndShowsTheBackendsRefusal() {
        val vm = TaskFormViewModel(repository)
        vm.updateTitle("Bake a cake")
        // Adding trims the text and skips blanks: "  Buy eggs  " is stored as "Buy eggs" and "   "
        // adds nothing, so "Mix" ends up at index 1.
        vm.addChecklistItem("  Buy eggs  ")
        vm.addChecklistItem("   ")
        vm.addChecklistItem("Mix")
        // Editing keeps the text as typed, so item 1 becomes a single space. Index 5 and index -1
        // are out of range and change nothing.
        vm.updateChecklistItemText(1, " ")
        vm.updateChecklistItemText(5, "ignored")
        vm.removeChecklistItem(-1)
        assertEquals(listOf("Buy eggs", " "), vm.checklist.value.map { it.text })

        // The form sends the date without checking it. The refusal text is the backend's, and
        // isSaving returns to false without success.
        vm.updateDueDate("next friday")
        vm.save()
        waitFor { vm.error.value != null }
        assertEquals("dueDate must be yyyy-MM-dd", vm.error.value)
        assertFalse(vm.saveSuccess.value || vm.isSaving.value)

        // The blank item is dropped when the task is sent.
        vm.updateDueDate(null)
        vm.save()
        waitFor { vm.saveSuccess.value }
        // Reads the tasks back with a fresh login token, separate from the token the app has
        // saved.
        val created = standIn.call("GET", "api/tasks", standIn.login("student")).getAsJsonArray("data")
            .map { it.asJsonObject }.first { it.get("title").asString == "Bake a cake" }
        assertEquals(listOf("Buy eggs"), created.getAsJsonArray("checklist").map { it.asJsonObject.get("text").asString })
    }

    @Test
    fun formEditKeepsUnsavedChangesAndNeverSavesOverATaskThatFailedToLoad() {
        val vm = TaskFormViewModel(repository)
        // Loads t3's title, priority and two checklist items from the backend.
        vm.loadForEdit("t3")
        settle()
        assertEquals("Read chapter 3 of Charlotte's Web", vm.title.value)
        assertEquals("low", vm.priority.value)
        assertEquals(2, vm.checklist.value.size)
        vm.updateTitle("Read chapter 4")
        // A second load of the same id keeps the edited title, so reloading does not overwrite
        // unsaved edits.
        vm.loadForEdit("t3")
        settle()
        assertEquals("Read chapter 4", vm.title.value)

        // Signed out, another task fails to load: edit mode holds, the fields stay, the backend's
        // reason shows, and saving once signed in again leaves that task as it was.
        signOut()
        vm.loadForEdit("t1")
        settle()
        assertTrue(vm.isEditMode)
        assertFalse(vm.isLoading.value)
        assertEquals("Read chapter 4", vm.title.value)
        assertEquals("Unauthorized: log in first", vm.error.value)
        // Saves a fresh token where the client's TokenManager reads it.
        val token = standIn.login("student")
        TokenManager(app).saveToken(token)
        vm.save()
        settle()
        // No success flag. The backend's t1 still has its own title and its three checklist items,
        // not the form's edited fields.
        assertFalse(vm.saveSuccess.value)
        val t1 = standIn.call("GET", "api/tasks/t1", token).getAsJsonObject("data")
        assertEquals("Finish maths worksheet", t1.get("title").asString)
        assertEquals(3, t1.getAsJsonArray("checklist").size())
    }

    @Test
    fun detailChangesOnlyWhatTheBackendAccepted() {
        val vm = TaskDetailViewModel(repository)
        // An unknown id leaves task null but still clears isLoading.
        vm.load("missing")
        settle()
        assertNull(vm.task.value)
        assertFalse(vm.isLoading.value)

        // Study for Maths Test cannot be postponed; a checklist index past the end is ignored.
        vm.load("test1")
        settle()
        val loaded = vm.task.value!!
        // Neither call changes state: the postpone is refused and index 7 is past the end, so the
        // task stays equal to what was loaded.
        vm.postpone(1, "days", null)
        vm.toggleChecklistItem(7)
        settle()
        assertEquals(loaded, vm.task.value)
        // Calls the repository directly to read the refusal the view model does not expose; the
        // Result's exception message is the backend's text.
        val refusal = runBlocking { repository.postponeTask("test1", 1, "days", null) }
        assertEquals("This task cannot be postponed", refusal.exceptionOrNull()?.message)

        signOut()
        vm.toggleComplete()
        vm.deleteTask()
        settle()
        // With no token, both calls fail: the task still shows as not completed and deleted stays
        // false.
        assertFalse(vm.task.value!!.isCompleted)
        assertFalse(vm.deleted.value)
    }

    @Test
    fun archiveAndReviewQueueChangeOnlyOnSuccess() {
        val token = standIn.login("student")
        val review = TaskReviewViewModel(repository)
        val archive = TaskArchiveViewModel(repository)
        // Both view models load when created; settle waits for both fetches.
        settle()
        assertEquals(listOf("t6", "t7"), review.reviewQueue.value.map { it.id })
        assertEquals(listOf("t8", "t9"), archive.archivedTasks.value.map { it.id })

        // Another client approved t6 first, so approving it here fails and it stays; rejecting t7
        // takes it off the queue and into the archive.
        standIn.call("PUT", "api/tasks/t6/review", token, """{"action":"approve"}""")
        review.approve("t6")
        review.reject("t7")
        settle()
        assertEquals(listOf("t6"), review.reviewQueue.value.map { it.id })
        // Refresh fetches again so t7 shows. The ids are sorted so the check does not rely on the
        // backend's order.
        archive.refresh()
        settle()
        assertEquals(listOf("t7", "t8", "t9"), archive.archivedTasks.value.map { it.id }.sorted())

        // Signed out: approve-all keeps the queue, and a failed archive fetch empties the list.
        signOut()
        // The approve-all fails and leaves the queue as it was. A failed archive fetch clears the
        // list, unlike the task list, which keeps its rows.
        review.approveAll()
        archive.refresh()
        settle()
        assertEquals(listOf("t6"), review.reviewQueue.value.map { it.id })
        assertTrue(archive.archivedTasks.value.isEmpty())
    }
}
