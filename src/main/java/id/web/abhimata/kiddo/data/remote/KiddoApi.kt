/*
 * Declares the Retrofit service for the app's backend, with endpoints grouped by area from auth
 * and family through tasks, chat and tests. Every method is a suspend call whose reply is decoded
 * into the shared ApiResponse wrapper, typed by its payload. Paths are relative, so Retrofit
 * resolves them against whatever base URL the builder was given. Ids travel as URL path segments,
 * and the announcement, email and notification lists page with limit and offset queries. Write
 * calls send request objects as bodies, serialized by the configured converter.
 */
package id.web.abhimata.kiddo.data.remote

import id.web.abhimata.kiddo.data.model.AiVendorStatusData
import id.web.abhimata.kiddo.data.model.Announcement
import id.web.abhimata.kiddo.data.model.AnnouncementsResponseData
import id.web.abhimata.kiddo.data.model.ApiResponse
import id.web.abhimata.kiddo.data.model.ChatConversationsData
import id.web.abhimata.kiddo.data.model.ChatMessagesData
import id.web.abhimata.kiddo.data.model.CreateTestRequest
import id.web.abhimata.kiddo.data.model.DashboardData
import id.web.abhimata.kiddo.data.model.EmailDetail
import id.web.abhimata.kiddo.data.model.EmailsResponseData
import id.web.abhimata.kiddo.data.model.MaterialComment
import id.web.abhimata.kiddo.data.model.MaterialDetail
import id.web.abhimata.kiddo.data.model.MutateTestResponseData
import id.web.abhimata.kiddo.data.model.NavCounts
import id.web.abhimata.kiddo.data.model.NotificationDetail
import id.web.abhimata.kiddo.data.model.NotificationsResponseData
import id.web.abhimata.kiddo.data.model.Schedule
import id.web.abhimata.kiddo.data.model.ScoresResponseData
import id.web.abhimata.kiddo.data.model.SourcesResponseData
import id.web.abhimata.kiddo.data.model.StreamItem
import id.web.abhimata.kiddo.data.model.StudentInfo
import id.web.abhimata.kiddo.data.model.Subject
import id.web.abhimata.kiddo.data.model.SubjectStreamResponseData
import id.web.abhimata.kiddo.data.model.SuggestInstructionsData
import id.web.abhimata.kiddo.data.model.SuggestInstructionsRequest
import id.web.abhimata.kiddo.data.model.Task
import id.web.abhimata.kiddo.data.model.TaskReviewItem
import id.web.abhimata.kiddo.data.model.TestDetailsData
import id.web.abhimata.kiddo.data.model.TestSubmitRequest
import id.web.abhimata.kiddo.data.model.TestSubmitResponseData
import id.web.abhimata.kiddo.data.model.TestSummariesData
import id.web.abhimata.kiddo.data.model.TestsResponseData
import id.web.abhimata.kiddo.data.model.UpdateTestRequest
import id.web.abhimata.kiddo.data.model.User

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * These suspend functions return the body type directly, so Retrofit throws HttpException for
 * non-2xx replies and IOException when the network fails. Callers must catch both rather than
 * inspect a status code.
 */
interface KiddoApi {

    // ────────────────────────────────────────────────────────
    // AUTH
    // ────────────────────────────────────────────────────────

    @POST("api/v1/auth/login")
    suspend fun login(
        @Body request: AuthRequest
    ): ApiResponse<AuthResponseData>

    // ────────────────────────────────────────────────────────
    // USER
    // ────────────────────────────────────────────────────────

    @GET("api/user")
    suspend fun getUserProfile(): ApiResponse<User>

    @GET("api/ai/status")
    suspend fun getAiVendorStatus(): ApiResponse<AiVendorStatusData>

    /**
     * Posts the FcmTokenRequest body. The reply's data is typed Any, so callers can act only on
     * the wrapper, not on a payload.
     */
    @POST("api/user/fcm-token")
    suspend fun updateFcmToken(
        @Body request: FcmTokenRequest
    ): ApiResponse<Any>

    // ────────────────────────────────────────────────────────
    // DASHBOARD
    // ────────────────────────────────────────────────────────

    @GET("api/dashboard")
    suspend fun getDashboard(): ApiResponse<DashboardData>

    // ────────────────────────────────────────────────────────
    // FAMILY
    // ────────────────────────────────────────────────────────

