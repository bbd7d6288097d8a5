// Stand-in for the school backend (the real one, its AI and its data can't be had here): the
// KiddoApi endpoints the app calls, each computed from the in-memory State and the request.
package id.web.abhimata.kiddo.stubs

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import java.util.UUID

private val CLOCK = DateTimeFormatter.ofPattern("h:mm a", Locale.US)
private fun clock(slot: Map<String, Any?>, key: String) = LocalTime.parse(slot[key] as String, CLOCK)
private val Call.id get() = params["id"]!!
private fun Call.task() = st.tasks.firstOrNull { it.id == id && it.ownerId == st.studentOf(me) } ?: fail(404, "Task not found")
private fun Call.material() = st.materials.firstOrNull { it.id == id } ?: fail(404, "Material not found")
private fun Call.note() = st.notes(me).firstOrNull { it.id == id } ?: fail(404, "Notification not found")
private fun Call.conv() = st.conversations.firstOrNull { it.id == id && it.userId == me.id } ?: fail(404, "Conversation not found")
private fun Call.parentOnly() { if (me.role != "parent") fail(403, "Only a parent can manage tests") }
private fun String?.need(what: String) = this?.trim()?.takeIf { it.isNotEmpty() } ?: fail(400, "$what is required")

fun userOut(u: User) = mapOf("id" to u.id, "name" to u.name, "email" to u.email, "role" to u.role, "grade" to u.grade)

/** A task with its Eisenhower quadrant: urgent when due within two days, important unless low priority. */
private fun taskOut(t: Task): Map<String, Any?> {
    val urgent = dateOf(t.dueDate)?.isAfter(today().plusDays(2)) == false
    val important = t.priority != "low"
    return mapOf("id" to t.id, "title" to t.title, "description" to t.description, "dueDate" to t.dueDate,
        "priority" to t.priority, "isCompleted" to t.isCompleted, "source" to t.source, "isPostponable" to t.isPostponable,
        "postponeCount" to t.postponeCount, "snoozedUntil" to t.snoozedUntil, "checklist" to t.checklist.ifEmpty { null },
        "quadrant" to if (urgent) (if (important) "do_first" else "delegate") else if (important) "schedule" else "later",
        "isUrgent" to urgent)
}

private fun annOut(a: Announcement) = mapOf("id" to a.id, "tag" to a.tag, "title" to a.title,
    "preview" to a.body.substringBefore(". "), "body" to a.body, "authorName" to a.authorName, "postedAt" to a.postedAt)

private fun dateLabel(t: Test) = t.test_date_label ?: dateOf(t.test_date)?.let { ChronoUnit.DAYS.between(today(), it) }?.let {
    if (it == 0L) "Today" else if (it == 1L) "Tomorrow" else if (it > 1) "In $it days" else "${-it} days ago"
} ?: t.test_date

private fun State.familyOut(u: User) = family(u)?.let { f ->
    mapOf("id" to f.id, "name" to f.name, "inviteCode" to f.inviteCode, "members" to users.filter { it.familyId == f.id }.map {
        mapOf("id" to it.id, "name" to it.name, "initials" to initials(it.name), "role" to it.role, "grade" to it.grade, "isCurrentUser" to (it.id == u.id))
    })
}

/** The time a TaskDurationRequest names: `until` (ISO date or date-time, wall clock), or amount + unit after [base]. */
private fun Call.requestedTime(base: LocalDateTime): LocalDateTime {
    val b = json()
    b.str("until")?.let { u ->
        return runCatching { if (u.length <= 10) LocalDate.parse(u).atStartOfDay() else LocalDateTime.parse(u.replace(' ', 'T').take(16)) }
            .getOrElse { fail(400, "Cannot read until: $u") }
    }
    val n = b.int("amount")?.takeIf { it > 0 }?.toLong() ?: fail(400, "Give a positive amount and a unit, or until")
    return when (b.str("unit")?.lowercase()?.removeSuffix("s")) {
        "minute" -> base.plusMinutes(n); "hour" -> base.plusHours(n); "day" -> base.plusDays(n); "week" -> base.plusWeeks(n)
        else -> fail(400, "Unit must be minutes, hours, days or weeks")
    }
}

