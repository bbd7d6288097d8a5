/*
 * Every backend call in the app goes through here. Each public method builds its request, hands a
 * lambda to call, and gets back a kotlin.Result holding only the ApiResponse data, or a failure
 * carrying the server's own message. Actions whose payload nobody reads collapse that Result to a
 * Boolean. Tasks and schedules are also kept in Room: the UI observes the DAO Flows, refreshTasks
 * and refreshSchedules overwrite the cached rows, and completeTask and uncompleteTask patch one
 * row after the server accepts. Quiz generation skips call and returns the SSE client's event Flow
 * directly, so its errors never become a Result here.
 */
package id.web.abhimata.kiddo.data.repository

import com.google.gson.Gson
import id.web.abhimata.kiddo.data.local.KiddoDao
import id.web.abhimata.kiddo.data.model.AiVendorStatusData
import id.web.abhimata.kiddo.data.model.Announcement
import id.web.abhimata.kiddo.data.model.AnnouncementsResponseData
import id.web.abhimata.kiddo.data.model.ApiResponse
import id.web.abhimata.kiddo.data.model.ChecklistItem
import id.web.abhimata.kiddo.data.model.CreateTestRequest
import id.web.abhimata.kiddo.data.model.DashboardData
import id.web.abhimata.kiddo.data.model.EmailDetail
import id.web.abhimata.kiddo.data.model.MaterialComment
import id.web.abhimata.kiddo.data.model.MaterialDetail
import id.web.abhimata.kiddo.data.model.MutateTestResponseData
import id.web.abhimata.kiddo.data.model.NavCounts
import id.web.abhimata.kiddo.data.model.NotificationDetail
import id.web.abhimata.kiddo.data.model.NotificationsResponseData
import id.web.abhimata.kiddo.data.model.Schedule
import id.web.abhimata.kiddo.data.model.ScoresResponseData
import id.web.abhimata.kiddo.data.model.SourcesResponseData
import id.web.abhimata.kiddo.data.model.Subject
import id.web.abhimata.kiddo.data.model.SubjectStreamItem
import id.web.abhimata.kiddo.data.model.SuggestInstructionsRequest
import id.web.abhimata.kiddo.data.model.Task
import id.web.abhimata.kiddo.data.model.TaskReviewItem
import id.web.abhimata.kiddo.data.model.TestDetailsData
import id.web.abhimata.kiddo.data.model.TestSubmitRequest
import id.web.abhimata.kiddo.data.model.TestSubmitResponseData
import id.web.abhimata.kiddo.data.model.TestSummary
import id.web.abhimata.kiddo.data.model.UpdateTestRequest
import id.web.abhimata.kiddo.data.model.User
import id.web.abhimata.kiddo.data.remote.AddCommentRequest
import id.web.abhimata.kiddo.data.remote.AuthRequest
import id.web.abhimata.kiddo.data.remote.AuthResponseData
import id.web.abhimata.kiddo.data.remote.ChecklistToggleRequest
import id.web.abhimata.kiddo.data.remote.CreateFamilyRequest
import id.web.abhimata.kiddo.data.remote.FamilyData
import id.web.abhimata.kiddo.data.remote.FcmTokenRequest
import id.web.abhimata.kiddo.data.remote.JoinFamilyRequest
import id.web.abhimata.kiddo.data.remote.JoinFamilyResponseData
import id.web.abhimata.kiddo.data.remote.KiddoApi
import id.web.abhimata.kiddo.data.remote.QuizGenEvent
import id.web.abhimata.kiddo.data.remote.QuizGenSSEClient
import id.web.abhimata.kiddo.data.remote.TaskDurationRequest
import id.web.abhimata.kiddo.data.remote.TaskReviewRequest
import id.web.abhimata.kiddo.data.remote.TaskWriteRequest
import id.web.abhimata.kiddo.data.remote.UpdateRoleRequest
import id.web.abhimata.kiddo.data.remote.UpdateRoleResponseData
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.Flow
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.HttpException

/**
 * The app's single door to the backend and the Room cache. Reads return kotlin.Result with the
 * ApiResponse payload unwrapped; fire-and-forget actions return true on success; tasks and
 * schedules are read from Room as Flows and refreshed from the API.
 */
