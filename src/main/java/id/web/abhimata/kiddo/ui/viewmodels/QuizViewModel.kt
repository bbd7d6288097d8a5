/*
 * Drives a quiz by holding one QuizState that is replaced wholesale with copies. loadTest fetches
 * test details and maps them into the Test model, and selectAnswer records choices by question id.
 * nextQuestion advances until the last question, where it submits the answers and stores the
 * returned score. A test must be loaded first, since nextQuestion and finishQuiz return early
 * while test is null.
 */
package id.web.abhimata.kiddo.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.web.abhimata.kiddo.data.model.Question
import id.web.abhimata.kiddo.data.model.QuestionAnswer
import id.web.abhimata.kiddo.data.model.Test
import id.web.abhimata.kiddo.data.model.TestSubmitRequest
import id.web.abhimata.kiddo.data.repository.KiddoRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class QuizViewModel @Inject constructor(
    private val repository: KiddoRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(QuizState())
    val uiState: StateFlow<QuizState> = _uiState.asStateFlow()

    fun loadTest(testId: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)
            val result = repository.getTestDetails(testId)
            if (result.isSuccess) {
                val dto = result.getOrNull()
                if (dto != null) {
                    // chapterId is set empty and every question gets the type multiple_choice
                    // here, because neither value is taken from the response.
                    val mappedTest = Test(
                        testId = dto.test_id,
                        subjectId = dto.subject_id,
                        chapterId = "",
                        title = dto.title,
                        totalQuestions = dto.total_questions,
                        difficultyLevel = dto.difficulty_level,
                        questions = dto.questions.map { q ->
                            Question(
                                questionId = q.question_id,
                                questionText = q.question_text,
                                questionType = "multiple_choice",
                                options = q.options,
                                correctOptionIndex = q.correct_option_index,
                                explanationText = q.explanation_text
                            )
                        }
                    )
                    _uiState.value = _uiState.value.copy(test = mappedTest, isLoading = false)
                } else {
                    _uiState.value = _uiState.value.copy(isLoading = false)
                }
            } else {
                // A failed or empty fetch only clears the loading flag, leaving test null with no
                // error recorded in the state.
                _uiState.value = _uiState.value.copy(isLoading = false)
            }
        }
    }

    fun selectAnswer(questionId: String, optionIndex: Int) {
        val newAnswers = _uiState.value.selectedAnswers.toMutableMap()
        newAnswers[questionId] = optionIndex
        // Building a new map keeps the published state immutable, and choosing again for the same
        // question replaces its earlier index.
        _uiState.value = _uiState.value.copy(selectedAnswers = newAnswers)
    }

    fun nextQuestion() {
        val state = _uiState.value
        val currentTest = state.test ?: return
        // Example: with 5 questions, indices 0 to 3 advance and index 4 submits. With zero
        // questions, size - 1 is -1, so the first call submits.
        if (state.currentQuestionIndex < currentTest.questions.size - 1) {
            _uiState.value = state.copy(currentQuestionIndex = state.currentQuestionIndex + 1)
        } else {
            finishQuiz()
        }
    }

    private fun finishQuiz() {
        val state = _uiState.value
        val currentTest = state.test ?: return
        // Loading is set synchronously, before the coroutine starts, so observers see progress at
        // once.
        _uiState.value = state.copy(isLoading = true)
        
        viewModelScope.launch {
            // Only answered questions are sent, because skipped ones have no map entry.
            val answers = state.selectedAnswers.map { (qId, optIdx) ->
                QuestionAnswer(qId, optIdx)
            }
            val request = TestSubmitRequest(answers, 0)
            val result = repository.submitTest(currentTest.testId, request)
            
            if (result.isSuccess) {
                val response = result.getOrNull()
                // Results are copied onto the snapshot taken when finishQuiz began, and a null
                // response leaves score and correctCount at 0.
                _uiState.value = state.copy(
                    isFinished = true,
                    score = response?.score?.toInt() ?: 0,
                    correctCount = response?.correct_count ?: 0,
                    isLoading = false
                )
            } else {
                // On failure isFinished stays false, so calling nextQuestion again on the last
                // question resubmits.
                _uiState.value = state.copy(isLoading = false)
            }
        }
    }
}
