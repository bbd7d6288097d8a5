/*
 * Loads one test's details and its summary from the repository and turns the details into chapter
 * rows for the UI state. Refresh runs on creation and can be called again. It first sets loading
 * and clears the error but keeps the old data visible, then replaces the whole state with one new
 * ChaptersState. Only a failed details request sets error; a failed test list just leaves summary
 * null.
 */
package id.web.abhimata.kiddo.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.web.abhimata.kiddo.data.repository.KiddoRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for the chapter list of a test.
 * Exposes the list of chapters with per-chapter "best %".
 * If detail.chapters is empty => one row equal to the overall test.
 */
@HiltViewModel
class ChaptersViewModel @Inject constructor(
    private val repository: KiddoRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * A missing "testId" argument gives an empty id, which is still passed to the repository.
     */
    val testId: String = savedStateHandle["testId"] ?: ""

    private val _state = MutableStateFlow(ChaptersState())
    val state: StateFlow<ChaptersState> = _state.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            _state.value = _state.value.copy(loading = true, error = null)

            val detailResult = repository.getTestDetails(testId)
            val detail = detailResult.getOrNull()
            val summaryList = repository.getAllTests().getOrNull().orEmpty()
            // Null when the list failed to load or holds no test with this id.
            val summary = summaryList.firstOrNull { it.test_id == testId }

            // Three cases: no details gives no rows, details without chapters give one row for the
            // whole test, and otherwise each chapter gets one row.
            val rows = if (detail == null) {
                emptyList()
            } else if (detail.chapters.isNullOrEmpty()) {
                // No chapter breakdown on the backend: treat as a single row (whole test)
                listOf(
                    ChapterRow(
                        chapterIndex = 0,
                        chapterName = detail.title,
                        questionCount = detail.total_questions,
                        bestPercentage = detail.score?.toInt()
                    )
                )
            } else {
                // chapterIndex is the position in the backend list, so the third chapter gets 2.
                detail.chapters
                    .mapIndexed { i, ci ->
                        ChapterRow(
                            chapterIndex = i, // store original order
                            chapterName = ci.name,
                            questionCount = ci.question_count,
                            bestPercentage = ci.best_percentage
                        )
                    }
            }

            // Builds a fresh state, so loading ends false whether or not the requests succeeded.
            _state.value = ChaptersState(
                loading = false,
                summary = summary,
                detail = detail,
                chapters = rows,
                error = detailResult.exceptionOrNull()?.message
            )
        }
    }
}
