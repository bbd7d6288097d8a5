// Stand-in for the school backend (the real one, its AI and its data can't be had here): the
// in-memory state of one server run, loaded from seed.json, and the rules the endpoints share.
package id.web.abhimata.kiddo.stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

val DAY: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
val STAMP: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
fun today(): LocalDate = LocalDate.now()
fun nowStamp(): String = LocalDateTime.now().format(STAMP)
fun millis(stamp: String) = LocalDateTime.parse(stamp, STAMP).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
fun dateOf(s: String?): LocalDate? = s?.let { runCatching { LocalDate.parse(it.take(10)) }.getOrNull() }
fun initials(name: String) = name.split(" ").filter { it.isNotBlank() }.take(2).joinToString("") { it.take(1).uppercase() }
fun ago(stamp: String): String {
    val m = ChronoUnit.MINUTES.between(LocalDateTime.parse(stamp, STAMP), LocalDateTime.now())
    return if (m < 60) "$m min ago" else if (m < 1440) "${m / 60} h ago" else "${m / 1440} d ago"
}

/** An error reply: HTTP [code] with the envelope's message. */
class ApiError(val code: Int, message: String) : Exception(message)
fun fail(code: Int, message: String): Nothing = throw ApiError(code, message)

// Records. Every parameter has a default, so Gson builds them through the no-argument constructor
// and keys left out of seed.json keep these defaults.
class User(val id: String = "", val name: String = "", val email: String = "", val password: String = "",
           var role: String = "student", val grade: String? = null, var familyId: String? = null, var fcmToken: String? = null)
class Family(val id: String = "", val name: String = "", val inviteCode: String = "")
class Subject(val id: String = "", val subjectKey: String? = null, val name: String = "", val shortName: String? = null,
              val teacherName: String = "", val monogram: String? = null, val color: String = "#1B2560", val room: String = "Room 2A")
class Attachment(val name: String = "", val url: String = "", val type: String = "")
class Comment(val id: String = "", val authorName: String = "", val authorInitials: String = "",
              val isTeacher: Boolean = false, val text: String = "", val createdAt: String = "")
class Submission(val at: String = "", val fileName: String? = null)
class Material(val id: String = "", val subjectId: String = "", val kind: String = "MATERIAL", val title: String = "",
               val body: String = "", val postedAt: String = "", val dueDate: String? = null, val graded: Boolean = false,
               val attachments: List<Attachment> = listOf(), val comments: MutableList<Comment> = mutableListOf(),
               val submitted: MutableMap<String, Submission> = mutableMapOf())
class Announcement(val id: String = "", val tag: String = "", val title: String = "", val body: String = "",
                   val authorName: String = "Kiddo School Office", val postedAt: String = "")
class Email(val id: String = "", val fromName: String = "", val fromAddress: String = "", val subject: String = "",
            val body: String = "", val receivedAt: String = "")
class Target(val type: String = "", val id: String = "")
class Notification(val id: String = "", val ownerId: String = "", val title: String = "", val body: String? = null,
                   val subjectId: String? = null, val target: Target? = null, val createdAt: String = "",
                   val readBy: MutableSet<String> = mutableSetOf(), val dismissedBy: MutableSet<String> = mutableSetOf())
class Check(val text: String = "", var is_done: Boolean = false)
class Task(val id: String = "", val ownerId: String = "", var title: String = "", var description: String? = null,
           var dueDate: String? = null, var priority: String? = "medium", var isCompleted: Boolean = false,
           val source: String? = "manual", val isPostponable: Boolean = true, var postponeCount: Int = 0,
           var snoozedUntil: String? = null, var checklist: MutableList<Check> = mutableListOf(),
           var state: String = "active", val aiReasoning: String? = null, val sourceSnippet: String? = null)
class Question(val question_id: String = "", val question_text: String = "", val options: List<String> = listOf(),
               val correct_option_index: Int = 0, val explanation_text: String? = null)
class Chapter(val id: String = "", val name: String = "", val difficulty: String = "medium",
              val questions: List<Question> = listOf(), var best: Int? = null)
class Test(val id: String = "", val ownerId: String = "", val subjectId: String = "", var title: String = "",
           var test_date: String = "", var test_date_label: String? = null, var bring_items: String? = null,
           var is_completed: Boolean = false, val difficulty: String = "medium",
           val chapters: MutableList<Chapter> = mutableListOf(), var best: Double? = null)
class Score(val id: String = "", val ownerId: String = "", val subjectId: String = "", val taskName: String = "",
            val score: Int = 0, val maxScore: Int = 100, val gradedAt: String = "", val teacherFeedback: String? = null)
class Message(val id: String = "", val role: String = "", val category: String? = null, val content: String = "", val createdAt: String = "")
class Conversation(val id: String = "", val userId: String = "", val title: String = "", val messages: MutableList<Message> = mutableListOf())
/** Shaped as the app's AiVendorStatus, so it is sent as it is. */
class Vendor(val vendor: String = "", val priority: Int = 1, val configured: Boolean = true, val available: Boolean = true,
             var lastUsedAt: String? = null, var lastSuccessAt: String? = null, val lastErrorAt: String? = null,
             val lastError: String? = null, val cooldownUntil: String? = null, val consecutiveFailures: Int = 0)
/** Start times of the periods (one more than a day's slots, the last being the end) and each day's subject keys. */
class Timetable(val periods: List<String> = listOf(), val days: Map<String, List<String>> = mapOf())