/** Applies a TaskWriteRequest. */
private fun Call.write(t: Task): Task {
    val b = json()
    t.title = b.str("title").need("Title")
    t.description = b.str("description")
    t.priority = b.str("priority") ?: "medium"
    t.dueDate = b.str("dueDate")?.ifBlank { null }?.also { dateOf(it) ?: fail(400, "dueDate must be yyyy-MM-dd") }
    t.checklist = b.get("checklist")?.takeIf { it.isJsonArray }?.asJsonArray
        ?.map { Check(it.asJsonObject.str("text") ?: "", it.asJsonObject.bool("is_done") ?: false) }.orEmpty().toMutableList()
    return t
}

fun apiRoutes(r: Router) {
    // ── Auth, user, AI status ──
    r.on("POST", "api/v1/auth/login", auth = false) {
        val b = json()
        val u = st.users.firstOrNull { it.email.equals(b.str("email")?.trim(), true) && it.password == b.str("password") }
            ?: fail(401, "Invalid email or password")
        val token = UUID.randomUUID().toString()
        st.sessions[token] = u.id
        mapOf("token" to token, "user" to userOut(u))
    }
    r.on("GET", "api/user") { userOut(me) }
    r.on("POST", "api/user/fcm-token") { me.fcmToken = json().str("token").need("Token"); mapOf("registered" to true) }
    r.on("GET", "api/ai/status") {
        mapOf("vendors" to st.vendors, "lastUsedVendor" to st.vendors.filter { it.lastUsedAt != null }.maxByOrNull { it.lastUsedAt!! }?.vendor)
    }

    // ── Dashboard and badge counts ──
    r.on("GET", "api/dashboard") {
        val now = LocalTime.now()
        val day = listOf("Mo", "Tu", "We", "Th", "Fr", "Sa", "Su")[today().dayOfWeek.value - 1]
        val todays = st.schedules().filter { it["dayOfWeek"] == day }
        val lessons = todays.filter { it["isBreak"] == false }
        val unread = st.notes(me).filter { me.id !in it.readBy }
        mapOf("user" to userOut(me),
            "happeningNow" to lessons.firstOrNull { now >= clock(it, "startTime") && now < clock(it, "endTime") },
            "nextClass" to lessons.firstOrNull { clock(it, "startTime") > now },
            "todaySchedules" to todays, "unreadNotificationCount" to unread.size,
            "upcomingTests" to st.testsOf(me).filter { !st.passed(it) && !it.is_completed }.take(3).map { t ->
                val s = st.subject(t.subjectId)
                mapOf("id" to t.id, "title" to t.title, "subjectName" to s?.name.orEmpty(), "subjectColor" to s?.color,
                    "subjectCode" to s?.monogram, "testDate" to t.test_date, "testDateLabel" to dateLabel(t),
                    "daysUntil" to ChronoUnit.DAYS.between(today(), dateOf(t.test_date)), "readinessPercent" to (t.best?.toInt() ?: 0))
            },
            "subjects" to st.subjects.take(4).map { s ->
                mapOf("id" to s.id, "name" to s.name, "shortName" to s.shortName, "monogram" to s.monogram, "color" to s.color,
                    "unreadCount" to unread.count { it.subjectId == s.id })
            },
            "subjectsTotalCount" to st.subjects.size,
            "latestAnnouncement" to st.announcements.maxByOrNull { it.postedAt }?.let {
                annOut(it) - "body" - "authorName" - "postedAt" + ("postedTimeLabel" to ago(it.postedAt))
            })
    }
    r.on("GET", "api/nav/counts") {
        mapOf("unreadNotifications" to st.unread(me), "pendingTasks" to st.tasksOf(me, "active").count { !it.isCompleted },
            "tasksNeedingReview" to st.tasksOf(me, "review").size)
    }

    // ── Family ──
    r.on("GET", "api/family") { st.familyOut(me) }
    r.on("POST", "api/family/create") {
        val name = json().str("familyName").need("Family name")
        if (me.familyId != null) fail(409, "You are already in a family; leave it first")
        var code: String
        do code = (1..6).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".random() }.joinToString("") while (st.families.any { it.inviteCode == code })
        val f = Family(st.nextId("fam"), name, code)
        st.families += f
        me.familyId = f.id
        st.familyOut(me)
    }
    r.on("POST", "api/family/join") {
        val code = json().str("inviteCode").need("Invite code")
        val f = st.families.firstOrNull { it.inviteCode.equals(code, true) } ?: fail(404, "No family has invite code $code")
        if (me.familyId != null) fail(409, "You are already in a family; leave it first")
        me.familyId = f.id
        mapOf("familyId" to f.id, "familyName" to f.name, "message" to "You joined ${f.name}")
    }
    r.on("POST", "api/family/leave") {
        val f = st.family(me) ?: fail(400, "You are not in a family")
        me.familyId = null
        if (st.users.none { it.familyId == f.id }) st.families.remove(f)
        mapOf("left" to f.id)
    }
    r.on("PUT", "api/family/role") {
        val role = json().str("role")?.lowercase()
        if (role != "student" && role != "parent") fail(400, "Role must be student or parent")
        me.role = role
        mapOf("role" to role)
    }

    // ── Subjects, stream, materials, timetable ──
    r.on("GET", "api/subjects") { st.subjects }
    r.on("GET", "api/subjects/{id}") { st.subject(id) ?: fail(404, "Subject not found") }
    r.on("GET", "api/subjects/{id}/stream") {
        val s = st.subject(id) ?: fail(404, "Subject not found")
        mapOf("items" to st.materials.filter { it.subjectId == s.id }.sortedByDescending { it.postedAt }.map {
            mapOf("id" to it.id, "kind" to it.kind, "title" to it.title, "preview" to it.body.take(90), "postedAt" to it.postedAt,
                "state" to st.materialState(it, st.studentOf(me)), "dueDate" to it.dueDate)
        })
    }
    r.on("GET", "api/stream/{id}") {
        val m = material()
        val s = st.subject(m.subjectId)
        val sub = m.submitted[st.studentOf(me)]
        mapOf("id" to m.id, "subjectId" to m.subjectId, "subjectName" to s?.name.orEmpty(), "subjectColor" to (s?.color ?: "#1B2560"),
            "kind" to m.kind, "title" to m.title, "body" to m.body, "teacherName" to s?.teacherName.orEmpty(), "postedAt" to m.postedAt,
            "dueDate" to m.dueDate, "state" to st.materialState(m, st.studentOf(me)), "attachments" to m.attachments,
            "isSubmitted" to (sub != null), "submittedAt" to sub?.at, "submissionFileName" to sub?.fileName, "comments" to m.comments)
    }
    r.on("POST", "api/stream/{id}/submit") {
        val m = material()
        if (m.kind != "WORK") fail(400, "Only class work can be submitted")
        m.submitted.getOrPut(st.studentOf(me)) { Submission(nowStamp()) }
        mapOf("state" to st.materialState(m, st.studentOf(me)))
    }
    r.on("POST", "api/stream/{id}/unsubmit") {
        val m = material()
        if (m.graded) fail(409, "Graded work cannot be unsubmitted")
        m.submitted.remove(st.studentOf(me)) ?: fail(409, "Nothing is submitted")
        mapOf("state" to st.materialState(m, st.studentOf(me)))
    }
    r.on("POST", "api/stream/{id}/comments") {
        val m = material()
        Comment(st.nextId("cm"), me.name, initials(me.name), false, json().str("text").need("Comment text"), nowStamp())
            .also { m.comments += it }
    }
    r.on("GET", "api/timetable/sync") { st.schedules() }

    // ── Announcements, emails, notifications, sources ──
    r.on("GET", "api/announcements") {
        val (items, more) = page(st.announcements.sortedByDescending { it.postedAt })
        mapOf("items" to items.map(::annOut), "hasMore" to more)
    }
    r.on("GET", "api/announcements/{id}") { annOut(st.announcements.firstOrNull { it.id == id } ?: fail(404, "Announcement not found")) }
    r.on("GET", "api/emails/{id}") { st.emails.firstOrNull { it.id == id } ?: fail(404, "Email not found") }
    // A notification's type is the type of the screen it opens.
    r.on("GET", "api/notifications") {
        val (items, more) = page(st.notes(me))
        mapOf("items" to items.map {
            mapOf("id" to it.id, "type" to it.target?.type, "title" to it.title, "body" to it.body, "subjectId" to it.subjectId,
                "navigationTarget" to it.target, "isRead" to (me.id in it.readBy), "createdAt" to it.createdAt)
        }, "unreadCount" to st.unread(me), "hasMore" to more)
    }
    r.on("GET", "api/notifications/{id}") {
        val n = note()
        mapOf("id" to n.id, "type" to n.target?.type, "title" to n.title, "body" to n.body.orEmpty(), "createdAt" to n.createdAt)
    }
    r.on("PATCH", "api/notifications/{id}/read") { note().readBy += me.id; mapOf("unreadCount" to st.unread(me)) }
    r.on("POST", "api/notifications/read-all") { mapOf("marked" to st.notes(me).count { it.readBy.add(me.id) }, "unreadCount" to 0) }
    r.on("PATCH", "api/notifications/{id}/dismiss") { note().dismissedBy += me.id; mapOf("unreadCount" to st.unread(me)) }
    // Emails, materials and announcements in one feed; "any" (or none) means no type or subject filter.
    r.on("GET", "api/sources") {
        fun item(id: String, type: String, s: String?, title: String, preview: String, at: String) = mapOf("id" to id, "type" to type,
            "subjectId" to s, "subjectName" to st.subject(s)?.name, "title" to title, "preview" to preview.take(90), "timestamp" to at)
        val type = query["type"]?.takeUnless { it.isBlank() || it == "any" || it == "all" }
        val subj = query["subject"]?.takeUnless { it.isBlank() || it == "any" || it == "all" }?.let { st.subject(it)?.id ?: it }
        val all = st.emails.map { item(it.id, "email", null, it.subject, it.body, it.receivedAt) } +
            st.materials.map { item(it.id, "material", it.subjectId, it.title, it.body, it.postedAt) } +
            st.announcements.map { item(it.id, "announcement", null, it.title, it.body, it.postedAt) }
        val picked = all.filter { (type == null || it["type"] == type) && (subj == null || it["subjectId"] == subj) }.sortedBy { it["timestamp"] as String }
        val (items, more) = page(if (query["order"] == "oldest" || query["order"] == "asc") picked else picked.reversed())
        mapOf("items" to items, "hasMore" to more)
    }

    // ── Tasks (literal segments go before {id}) ──
    r.on("GET", "api/tasks") { st.tasksOf(me, "active").sortedBy { it.dueDate ?: "9" }.map(::taskOut) }
    r.on("GET", "api/tasks/archive") { st.tasksOf(me, "archived").map(::taskOut) }
    r.on("GET", "api/tasks/review") { st.tasksOf(me, "review").map { taskOut(it) + ("aiReasoning" to it.aiReasoning) + ("sourceSnippet" to it.sourceSnippet) } }
    r.on("PUT", "api/tasks/review/approve-all") {
        mapOf("approved" to st.tasksOf(me, "review").onEach { it.state = "active" }.size)
    }
    r.on("GET", "api/tasks/{id}") { taskOut(task()) }
    r.on("POST", "api/tasks") { taskOut(write(Task(st.nextId("task"), st.studentOf(me))).also { st.tasks += it }) }
    r.on("PATCH", "api/tasks/{id}") { taskOut(write(task())) }
    // Deleting files a task in the archive, from where restore brings it back.
    r.on("DELETE", "api/tasks/{id}") { task().state = "archived"; mapOf("archived" to id) }
    r.on("PUT", "api/tasks/{id}/complete") { task().isCompleted = true; mapOf("isCompleted" to true) }
    r.on("PUT", "api/tasks/{id}/uncomplete") { task().isCompleted = false; mapOf("isCompleted" to false) }
    r.on("PATCH", "api/tasks/{id}/checklist/{i}") {
        val t = task()
        val item = params["i"]!!.toIntOrNull()?.let { t.checklist.getOrNull(it) } ?: fail(404, "No checklist item ${params["i"]}")
        item.is_done = json().bool("is_done") ?: fail(400, "is_done is required")
        mapOf("done" to t.checklist.count { it.is_done }, "total" to t.checklist.size)
    }
    r.on("PUT", "api/tasks/{id}/snooze") {
        val t = task()
        t.snoozedUntil = requestedTime(LocalDateTime.now()).withSecond(0).withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
        taskOut(t)
    }
    r.on("PUT", "api/tasks/{id}/postpone") {
        val t = task()
        if (!t.isPostponable) fail(409, "This task cannot be postponed")
        t.dueDate = requestedTime(maxOf(dateOf(t.dueDate) ?: today(), today()).atTime(LocalTime.now())).format(DAY)
        t.postponeCount++
        taskOut(t)
    }
    r.on("PUT", "api/tasks/{id}/restore") {
        val t = task()
        if (t.state != "archived") fail(409, "Task is not archived")
        t.state = "active"
        t.isCompleted = false
        taskOut(t)
    }
    // Approving moves a suggested task into the list; rejecting files it in the archive.
    r.on("PUT", "api/tasks/{id}/review") {
        val t = task()
        if (t.state != "review") fail(409, "Task is not awaiting review")
        t.state = when (json().str("action")) { "approve" -> "active"; "reject" -> "archived"; else -> fail(400, "action must be approve or reject") }
        mapOf("state" to t.state)
    }

    // ── Scores ──
    r.on("GET", "api/scores") {
        val mine = st.scores.filter { it.ownerId == st.studentOf(me) }.sortedByDescending { it.gradedAt }.map { sc ->
            val s = st.subject(sc.subjectId)
            mapOf("id" to sc.id, "subjectId" to sc.subjectId, "subjectName" to s?.name.orEmpty(), "subjectMonogram" to s?.monogram,
                "subjectColor" to (s?.color ?: "#1B2560"), "taskName" to sc.taskName, "score" to sc.score, "maxScore" to sc.maxScore,
                "percentage" to sc.score * 100 / sc.maxScore, "gradedAt" to millis(sc.gradedAt), "teacherFeedback" to sc.teacherFeedback)
        }
        val avg = if (mine.isEmpty()) 0 else Math.round(mine.map { it["percentage"] as Int }.average()).toInt()
        mapOf("termAverage" to mapOf("averageScore" to avg, "termName" to st.term), "justGraded" to mine.firstOrNull(), "history" to mine)
    }

    // ── Tests (readiness and chapter bests come from submitted attempts) ──
    r.on("GET", "api/v1/tests") {
        mapOf("tests" to st.testsOf(me).map { t ->
            val s = st.subject(t.subjectId)
            mapOf("test_id" to t.id, "title" to t.title, "subject_id" to t.subjectId, "subject_key" to s?.subjectKey,
                "subject_name" to s?.name.orEmpty(), "subject_color" to s?.color, "subject_monogram" to s?.monogram,
                "test_date" to t.test_date, "test_date_label" to dateLabel(t), "bring_items" to t.bring_items,
                "is_completed" to t.is_completed, "is_passed" to st.passed(t), "readiness_percent" to (t.best?.toInt() ?: 0),
                "question_count" to t.chapters.sumOf { it.questions.size })
        })
    }
    r.on("POST", "api/v1/tests") {
        parentOnly()
        val b = json()
        val s = st.subject(b.str("subject_id")) ?: fail(400, "Unknown subject")
        val date = b.str("test_date")?.takeIf { dateOf(it) != null } ?: fail(400, "test_date must be yyyy-MM-dd")
        val t = Test(st.nextId("test"), st.studentOf(me), s.id, b.str("title").need("Title"), date, b.str("test_date_label"), b.str("bring_items"))
        st.tests += t
        mapOf("test_id" to t.id, "message" to "Test created")
    }
    r.on("POST", "api/v1/tests/suggest-instructions") {
        mapOf("suggestions" to st.suggestions(me, st.subject(json().str("subject_id")) ?: fail(400, "Unknown subject")))
    }
    r.on("POST", "api/v1/tests/generate", sse = true) { generateQuiz() }
    r.on("GET", "api/v1/tests/test/{id}") {
        val t = st.test(me, id)
        val qs = t.chapters.flatMap { it.questions }
        mapOf("test_id" to t.id, "subject_id" to t.subjectId, "title" to t.title, "total_questions" to qs.size,
            "difficulty_level" to t.difficulty, "status" to if (t.best == null) "not_started" else "attempted", "score" to t.best,
            "chapters" to t.chapters.mapIndexed { i, ch ->
                mapOf("chapter_id" to ch.id, "name" to ch.name, "sort_order" to i + 1, "question_count" to ch.questions.size,
                    "difficulty" to ch.difficulty, "best_percentage" to ch.best)
            }, "questions" to qs)
    }
    r.on("POST", "api/v1/tests/test/{id}/submit") {
        val t = st.test(me, id)
        val answers = json().getAsJsonArray("answers")?.associate { it.asJsonObject.str("question_id") to it.asJsonObject.int("selected_option_index") }.orEmpty()
        val qs = t.chapters.flatMap { it.questions }.ifEmpty { fail(400, "This test has no questions yet") }
        val results = qs.associate { it.question_id to (answers[it.question_id] == it.correct_option_index) }
        // A chapter keeps its best percentage over the attempts that answered any of its questions.
        t.chapters.filter { ch -> ch.questions.any { it.question_id in answers } }.forEach { ch ->
            ch.best = maxOf(ch.best ?: 0, ch.questions.count { results[it.question_id] == true } * 100 / ch.questions.size)
        }
        val correct = results.values.count { it }
        val score = Math.round(correct * 1000.0 / qs.size) / 10.0
        t.best = maxOf(t.best ?: 0.0, score)
        mapOf("score" to score, "correct_count" to correct, "total_questions" to qs.size, "results" to results)
    }
    r.on("PATCH", "api/v1/tests/test/{id}") {
        parentOnly()
        val t = st.test(me, id)
        val b = json()
        b.str("title")?.let { t.title = it.need("Title") }
        b.str("test_date")?.let { t.test_date = it.takeIf { dateOf(it) != null } ?: fail(400, "test_date must be yyyy-MM-dd") }
        if (b.has("test_date_label")) t.test_date_label = b.str("test_date_label")?.ifBlank { null }
        if (b.has("bring_items")) t.bring_items = b.str("bring_items")?.ifBlank { null }
        b.bool("is_completed")?.let { t.is_completed = it }
        mapOf("test_id" to t.id, "message" to "Test updated")
    }
    r.on("DELETE", "api/v1/tests/test/{id}") {
        parentOnly()
        st.tests.remove(st.test(me, id))
        mapOf("test_id" to id, "message" to "Test deleted")
    }

    // ── AI chat ──
    r.on("GET", "api/chat/conversations") {
        mapOf("conversations" to st.conversations.filter { it.userId == me.id }.sortedByDescending { it.messages.lastOrNull()?.createdAt }.map {
            mapOf("id" to it.id, "title" to it.title, "lastCategory" to it.messages.lastOrNull { m -> m.category != null }?.category,
                "lastMessage" to it.messages.lastOrNull()?.content?.take(80), "updatedAt" to it.messages.lastOrNull()?.createdAt.orEmpty())
        })
    }
    r.on("GET", "api/chat/conversations/{id}/messages") { mapOf("messages" to conv().messages) }
    r.on("DELETE", "api/chat/conversations/{id}") { st.conversations.remove(conv()); mapOf("deleted" to id) }
    r.on("POST", "api/chat", sse = true) { chat() }
}
