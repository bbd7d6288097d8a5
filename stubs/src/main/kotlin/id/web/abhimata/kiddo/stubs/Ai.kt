// Stand-in for the school backend's AI (the real one can't be had here): plain answers, quizzes and
// suggestions built from the request and the in-memory State, streamed as the app reads SSE.
package id.web.abhimata.kiddo.stubs

/** Instruction ideas for a subject, drawn from its recent posts and coming tests. */
fun State.suggestions(u: User, s: Subject): List<String> {
    usedVendor("standin-quizgen")
    val grade = users.firstOrNull { it.id == studentOf(u) }?.grade ?: "my class"
    return materials.filter { it.subjectId == s.id }.sortedByDescending { it.postedAt }.take(2).map { "Make a quiz on \"${it.title}\" for $grade." } +
        testsOf(u).filter { it.subjectId == s.id && !passed(it) }.take(1).map { "Help me get ready for \"${it.title}\" on ${it.test_date}." } +
        "Mix easy recall questions with a few harder ${s.name} problems."
}

/** A markdown answer for [category] (general, email, family or a subject key) from the caller's data. */
private fun State.answer(u: User, category: String, question: String): String {
    val s = subjects.firstOrNull { it.subjectKey == category }
    val f = family(u)
    val lines = when {
        s != null -> listOf("**${s.name}** with ${s.teacherName}. Latest posts:") +
            materials.filter { it.subjectId == s.id }.sortedByDescending { it.postedAt }.take(3).map { "- ${it.title} (${materialState(it, studentOf(u))})" } +
            testsOf(u).filter { it.subjectId == s.id && !passed(it) }.map { "- Test **${it.title}** on ${it.test_date}" }
        category == "email" -> listOf("Your latest emails:") + emails.sortedByDescending { it.receivedAt }.take(3).map { "- **${it.subject}** from ${it.fromName}" }
        category == "family" && f != null -> listOf("**${f.name}** (invite code `${f.inviteCode}`):") + users.filter { it.familyId == f.id }.map { "- ${it.name}, ${it.role}" }
        category == "family" -> listOf("You are not in a family yet: create one, or join with an invite code.")
        else -> listOf("Here is the day at a glance:",
            "- ${tasksOf(u, "active").count { !it.isCompleted }} open tasks, ${tasksOf(u, "review").size} waiting for review",
            "- ${unread(u)} unread notifications") + testsOf(u).filter { !passed(it) }.take(1).map { "- Next test: **${it.title}** on ${it.test_date}" }
    }
    return "You asked: _${question.trim()}_\n\n" + lines.joinToString("\n") + "\n\n_(Kiddo stand-in assistant)_"
}

/** POST api/chat: `chunk` events build the answer, then `done`; both messages are stored. */
fun Call.chat() {
    val b = json()
    val question = b.str("question")?.takeIf { it.isNotBlank() } ?: fail(400, "Question is required")
    val category = b.str("category")?.ifBlank { null } ?: "general"
    val (conv, text) = synchronized(st) {
        val conv = b.str("conversation_id")?.let { id -> st.conversations.firstOrNull { it.id == id && it.userId == me.id } ?: fail(404, "Conversation not found") }
            ?: Conversation(st.nextId("conv"), me.id, question.trim().take(40)).also { st.conversations += it }
        conv.messages += Message(st.nextId("msg"), "user", category, question, nowStamp())
        st.usedVendor("standin-chat")
        conv to st.answer(me, category, question)
    }
    text.split(Regex("(?<=\\s)")).chunked(3).forEach {
        sse!!.send("chunk", mapOf("text" to it.joinToString("")))
        Thread.sleep(10)
    }
    synchronized(st) { conv.messages += Message(st.nextId("msg"), "assistant", category, text, nowStamp()) }
    sse!!.send("done", mapOf("conversation_id" to conv.id, "tokens_in" to question.split(" ").size, "tokens_out" to text.split(" ").size))
}

/** The parts of a multipart/form-data body: (name, file name or null, bytes). */
private fun Call.multipart(): List<Triple<String, String?, ByteArray>> {
    val boundary = contentType?.substringAfter("boundary=", "")?.trim('"')?.ifEmpty { null } ?: fail(400, "Expected multipart/form-data")
    return String(body, Charsets.ISO_8859_1).split("--$boundary").drop(1).filter { !it.startsWith("--") }.mapNotNull { part ->
        val head = part.substringBefore("\r\n\r\n")
        val name = Regex("\\bname=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
        Triple(name, Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1),
            part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
    }
}

/**
 * POST api/v1/tests/generate: a chapter of `question_count` questions on the instructions' words
 * (and attached file names), in a new practice test or added to attach_to_test_id; answered with `done`.
 */
fun Call.generateQuiz() {
    val parts = multipart()
    fun text(name: String) = parts.firstOrNull { it.first == name && it.second == null }?.let { String(it.third, Charsets.UTF_8).trim() }
    val files = parts.mapNotNull { it.second }
    val result = synchronized(st) {
        val s = st.subject(text("subject_id")) ?: fail(400, "Unknown subject: ${text("subject_id")}")
        val instructions = text("instructions")?.ifEmpty { null } ?: fail(400, "Instructions are required")
        val count = text("question_count")?.toIntOrNull()?.takeIf { it in 1..50 } ?: fail(400, "question_count must be 1 to 50")
        val level = text("difficulty")?.takeIf { it in setOf("easy", "medium", "hard") } ?: fail(400, "difficulty must be easy, medium or hard")
        val test = text("attach_to_test_id")?.ifEmpty { null }?.let { st.test(me, it) }
            ?: Test(st.nextId("test"), st.studentOf(me), s.id, "${s.name} practice quiz", today().plusDays(7).format(DAY), "Practice",
                null, false, level).also { st.tests += it }
        val words = (instructions + " " + files.joinToString(" ") { it.substringBeforeLast('.') }).lowercase()
            .split(Regex("[^\\p{L}\\p{N}]+")).filter { it.length >= 4 }.distinct().ifEmpty { listOf(s.name.lowercase()) }
        val pool = listOf("volcano", "harbour", "pyramid", "glacier", "orchestra", "satellite", "meadow", "lantern").filter { it !in words }
        val id = st.nextId("ch")
        // Question n asks which option is a word of the request; its place among the options rotates.
        val qs = (0 until count).map { n ->
            val topic = words[n % words.size]
            Question("$id-q${n + 1}", "Which word is a topic of this ${s.name} quiz?",
                pool.drop(n % pool.size).plus(pool).take(3).toMutableList().apply { add(n % 4, topic) }, n % 4,
                "\"$topic\" comes from the quiz request.")
        }
        test.chapters += Chapter(id, instructions.take(40), level, qs)
        st.usedVendor("standin-quizgen")
        mapOf("test_id" to test.id, "chapter_id" to id, "title" to test.title, "question_count" to count, "difficulty" to level,
            "message" to "Generated $count ${s.name} questions" + if (files.isEmpty()) "" else " using ${files.size} file(s)")
    }
    sse!!.send("done", result)
}
