/*
 * Holds the quiz-generation form as read-only StateFlows: subjects loaded at construction, the
 * selected subject, instructions, question count, difficulty, file attachments and an optional
 * target test id. Selecting a subject clears suggestions and fills blank instructions with a
 * template, and applying a suggestion replaces the instructions. generate checks the form, turns
 * the current values into multipart parts, empties the attachment list and maps each repository
 * event into generationState. It deletes the temp files of the sent attachments afterwards.
 */
package id.web.abhimata.kiddo.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.web.abhimata.kiddo.data.model.Subject
import id.web.abhimata.kiddo.data.remote.QuizGenEvent
import id.web.abhimata.kiddo.data.repository.KiddoRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

@HiltViewModel
class GenerateQuizViewModel @Inject constructor(
    private val repository: KiddoRepository
) : ViewModel() {

    private val _subjects = MutableStateFlow<List<Subject>>(emptyList())
    val subjects: StateFlow<List<Subject>> = _subjects.asStateFlow()

    private val _selectedSubject = MutableStateFlow<Subject?>(null)
    val selectedSubject: StateFlow<Subject?> = _selectedSubject.asStateFlow()

    private val _instructions = MutableStateFlow("")
    val instructions: StateFlow<String> = _instructions.asStateFlow()

    /**
     * The default of 15 sits at the low end of the 15..30 range that setQuestionCount enforces.
     */
    private val _questionCount = MutableStateFlow(15)
    val questionCount: StateFlow<Int> = _questionCount.asStateFlow()

    private val _difficulty = MutableStateFlow("medium")  // easy|medium|hard
    val difficulty: StateFlow<String> = _difficulty.asStateFlow()

    private val bahasaSubjectKeys = setOf(
        "bahasa_indonesia", "pendidikan_pancasila", "religion"
    )

    /**
     * Returns "id" only when a subject is selected and its subjectKey is in bahasaSubjectKeys, so
     * a null subject or null key gives "en".
     */
    fun subjectLanguage(): String =
        if (_selectedSubject.value?.subjectKey?.let { it in bahasaSubjectKeys } == true) "id" else "en"

    /**
     * Properties declared below this block are not yet initialized when it runs; loadSubjects
     * touches only _subjects, which is declared above.
     */
    init {
        loadSubjects()
    }

    // Optional id of an existing test that generated questions are attached to.
    private val _attachToTestId = MutableStateFlow<String?>(null)
    val attachToTestId: StateFlow<String?> = _attachToTestId.asStateFlow()
    /**
     * A null or blank id is stored as null, so an empty string is never kept as the target test
     * id.
     */
    fun setAttachToTestId(id: String?) { _attachToTestId.value = id?.takeIf { it.isNotBlank() } }

    /**
     * A failed fetch is ignored and leaves the list as it was, empty at first; calling this again
     * retries.
     */
    fun loadSubjects() {
        viewModelScope.launch {
            repository.getSubjects()
                .onSuccess { _subjects.value = it }
        }
    }

    /**
     * Matches only against subjects already loaded, so a call made before loadSubjects completes
     * selects nothing.
     */
    fun selectSubjectById(subjectDbId: String?) {
        if (subjectDbId.isNullOrBlank()) return
        val match = _subjects.value.firstOrNull { it.id == subjectDbId }
        if (match != null) selectSubject(match)
    }

    fun selectSubject(subject: Subject) {
        _selectedSubject.value = subject
        // Suggestions belong to the previous subject, so they are dropped on every selection.
        _suggestions.value = emptyList()
        // Prefill a default instruction template when empty
        if (_instructions.value.isBlank()) {
            _instructions.value = defaultInstructionsFor(subject)
        }
    }

    private fun defaultInstructionsFor(subject: Subject): String {
        val isBahasa = subject.subjectKey in bahasaSubjectKeys
        return if (isBahasa) {
            "Buat kuis pilihan ganda tentang ${subject.name} untuk kelas Primary 2. " +
                "Fokus pada topik terbaru."
        } else {
            "Create a multiple-choice quiz on ${subject.name} for Primary 2. " +
                "Focus on recent topics."
        }
    }

    fun setInstructions(text: String) { _instructions.value = text }
    /**
     * Out-of-range counts are clamped, e.g. 10 becomes 15 and 40 becomes 30.
     */
    fun setQuestionCount(count: Int) { _questionCount.value = count.coerceIn(15, 30) }
    fun setDifficulty(level: String) {
        // Any other level is ignored and the previous difficulty stays.
        if (level in setOf("easy", "medium", "hard")) _difficulty.value = level
    }

    // ---- Attachments ----

    private val _attachments = MutableStateFlow<List<QuizAttachment>>(emptyList())
    val attachments: StateFlow<List<QuizAttachment>> = _attachments.asStateFlow()

    fun addAttachment(a: QuizAttachment) {
        // Appends without checking, so the same attachment can be added twice.
        _attachments.value = _attachments.value + a
    }

    fun removeAttachment(a: QuizAttachment) {
        // List minus removes only the first element equal to a, and the temp file is deleted even
        // if a was not in the list.
        _attachments.value = _attachments.value - a
        // Best-effort cleanup of the temp file
        runCatching { a.tempFile.delete() }
    }

    // ---- Suggestions ----

    private val _suggestionsLoading = MutableStateFlow(false)
    val suggestionsLoading: StateFlow<Boolean> = _suggestionsLoading.asStateFlow()

    private val _suggestions = MutableStateFlow<List<String>>(emptyList())
    val suggestions: StateFlow<List<String>> = _suggestions.asStateFlow()

    fun requestSuggestions() {
        val subj = _selectedSubject.value ?: return
        // Without a subjectKey no request is made and the loading flag is left untouched.
        val key = subj.subjectKey ?: return
        viewModelScope.launch {
            _suggestionsLoading.value = true
            // A failure empties the list instead of leaving suggestions from an earlier request.
            repository.suggestInstructions(key, subj.name)
                .onSuccess { _suggestions.value = it }
                .onFailure { _suggestions.value = emptyList() }
            _suggestionsLoading.value = false
        }
    }

    fun applySuggestion(text: String) {
        _instructions.value = text
        _suggestions.value = emptyList()
    }

    // ---- Generation ----

    private val _generationState = MutableStateFlow<GenerationState>(GenerationState.Idle)
    val generationState: StateFlow<GenerationState> = _generationState.asStateFlow()

    fun clearError() {
        // Only an Error is reset; Loading and Success are left as they are.
        if (_generationState.value is GenerationState.Error) {
            _generationState.value = GenerationState.Idle
        }
    }

    /** Build the multipart parts and call the generate endpoint. */
    fun generate() {
        val subj = _selectedSubject.value
        val subjKey = subj?.subjectKey
        val instr = _instructions.value.trim()
        if (subj == null || subjKey.isNullOrBlank()) {
            _generationState.value = GenerationState.Error("Please select a subject first.")
            return
        }
        // The check uses the trimmed text, e.g. "  ab " trims to "ab" with length 2 and is
        // rejected.
        if (instr.length < 4) {
            _generationState.value = GenerationState.Error("Instructions are too short.")
            return
        }

        // Both checks above run synchronously, so a rejected call never enters Loading.
        viewModelScope.launch {
            _generationState.value = GenerationState.Loading

            val textPlain = "text/plain".toMediaTypeOrNull()
            val reqSubjectId   = subjKey.toRequestBody(textPlain)
            val reqSubjectName = subj.name.toRequestBody(textPlain)
            val reqInstructions = instr.toRequestBody(textPlain)
            val reqCount = _questionCount.value.toString().toRequestBody(textPlain)
            val reqDiff  = _difficulty.value.toRequestBody(textPlain)

            // Build file parts from current attachments, then clear them.
            val currentAttachments = _attachments.value
            // Each attachment becomes its own part with its display name as the filename; a mime
            // type that cannot be parsed gives a null media type.
            val fileParts = currentAttachments.map { att ->
                val req = att.tempFile.asRequestBody(att.mimeType.toMediaTypeOrNull())
                // Every file part uses the field name "file".
                MultipartBody.Part.createFormData("file", att.displayName, req)
            }

            // This stays null when no target test id is set.
            val reqAttachId = _attachToTestId.value?.toRequestBody(textPlain)

            // The list is emptied before the request, but currentAttachments still holds the
            // files, so removeAttachment can no longer reach them and the finally block deletes
            // them.
            _attachments.value = emptyList()
            try {
                repository.generateTest(
                    reqSubjectId,
                    reqSubjectName,
                    reqInstructions,
                    reqCount,
                    reqDiff,
                    fileParts,
                    reqAttachId
                ).collect { event ->
                    _generationState.value = when (event) {
                        is QuizGenEvent.Done  -> GenerationState.Success(event.result.test_id)
                        is QuizGenEvent.Error -> GenerationState.Error(event.message)
                    }
                }
            } finally {
                // Best-effort cleanup of any leftover temp files
                currentAttachments.forEach { runCatching { it.tempFile.delete() } }
            }
        }
    }
}