    @GET("api/family")
    suspend fun getFamily(): ApiResponse<FamilyData>

    /**
     * Unlike getFamily, the payload is a plain list of StudentInfo rather than a wrapper object.
     */
    @GET("api/family/students")
    suspend fun getFamilyStudents(): ApiResponse<List<StudentInfo>>

    /**
     * Create and getFamily both decode to FamilyData, so the create reply has the same shape as a
     * later fetch.
     */
    @POST("api/family/create")
    suspend fun createFamily(
        @Body request: CreateFamilyRequest
    ): ApiResponse<FamilyData>

    /**
     * Sends only the invite code. The reply is JoinFamilyResponseData with id, name and message,
     * not the FamilyData that create returns.
     */
    @POST("api/family/join")
    suspend fun joinFamily(
        @Body request: JoinFamilyRequest
    ): ApiResponse<JoinFamilyResponseData>

    /**
     * Sends no id or body, so which family to leave is decided from the request itself. The reply
     * has no typed payload.
     */
    @POST("api/family/leave")
    suspend fun leaveFamily(): ApiResponse<Any>

    /**
     * Uses PUT, unlike the POST family actions above, and decodes its own reply type.
     */
    @PUT("api/family/role")
    suspend fun updateRole(
        @Body request: UpdateRoleRequest
    ): ApiResponse<UpdateRoleResponseData>

    // ────────────────────────────────────────────────────────
    // SUBJECTS
    // ────────────────────────────────────────────────────────

    /** List the subjects of the current user. */
    @GET("api/subjects")
    suspend fun getSubjects(): ApiResponse<List<Subject>>

    /** Detail for a single subject. */
    @GET("api/subjects/{id}")
    suspend fun getSubjectDetail(
        @Path("id") subjectId: String
    ): ApiResponse<Subject>

    // ────────────────────────────────────────────────────────
    // STREAM – Subject Feed
    // ────────────────────────────────────────────────────────

    /** Stream feed for a single subject. */
    @GET("api/subjects/{id}/stream")
    suspend fun getSubjectStream(
        @Path("id") subjectId: String
    ): ApiResponse<SubjectStreamResponseData>

    // ────────────────────────────────────────────────────────
    // STREAM – Materials
    // ────────────────────────────────────────────────────────

    /** List all stream items accessible to the current user. */
    @GET("api/stream")
    suspend fun getStreamItems(): ApiResponse<List<StreamItem>>

    /** Material detail. */
    @GET("api/stream/{id}")
    suspend fun getMaterialDetail(
        @Path("id") materialId: String
    ): ApiResponse<MaterialDetail>

    /** Submit a document / classroom material. */
    @POST("api/stream/{id}/submit")
    suspend fun submitMaterial(
        @Path("id") materialId: String
    ): ApiResponse<Any>

    /** Unsubmit a previously submitted document / classroom material. */
    @POST("api/stream/{id}/unsubmit")
    suspend fun unsubmitMaterial(
        @Path("id") materialId: String
    ): ApiResponse<Any>

    // ────────────────────────────────────────────────────────
    // STREAM – Comments
    // ────────────────────────────────────────────────────────

    /** Add a comment to a stream material. */
    @POST("api/stream/{id}/comments")
    suspend fun addMaterialComment(
        @Path("id") materialId: String,
        @Body request: AddCommentRequest
    ): ApiResponse<MaterialComment>

    // ────────────────────────────────────────────────────────
    // TIMETABLE
    // ────────────────────────────────────────────────────────

    @GET("api/timetable/sync")
    suspend fun syncTimetable(): ApiResponse<List<Schedule>>

    // ────────────────────────────────────────────────────────
    // NAVIGATION COUNTS
    // ────────────────────────────────────────────────────────

    /** Counts for the navigation badges. */
    @GET("api/nav/counts")
    suspend fun getNavCounts(): ApiResponse<NavCounts>

    // ────────────────────────────────────────────────────────
    // ANNOUNCEMENTS
    // ────────────────────────────────────────────────────────

    @GET("api/announcements")
    suspend fun getAnnouncements(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): ApiResponse<AnnouncementsResponseData>

    @GET("api/announcements/{id}")
    suspend fun getAnnouncementDetail(
        @Path("id") announcementId: String
    ): ApiResponse<Announcement>

