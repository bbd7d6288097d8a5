/*
 * Posts a quiz generation request as a multipart form and maps the server's event stream into
 * QuizGenEvent values. generate assembles the form from caller-built parts, asks for an event
 * stream, and relies on sseFrames to read frames off the response; each frame is mapped alone, a
 * done frame parsed as generated test data and any other frame read as an error message.
 */
package id.web.abhimata.kiddo.data.remote

import com.google.gson.Gson
import id.web.abhimata.kiddo.data.model.GenerateTestResponseData
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class QuizGenSSEClient @Inject constructor(
    private val baseClient: OkHttpClient,
) {
    private val gson = Gson()

    fun generate(
        subjectId: RequestBody,
        subjectName: RequestBody,
        instructions: RequestBody,
        questionCount: RequestBody,
        difficulty: RequestBody,
        attachToTestId: RequestBody?,
        files: List<MultipartBody.Part>,
    ): Flow<QuizGenEvent> {
        val bodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("subject_id", null, subjectId)
            .addFormDataPart("subject_name", null, subjectName)
            .addFormDataPart("instructions", null, instructions)
            .addFormDataPart("question_count", null, questionCount)
            .addFormDataPart("difficulty", null, difficulty)
        // The attach_to_test_id part is sent only when given, while every other text field is
        // always included.
        if (attachToTestId != null) {
            bodyBuilder.addFormDataPart("attach_to_test_id", null, attachToTestId)
        }
        files.forEach { bodyBuilder.addPart(it) }

        val request = Request.Builder()
            .url("${ApiConfig.baseUrl}api/v1/tests/generate")
            .header("Accept", "text/event-stream")
            .post(bodyBuilder.build())
            .build()

        return sseFrames(baseClient, request).map { frame ->
            if (frame.event == "done") {
                val parsed = runCatching {
                    gson.fromJson(frame.data, GenerateTestResponseData::class.java)
                }.getOrNull()
                if (parsed != null) QuizGenEvent.Done(parsed) else QuizGenEvent.Error("Malformed response")
            } else {
                val parsed = runCatching {
                    gson.fromJson(frame.data, QuizGenErrorData::class.java)
                }.getOrNull()
                QuizGenEvent.Error(parsed?.message ?: "Unknown error")
            }
        }
    }
}