/** Everything one run knows; fresh from seed.json on every start. Callers hold its lock. */
class State(
    val term: String = "", val users: MutableList<User> = mutableListOf(), val families: MutableList<Family> = mutableListOf(),
    val subjects: List<Subject> = listOf(), val timetable: Timetable = Timetable(), val materials: List<Material> = listOf(),
    val announcements: List<Announcement> = listOf(), val emails: List<Email> = listOf(),
    val notifications: List<Notification> = listOf(), val tasks: MutableList<Task> = mutableListOf(),
    val tests: MutableList<Test> = mutableListOf(), val scores: List<Score> = listOf(),
    val conversations: MutableList<Conversation> = mutableListOf(), val vendors: List<Vendor> = listOf(),
) {
    val sessions = HashMap<String, String>()
    private var seq = 1000
    fun nextId(prefix: String) = "$prefix${++seq}"

    fun userFor(authorization: String?) =
        users.firstOrNull { it.id == sessions[authorization?.removePrefix("Bearer ")?.trim()] } ?: fail(401, "Unauthorized: log in first")

    /** The student whose school data a user sees: themself, or a parent's child in the family. */
    fun studentOf(u: User): String = if (u.role == "student") u.id else
        users.firstOrNull { it.familyId != null && it.familyId == u.familyId && it.role == "student" }?.id ?: u.id

    fun subject(idOrKey: String?) = subjects.firstOrNull { it.id == idOrKey || it.subjectKey == idOrKey }
    fun family(u: User) = families.firstOrNull { it.id == u.familyId }
    fun notes(u: User) = notifications.filter { it.ownerId == studentOf(u) && u.id !in it.dismissedBy }.sortedByDescending { it.createdAt }
    fun unread(u: User) = notes(u).count { u.id !in it.readBy }
    fun tasksOf(u: User, state: String) = tasks.filter { it.ownerId == studentOf(u) && it.state == state }
    fun testsOf(u: User) = tests.filter { it.ownerId == studentOf(u) }.sortedBy { it.test_date }
    fun test(u: User, id: String) = testsOf(u).firstOrNull { it.id == id } ?: fail(404, "Test not found")
    fun passed(t: Test) = dateOf(t.test_date)?.isBefore(today()) ?: false

    /** The stream state a material shows, as SubjectDetailScreen colours it. */
    fun materialState(m: Material, sid: String) = when {
        m.kind != "WORK" -> "Posted"
        m.submitted[sid] != null -> if (m.graded) "Graded" else "Submitted"
        dateOf(m.dueDate)?.isAfter(today().plusDays(2)) == false -> "Due soon"
        else -> "To do"
    }

    /** The timetable as the app's Schedule objects; a key that names no subject is a break. */
    fun schedules(): List<Map<String, Any?>> = timetable.days.flatMap { (day, keys) ->
        keys.mapIndexed { i, key ->
            val s = subject(key)
            mapOf("id" to "$day-${i + 1}", "subjectName" to (s?.name ?: key), "teacherName" to (s?.teacherName ?: ""),
                "subjectColor" to (s?.color ?: "#C9CEE8"), "subjectCode" to s?.monogram, "startTime" to timetable.periods[i],
                "endTime" to timetable.periods[i + 1], "room" to s?.room, "dayOfWeek" to day, "isBreak" to (s == null),
                "periodLabel" to if (s == null) key else "Period ${keys.take(i + 1).count { subject(it) != null }}")
        }
    }

    fun usedVendor(name: String) = vendors.filter { it.vendor == name }.forEach { it.lastUsedAt = nowStamp(); it.lastSuccessAt = it.lastUsedAt }

    companion object {
        private val REL = Regex("""(now|today)([+-]\d+)([mhd]?)""")

        /**
         * Reads seed.json. A list may be written as a table {"cols": [...], "rows": [[...]]} (a null
         * cell keeps the field's default), and strings like "today+3" or "now-90m" become dates
         * relative to this run.
         */
        fun load(): State = Gson().fromJson(resolve(JsonParser.parseString(
            State::class.java.getResourceAsStream("/seed.json")!!.reader().readText())), State::class.java)

        private fun resolve(e: JsonElement): JsonElement = when {
            e.isJsonObject && e.asJsonObject.has("cols") -> JsonArray().also { a ->
                val cols = e.asJsonObject["cols"].asJsonArray.map { it.asString }
                e.asJsonObject["rows"].asJsonArray.forEach { row ->
                    a.add(resolve(JsonObject().also { o -> cols.zip(row.asJsonArray).filter { !it.second.isJsonNull }.forEach { (k, v) -> o.add(k, v) } }))
                }
            }
            e.isJsonObject -> JsonObject().also { o -> e.asJsonObject.entrySet().forEach { (k, v) -> o.add(k, resolve(v)) } }
            e.isJsonArray -> JsonArray().also { a -> e.asJsonArray.forEach { a.add(resolve(it)) } }
            e.isJsonPrimitive && e.asJsonPrimitive.isString -> REL.matchEntire(e.asString)?.let { m ->
                val n = m.groupValues[2].toLong()
                val now = LocalDateTime.now()
                JsonPrimitive(when (m.groupValues[1] + m.groupValues[3]) {
                    "nowd" -> now.plusDays(n).format(STAMP); "nowh" -> now.plusHours(n).format(STAMP)
                    "nowm" -> now.plusMinutes(n).format(STAMP); else -> today().plusDays(n).format(DAY)
                })
            } ?: e
            else -> e
        }
    }
}