    // ────────────────────────────────────────────────────────
    // EMAILS
    // ────────────────────────────────────────────────────────

    @GET("api/emails")
    suspend fun getEmails(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): ApiResponse<EmailsResponseData>

    /**
     * The detail type EmailDetail differs from the list data in EmailsResponseData, so list and
     * detail decode separately.
     */
    @GET("api/emails/{id}")
    suspend fun getEmailDetail(
        @Path("id") emailId: String
    ): ApiResponse<EmailDetail>

    // ────────────────────────────────────────────────────────
    // NOTIFICATIONS
    // ────────────────────────────────────────────────────────

    @GET("api/notifications")
    suspend fun getNotifications(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): ApiResponse<NotificationsResponseData>

    /**
     * Fetching a detail and markNotificationRead are separate requests; this call does not send
     * the other.
     */
    @GET("api/notifications/{id}")
    suspend fun getNotificationDetail(
        @Path("id") notificationId: String
    ): ApiResponse<NotificationDetail>

    /**
     * Marks one notification read with PATCH, while read-all uses POST. Each verb must match its
     * server route, or the call fails with an HTTP error.
     */
    @PATCH("api/notifications/{id}/read")
    suspend fun markNotificationRead(
        @Path("id") notificationId: String
    ): ApiResponse<Any>

    /**
     * Sends no id or body, so its scope is decided on the server.
     */
    @POST("api/notifications/read-all")
    suspend fun markAllNotificationsRead(): ApiResponse<Any>

    /**
     * Dismiss is its own route, separate from read.
     */
    @PATCH("api/notifications/{id}/dismiss")
    suspend fun dismissNotification(
        @Path("id") notificationId: String
    ): ApiResponse<Any>

    // ────────────────────────────────────────────────────────
    // TASKS
    // ────────────────────────────────────────────────────────

    @GET("api/tasks")
    suspend fun getTasks(): ApiResponse<List<Task>>

    /**
     * The id segment sits where the literal archive and review segments below also sit. Task ids
     * and those names share one URL position.
     */
    @GET("api/tasks/{id}")
    suspend fun getTaskDetail(@Path("id") taskId: String): ApiResponse<Task>

    /**
     * Create POSTs to the collection and update PATCHes one id. Both send TaskWriteRequest and
     * return the resulting Task.
     */
    @POST("api/tasks")
    suspend fun createTask(@Body request: TaskWriteRequest): ApiResponse<Task>

    @PATCH("api/tasks/{id}")
    suspend fun updateTask(@Path("id") taskId: String, @Body request: TaskWriteRequest): ApiResponse<Task>

    /**
     * The reply has no typed payload, so a caller must refetch or remove the task locally.
     */
    @DELETE("api/tasks/{id}")
    suspend fun deleteTask(@Path("id") taskId: String): ApiResponse<Any>

    /**
     * Complete and uncomplete are separate PUT routes, so the caller picks the route for the state
     * it wants.
     */
    @PUT("api/tasks/{id}/complete")
    suspend fun completeTask(@Path("id") taskId: String): ApiResponse<Any>

    @PUT("api/tasks/{id}/uncomplete")
    suspend fun uncompleteTask(@Path("id") taskId: String): ApiResponse<Any>

    /**
     * itemIndex is written into the path as decimal text; for example, 3 gives
     * api/tasks/{id}/checklist/3. The new state travels in ChecklistToggleRequest.
     */
    @PATCH("api/tasks/{id}/checklist/{itemIndex}")
    suspend fun toggleChecklistItem(
        @Path("id") taskId: String, 
        @Path("itemIndex") itemIndex: Int, 
        @Body request: ChecklistToggleRequest
    ): ApiResponse<Any>

    /**
     * Snooze and postpone share TaskDurationRequest and both return the updated Task, so the
     * caller can replace its copy.
     */
    @PUT("api/tasks/{id}/snooze")
    suspend fun snoozeTask(@Path("id") taskId: String, @Body request: TaskDurationRequest): ApiResponse<Task>

    @PUT("api/tasks/{id}/postpone")
    suspend fun postponeTask(@Path("id") taskId: String, @Body request: TaskDurationRequest): ApiResponse<Task>

    /**
     * Archived tasks come from their own GET, separate from getTasks; restoreTask brings one back
     * by id.
     */
    @GET("api/tasks/archive")
    suspend fun getArchivedTasks(): ApiResponse<List<Task>>

