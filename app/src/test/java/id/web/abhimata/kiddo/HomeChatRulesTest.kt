/*
 * Unit tests of ChatViewModel's rules with no Android UI and no network. An OkHttp interceptor
 * plays the backend: it records each path and chat body and answers subjects and stored messages
 * with fixed JSON. For /api/chat it hands back one end of an okio Pipe, keeping the other end, so
 * each test writes the SSE frames of an answer one at a time. HomeWiring builds the repositories
 * over that client as the app does. The main dispatcher is swapped for UnconfinedTestDispatcher,
 * and homeAwait polls the view model's state between steps.
 */
package id.web.abhimata.kiddo

import id.web.abhimata.kiddo.data.local.KiddoDao
import id.web.abhimata.kiddo.data.remote.ApiConfig
import id.web.abhimata.kiddo.data.remote.ChatSSEClient
import id.web.abhimata.kiddo.data.remote.KiddoApi
import id.web.abhimata.kiddo.data.remote.QuizGenSSEClient
import id.web.abhimata.kiddo.data.repository.ChatRepository
import id.web.abhimata.kiddo.data.repository.KiddoRepository
import id.web.abhimata.kiddo.ui.viewmodel.ChatViewModel
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import okio.BufferedSink
import okio.Pipe
import okio.buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Polls [condition] until it holds, for at most five seconds. */
fun homeAwait(condition: () -> Boolean) {
    // Polls every 10 ms. check throws IllegalStateException once five seconds pass without the
    // condition holding.
    val end = System.currentTimeMillis() + 5_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "Condition not met in time" }
        Thread.sleep(10)
    }
}

/** The repositories wired by hand over [client], as the Hilt modules wire them (no Room is used here). */
class HomeWiring(client: OkHttpClient) {
    /**
     * Built like NetworkClientModule's Retrofit, so the paths the tests match are the ones the app
     * requests.
     */
    val api: KiddoApi = Retrofit.Builder().baseUrl(ApiConfig.baseUrl).client(client)
        .addConverterFactory(GsonConverterFactory.create()).build().create(KiddoApi::class.java)
    /**
     * Every DAO call answers null, so nothing is stored or read back.
     */
    private val dao = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(KiddoDao::class.java)) { _, _, _ -> null } as KiddoDao
    val kiddo = KiddoRepository(api, dao, QuizGenSSEClient(client))
    /**
     * Both SSE clients get the same client, so streamed answers also pass through the test's
     * interceptor.
     */
    val chat = ChatRepository(ChatSSEClient(client), api)
}

/**
 * ChatViewModel's rules over a scripted backend: the test writes each SSE frame of an answer, so
 * every step of the stream can be seen.
 */
class HomeChatRulesTest {
    /**
     * Copy-on-write lists, because the interceptor adds to them on OkHttp threads while the test
     * reads them.
     */
    private val paths = CopyOnWriteArrayList<String>()
    private val chatBodies = CopyOnWriteArrayList<String>()
    /**
     * Volatile, because the interceptor sets it on an OkHttp thread and the test thread polls it.
     */
    @Volatile private var stream: BufferedSink? = null
    /**
     * Anything but 200 makes /api/chat answer with the JSON envelope under that code instead of a
     * stream.
     */
    private var chatStatus = 200

    /**
     * Never calls proceed, so every request is answered here and no host is ever contacted.
     */
    private val backend = Interceptor { chain ->
        val request = chain.request()
        // Matched on the path alone, so query strings do not affect the reply.
        val path = request.url.encodedPath
        paths += path
        val reply = Response.Builder().request(request).protocol(Protocol.HTTP_1_1).message("")
        // Every JSON reply uses the same envelope, whatever its code; "nope" appears only in the
        // message field.
        fun json(code: Int, data: String) =
            reply.code(code).body("""{"status":"ok","data":$data,"message":"nope"}""".toResponseBody()).build()
        when (path) {
            "/api/chat" -> {
                // The request body is copied out in full, so the test can read the category and
                // conversation_id that were sent.
                chatBodies += Buffer().also { request.body!!.writeTo(it) }.readUtf8()
                if (chatStatus != 200) return@Interceptor json(chatStatus, "null")
                // A 65 536-byte pipe (1 shl 16): the reply body reads its source and blocks until
                // the test writes frames into the sink.
                val pipe = Pipe(1 shl 16)
                stream = pipe.sink.buffer()
                reply.code(200).body(pipe.source.buffer().asResponseBody("text/event-stream".toMediaType())).build()
            }
            "/api/subjects" -> json(200, """[{"id":"s1","subjectKey":"science","name":"Science","teacherName":"T","color":"#000000"},
                {"id":"s2","subjectKey":null,"name":"Club","teacherName":"T","color":"#000000"}]""")
            "/api/chat/conversations/c1/messages" -> json(200, """{"messages":[
                {"id":"m1","role":"user","category":null,"content":"Q","createdAt":""},
                {"id":"m2","role":"assistant","category":"science","content":"A","createdAt":""}]}""")
            else -> json(404, "null")
        }
    }