@Singleton
class KiddoRepository @Inject constructor(
    val kiddoApi: KiddoApi,
    private val kiddoDao: KiddoDao,
    private val quizGenSSEClient: QuizGenSSEClient,
) {
    /**
     * Used only by call, to parse HTTP error bodies as ApiResponse so the server's message can be
     * read out.
     */
    private val gson = Gson()

    /**
     * Runs one API call and unwraps its ApiResponse. An HTTP error becomes a failure carrying the
     * server's own message (e.g. "Invalid email or password") when the error body has one.
     */
    private suspend fun <T> call(block: suspend () -> ApiResponse<T>): Result<T> =
        try {
            // On success the lambda runs the Retrofit call and only its data field is kept, so
            // callers never see the ApiResponse wrapper.
            Result.success(block().data)
        } catch (e: CancellationException) {
            // Rethrown before the generic Exception branch below, so coroutine cancellation keeps
            // propagating instead of being reported as a failed call.
            throw e
        } catch (e: HttpException) {
            // Reading or parsing the error body can itself throw, for example when the body is not
            // JSON; runCatching turns that into a null message instead of a second exception.
            val message = runCatching {
                // With no error body the string is null, and Gson's fromJson returns null for null
                // input, so the safe call ends in a null message.
                gson.fromJson(e.response()?.errorBody()?.string(), ApiResponse::class.java)?.message
            }.getOrNull()
            // Worked example: a 500 whose body carries no message becomes a failure with the text
            // Server error: 500, and the HttpException stays attached as its cause.
            Result.failure(Exception(message ?: "Server error: ${e.code()}", e))
        } catch (e: Exception) {
            // Anything else, such as a network IOException, is returned unchanged as the failure.
            Result.failure(e)
        }

    // ── Auth & user ──

    suspend fun login(email: String, password: String): Result<AuthResponseData> =
        call { kiddoApi.login(AuthRequest(email, password)) }

    suspend fun getUserProfile(): Result<User> = call { kiddoApi.getUserProfile() }

    suspend fun getAiVendorStatus(): Result<AiVendorStatusData> = call { kiddoApi.getAiVendorStatus() }

    /**
     * Only the success flag survives; the failure's message is dropped, so callers learn that the
     * upload failed but not why.
     */
    suspend fun updateFcmToken(token: String): Boolean =
        call { kiddoApi.updateFcmToken(FcmTokenRequest(token)) }.isSuccess

    suspend fun getDashboard(): Result<DashboardData> = call { kiddoApi.getDashboard() }

    // ── Family ──

    /** Success with null when the user belongs to no family yet. */
    suspend fun getFamily(): Result<FamilyData?> = call { kiddoApi.getFamily() }

    /**
     * Nothing about the family is cached in the repository, so the returned value is the only copy
     * the caller gets.
     */
    suspend fun createFamily(name: String): Result<FamilyData> =
        call { kiddoApi.createFamily(CreateFamilyRequest(name)) }

    suspend fun joinFamily(inviteCode: String): Result<JoinFamilyResponseData> =
        call { kiddoApi.joinFamily(JoinFamilyRequest(inviteCode)) }

    /**
     * Typed as Any because the payload is never read; callers look only at success or the failure
     * message.
     */
    suspend fun leaveFamily(): Result<Any> = call { kiddoApi.leaveFamily() }

    /**
     * The role string is sent exactly as given; no check of its value happens here.
     */
    suspend fun updateRole(role: String): Result<UpdateRoleResponseData> =
        call { kiddoApi.updateRole(UpdateRoleRequest(role)) }

    // ── Subjects & materials ──

    suspend fun getSubjects(): Result<List<Subject>> = call { kiddoApi.getSubjects() }

    suspend fun getSubjectDetail(subjectId: String): Result<Subject> =
        call { kiddoApi.getSubjectDetail(subjectId) }

    /**
     * map runs only on success and keeps just the items list; a failure passes through with its
     * message untouched.
     */
    suspend fun getSubjectStream(subjectId: String): Result<List<SubjectStreamItem>> =
        call { kiddoApi.getSubjectStream(subjectId) }.map { it.items }

    suspend fun getMaterialDetail(materialId: String): Result<MaterialDetail> =
        call { kiddoApi.getMaterialDetail(materialId) }

    /**
     * Submit and unsubmit change only server state; no local copy of the material is touched, so a
     * MaterialDetail already loaded does not change until getMaterialDetail runs again.
     */
    suspend fun submitMaterial(materialId: String): Boolean =
        call { kiddoApi.submitMaterial(materialId) }.isSuccess

    suspend fun unsubmitMaterial(materialId: String): Boolean =
        call { kiddoApi.unsubmitMaterial(materialId) }.isSuccess

    /**
     * On success the new comment comes back as the server returned it.
     */
    suspend fun addMaterialComment(materialId: String, text: String): Result<MaterialComment> =
        call { kiddoApi.addMaterialComment(materialId, AddCommentRequest(text)) }

    // ── Timetable (Room-backed) ──

    fun getSchedules(): Flow<List<Schedule>> = kiddoDao.getSchedules()

    /** Replaces the cached timetable with the server's; on failure the cache stays as it was. */
    suspend fun refreshSchedules(): Boolean =
        call { kiddoApi.syncTimetable() }.onSuccess {
            // Clear comes before insert: clearing first drops rows the server no longer returns,
            // and inserting afterwards keeps the fresh rows from being wiped. These DAO writes are
            // what the getSchedules Flow emits.
            kiddoDao.clearSchedules()
            kiddoDao.insertSchedules(it)
        }.isSuccess

    // ── Navigation, announcements, emails, notifications ──

    suspend fun getNavCounts(): Result<NavCounts> = call { kiddoApi.getNavCounts() }

    /**
     * Offset counts rows, not pages: with limit 20, offset 40 asks for the third page.
     */
    suspend fun getAnnouncements(limit: Int, offset: Int): Result<AnnouncementsResponseData> =
        call { kiddoApi.getAnnouncements(limit, offset) }

    suspend fun getAnnouncementDetail(announcementId: String): Result<Announcement> =
        call { kiddoApi.getAnnouncementDetail(announcementId) }

    suspend fun getEmailDetail(emailId: String): Result<EmailDetail> =
        call { kiddoApi.getEmailDetail(emailId) }

    /**
     * Uses the same row-based limit and offset paging as getAnnouncements.
     */
    suspend fun getNotifications(limit: Int, offset: Int): Result<NotificationsResponseData> =
        call { kiddoApi.getNotifications(limit, offset) }

    suspend fun getNotificationDetail(notificationId: String): Result<NotificationDetail> =
        call { kiddoApi.getNotificationDetail(notificationId) }

    /**
     * These three calls change only server state; the repository holds no notification cache, so a
     * list shows the change only after it is fetched again.
     */
    suspend fun markNotificationRead(notificationId: String): Boolean =
        call { kiddoApi.markNotificationRead(notificationId) }.isSuccess

    suspend fun markAllNotificationsRead(): Boolean =
        call { kiddoApi.markAllNotificationsRead() }.isSuccess

    suspend fun dismissNotification(notificationId: String): Boolean =
        call { kiddoApi.dismissNotification(notificationId) }.isSuccess

    // ── Tasks (list Room-backed) ──

    fun getTasks(): Flow<List<Task>> = kiddoDao.getTasks()

    /** Replaces the cached tasks with the server's; on failure the cache stays as it was. */
    suspend fun refreshTasks(): Boolean =
        call { kiddoApi.getTasks() }.onSuccess {
            // Same clear-then-insert replacement as refreshSchedules, feeding the Flow returned by
            // getTasks.
            kiddoDao.clearTasks()
            kiddoDao.insertTasks(it)
        }.isSuccess

    /**
     * Reads straight from the API, not from the Room cache behind getTasks.
     */
    suspend fun getTaskDetail(taskId: String): Result<Task> = call { kiddoApi.getTaskDetail(taskId) }

    /**
     * Null description, priority, dueDate or checklist go into TaskWriteRequest as null. The Room
     * list is not touched, so the new task shows in getTasks only after refreshTasks.
     */
    suspend fun createTask(
        title: String,
        description: String?,
        priority: String?,
        dueDate: String?,
        checklist: List<ChecklistItem>?,
    ): Result<Task> =
        call { kiddoApi.createTask(TaskWriteRequest(title, description, priority, dueDate, checklist)) }

    /**
     * Builds the same TaskWriteRequest as createTask, with the id in the call; like create, it
     * leaves the cached list alone until the next refreshTasks.
     */
    suspend fun updateTask(
        taskId: String,
        title: String,
        description: String?,
        priority: String?,
        dueDate: String?,
        checklist: List<ChecklistItem>?,
    ): Result<Task> =
        call { kiddoApi.updateTask(taskId, TaskWriteRequest(title, description, priority, dueDate, checklist)) }

    /**
     * Deletion happens only on the server; the cached row stays until refreshTasks replaces the
     * table.
     */
    suspend fun deleteTask(taskId: String): Boolean = call { kiddoApi.deleteTask(taskId) }.isSuccess

    /** On success the cached row is marked too, so the Room-backed list updates at once. */
    suspend fun completeTask(taskId: String): Boolean =
        call { kiddoApi.completeTask(taskId) }.onSuccess { kiddoDao.completeTask(taskId) }.isSuccess

    /**
     * Mirrors completeTask: the cached row is reverted only after the server call succeeds.
     */
    suspend fun uncompleteTask(taskId: String): Boolean =
        call { kiddoApi.uncompleteTask(taskId) }.onSuccess { kiddoDao.uncompleteTask(taskId) }.isSuccess

    /**
     * itemIndex is the item's position in the task's checklist and is sent as given; the cached
     * task is not updated.
     */
    suspend fun toggleChecklistItem(taskId: String, itemIndex: Int, isDone: Boolean): Boolean =
        call { kiddoApi.toggleChecklistItem(taskId, itemIndex, ChecklistToggleRequest(isDone)) }.isSuccess

    /**
     * The delay can be given as amount with unit, or as until; all three are forwarded as given,
     * nulls included, and snoozeTask builds the same TaskDurationRequest.
     */
    suspend fun postponeTask(taskId: String, amount: Int?, unit: String?, until: String?): Result<Task> =
        call { kiddoApi.postponeTask(taskId, TaskDurationRequest(amount, unit, until)) }

    suspend fun snoozeTask(taskId: String, amount: Int?, unit: String?, until: String?): Result<Task> =
        call { kiddoApi.snoozeTask(taskId, TaskDurationRequest(amount, unit, until)) }

    /**
     * Archived tasks are fetched fresh on every call and are never stored in Room.
     */
    suspend fun getArchivedTasks(): Result<List<Task>> = call { kiddoApi.getArchivedTasks() }

    /**
     * The cached list is not updated here; refreshTasks brings in whatever the server now returns.
     */
    suspend fun restoreTask(taskId: String): Boolean = call { kiddoApi.restoreTask(taskId) }.isSuccess

    suspend fun getTaskReviewQueue(): Result<List<TaskReviewItem>> = call { kiddoApi.getTaskReviewQueue() }

    /**
     * approveTask and rejectTask call the same API method and differ only in the action string,
     * approve or reject.
     */
    suspend fun approveTask(taskId: String): Boolean =
        call { kiddoApi.reviewTask(taskId, TaskReviewRequest("approve")) }.isSuccess

    suspend fun rejectTask(taskId: String): Boolean =
        call { kiddoApi.reviewTask(taskId, TaskReviewRequest("reject")) }.isSuccess

    /**
     * Approves everything in the queue with one request.
     */
    suspend fun approveAllTasks(): Boolean = call { kiddoApi.approveAllTasks() }.isSuccess

    // ── Scores & sources ──

    suspend fun fetchScores(): Result<ScoresResponseData> = call { kiddoApi.getScores() }

    /**
     * A null filterType asks for every type ("any"); the feed is not narrowed to a subject and
     * comes newest first.
     */
    suspend fun getSources(filterType: String?, limit: Int, offset: Int): Result<SourcesResponseData> =
        call { kiddoApi.getSources(filterType ?: "any", "", "newest", limit, offset) }

    // ── Tests & quizzes ──

    suspend fun getAllTests(): Result<List<TestSummary>> = call { kiddoApi.getAllTests() }.map { it.tests }

    suspend fun getTestDetails(testId: String): Result<TestDetailsData> = call { kiddoApi.getTestDetails(testId) }

    suspend fun submitTest(testId: String, request: TestSubmitRequest): Result<TestSubmitResponseData> =
        call { kiddoApi.submitTest(testId, request) }

    suspend fun createTest(request: CreateTestRequest): Result<MutateTestResponseData> =
        call { kiddoApi.createTest(request) }

    suspend fun updateTest(testId: String, request: UpdateTestRequest): Result<MutateTestResponseData> =
        call { kiddoApi.updateTest(testId, request) }

    suspend fun deleteTest(testId: String): Result<MutateTestResponseData> = call { kiddoApi.deleteTest(testId) }

    /**
     * Only the suggestions list is kept from the response; on failure map leaves the error as it
     * is.
     */
    suspend fun suggestInstructions(subjectKey: String, subjectName: String): Result<List<String>> =
        call { kiddoApi.suggestInstructions(SuggestInstructionsRequest(subjectKey, subjectName)) }
            .map { it.suggestions }

    /** Streams quiz generation; the client takes the optional test id before the files. */
    fun generateTest(
        subjectId: RequestBody,
        subjectName: RequestBody,
        instructions: RequestBody,
        questionCount: RequestBody,
        difficulty: RequestBody,
        files: List<MultipartBody.Part>,
        attachToTestId: RequestBody?,
    ): Flow<QuizGenEvent> =
        quizGenSSEClient.generate(subjectId, subjectName, instructions, questionCount, difficulty, attachToTestId, files)
}