    @PUT("api/tasks/{id}/restore")
    suspend fun restoreTask(@Path("id") taskId: String): ApiResponse<Any>

    /**
     * Queue entries are TaskReviewItem, not Task. reviewTask acts on one entry, approveAllTasks on
     * the whole queue.
     */
    @GET("api/tasks/review")
    suspend fun getTaskReviewQueue(): ApiResponse<List<TaskReviewItem>>

    /**
     * Sends the decision in TaskReviewRequest for a single task id.
     */
    @PUT("api/tasks/{id}/review")
    suspend fun reviewTask(@Path("id") taskId: String, @Body request: TaskReviewRequest): ApiResponse<Any>

    /**
     * Sends no body or ids, so it approves whatever queue the server holds, which may include
     * items the caller has not loaded.
     */
    @PUT("api/tasks/review/approve-all")
    suspend fun approveAllTasks(): ApiResponse<Any>

    // ────────────────────────────────────────────────────────
    // SCORES
    // ────────────────────────────────────────────────────────

    @GET("api/scores")
    suspend fun getScores(): ApiResponse<ScoresResponseData>

    // ────────────────────────────────────────────────────────
    // SOURCES
    // ────────────────────────────────────────────────────────

    @GET("api/sources")
    suspend fun getSources(
        @Query("type") type: String,
        @Query("subject") subjectId: String,
        @Query("order") order: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): ApiResponse<SourcesResponseData>

    // ────────────────────────────────────────────────────────
    // CHAT
    // ────────────────────────────────────────────────────────

    @GET("api/chat/conversations")
    suspend fun getChatConversations(): ApiResponse<ChatConversationsData>

    /**
     * Messages are fetched per conversation id with no limit or offset, so the whole list comes in
     * one reply.
     */
    @GET("api/chat/conversations/{id}/messages")
    suspend fun getChatMessages(
        @Path("id") conversationId: String
    ): ApiResponse<ChatMessagesData>

    @DELETE("api/chat/conversations/{id}")
    suspend fun deleteChatConversation(
        @Path("id") conversationId: String
    ): ApiResponse<Any>

    // ────────────────────────────────────────────────────────
    // TESTS / QUIZZES
    // ────────────────────────────────────────────────────────

    @GET("api/v1/tests")
    suspend fun getAllTests(): ApiResponse<TestSummariesData>

    /**
     * The subject list uses one segment after tests, while every per-test route puts the literal
     * test segment before the id. This keeps subject ids and test ids in distinct paths.
     */
    @GET("api/v1/tests/{subject_id}")
    suspend fun getTests(@Path("subject_id") subjectId: String): ApiResponse<TestsResponseData>

    @GET("api/v1/tests/test/{test_id}")
    suspend fun getTestDetails(@Path("test_id") testId: String): ApiResponse<TestDetailsData>

    /**
     * Returns TestSubmitResponseData, a different type from the MutateTestResponseData used by
     * create, update and delete.
     */
    @POST("api/v1/tests/test/{test_id}/submit")
    suspend fun submitTest(@Path("test_id") testId: String, @Body request: TestSubmitRequest): ApiResponse<TestSubmitResponseData>

    /**
     * Create, update and delete all return MutateTestResponseData, so one handler can process any
     * of the three results.
     */
    @POST("api/v1/tests")
    suspend fun createTest(@Body request: CreateTestRequest): ApiResponse<MutateTestResponseData>

    /**
     * suggest-instructions occupies the segment where getTests puts a subject id. Only the POST
     * verb separates it from that GET.
     */
    @POST("api/v1/tests/suggest-instructions")
    suspend fun suggestInstructions(@Body request: SuggestInstructionsRequest): ApiResponse<SuggestInstructionsData>

    @PATCH("api/v1/tests/test/{test_id}")
    suspend fun updateTest(
        @Path("test_id") testId: String,
        @Body request: UpdateTestRequest,
    ): ApiResponse<MutateTestResponseData>

    /**
     * Unlike the other deletes here, which return Any, this one decodes a typed
     * MutateTestResponseData payload.
     */
    @DELETE("api/v1/tests/test/{test_id}")
    suspend fun deleteTest(
        @Path("test_id") testId: String,
    ): ApiResponse<MutateTestResponseData>
}