    private lateinit var vm: ChatViewModel
    /**
     * The newest message, the answer being streamed; this throws if there are no messages yet.
     */
    private val answer get() = vm.state.value.messages.last()

    /**
     * One SSE frame: an event line and a data line, ended by a blank line. flush pushes it into
     * the pipe at once.
     */
    private fun send(event: String, data: String) = stream!!.writeUtf8("event: $event\ndata: $data\n\n").flush()

    /**
     * Clearing the stream first makes the wait see this question's stream, not the previous one.
     * The wait also ends when sending stops without a stream, as on an error status.
     */
    private fun ask(question: String) {
        stream = null
        vm.sendMessage(question)
        homeAwait { stream != null || !vm.state.value.isSending }
    }

    @Before
    fun setUp() {
        // Unconfined, so viewModelScope work starts on the calling thread right away.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        // Set before HomeWiring builds Retrofit, which reads the base URL at build time.
        ApiConfig.baseUrl = "http://backend.test/"
        val wiring = HomeWiring(OkHttpClient.Builder().addInterceptor(backend).build())
        vm = ChatViewModel(wiring.chat, wiring.kiddo)
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun answerGrowsChunkByChunkAndTheConversationCarriesOn() {
        // Base chips first, then subjects that have a key.
        homeAwait { vm.state.value.categories.size == 4 }
        assertEquals(listOf("general", "email", "family", "science"), vm.state.value.categories.map { it.key })
        vm.selectCategory("science")
        // A question of only spaces is ignored and adds no message.
        vm.sendMessage("  ")
        assertTrue(vm.state.value.messages.isEmpty())

        ask("Why is the sky blue?")
        send("chunk", """{"text":"Because "}""")
        homeAwait { answer.text == "Because " }
        assertTrue(answer.streaming)
        // While it streams: no second question, no category change, no new chat.
        vm.sendMessage("Another")
        vm.selectCategory("general")
        vm.startNewChat()
        // Two messages: the question and the answer still streaming; the blocked calls added
        // nothing.
        assertEquals(2, vm.state.value.messages.size)
        send("chunk", """{"text":"of light."}""")
        homeAwait { answer.text == "Because of light." }
        send("done", """{"conversation_id":"c7","tokens_in":1,"tokens_out":3}""")
        homeAwait { !vm.state.value.isSending }
        assertFalse(answer.streaming)
        assertEquals("c7", vm.state.value.conversationId)
        // The first question carries the selected category and no conversation id.
        assertTrue(chatBodies[0].contains("\"category\":\"science\"") && !chatBodies[0].contains("conversation_id"))

        // The next question continues c7; a failure after some text keeps that text.
        ask("And at night?")
        // The id from the previous done frame is sent with the next question.
        assertTrue(chatBodies[1].contains("\"conversation_id\":\"c7\""))
        send("chunk", """{"text":"Dark"}""")
        homeAwait { answer.text == "Dark" }
        send("error", """{"message":"cut off"}""")
        homeAwait { !vm.state.value.isSending }
        assertEquals("Dark", answer.text)
        // Text already received is kept and not marked as an error.
        assertFalse(answer.isError)
        assertEquals("c7", vm.state.value.conversationId)
    }

    @Test
    fun aFailedStreamShowsAnErrorMessage() {
        chatStatus = 500
        ask("Hello?")
        homeAwait { !vm.state.value.isSending }
        // A non-200 reply becomes an error message built from its status code.
        assertEquals("Sorry, something went wrong: Server error: 500", answer.text)
        assertTrue(answer.isError)

        chatStatus = 200
        ask("Hello again?")
        send("error", """{"message":"No vendor available"}""")
        homeAwait { !vm.state.value.isSending }
        assertEquals("Sorry, something went wrong: No vendor available", answer.text)
        assertTrue(answer.isError && !answer.streaming)
        // An error before any done frame leaves the conversation without an id.
        assertEquals(null, vm.state.value.conversationId)
    }

    @Test
    fun openingAStoredConversationLoadsItOnce() {
        vm.loadConversation("c1")
        homeAwait { vm.state.value.messages.size == 2 && !vm.state.value.isLoadingHistory }
        // A message without a category falls back to "general"; the last category is selected.
        assertEquals(listOf("general", "science"), vm.state.value.messages.map { it.category })
        assertEquals("science", vm.state.value.selectedCategory)
        assertEquals("c1", vm.state.value.conversationId)
        // Opening the conversation already shown sends no second request.
        vm.loadConversation("c1")
        assertEquals(1, paths.count { it.endsWith("/c1/messages") })

        // After a new chat the same conversation loads again; an unknown one opens empty.
        vm.startNewChat()
        assertTrue(vm.state.value.messages.isEmpty() && vm.state.value.conversationId == null)
        vm.loadConversation("c1")
        // After a new chat, the same conversation is fetched again.
        homeAwait { paths.count { it.endsWith("/c1/messages") } == 2 && vm.state.value.messages.size == 2 }
        // The unknown id gets a 404 from the backend and opens as an empty chat.
        vm.loadConversation("gone")
        homeAwait { vm.state.value.messages.isEmpty() && !vm.state.value.isLoadingHistory }
    }
}
