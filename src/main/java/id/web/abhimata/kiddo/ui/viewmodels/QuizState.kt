/*
 * Immutable snapshot of a quiz screen, where selectedAnswers maps a question id to its chosen
 * option index.
 */
package id.web.abhimata.kiddo.ui.viewmodels

import id.web.abhimata.kiddo.data.model.Test

data class QuizState(
    val test: Test? = null,
    val currentQuestionIndex: Int = 0,
    val selectedAnswers: Map<String, Int> = emptyMap(),
    val isFinished: Boolean = false,
    val score: Int = 0,
    val correctCount: Int = 0,
    val isLoading: Boolean = false
)
