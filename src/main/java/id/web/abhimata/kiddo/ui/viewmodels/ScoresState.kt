/*
 * Holds everything the scores screen shows. isLoading starts true, so the screen waits until
 * ScoresViewModel's single load finishes, even when that load fails.
 */
package id.web.abhimata.kiddo.ui.viewmodels

import id.web.abhimata.kiddo.data.model.ScoreGroup
import id.web.abhimata.kiddo.data.model.ScoreRecord
import id.web.abhimata.kiddo.data.model.TermAverage

data class ScoresState(
    val termAverage: TermAverage? = null,
    val justGraded: ScoreRecord? = null,
    val scoreGroups: List<ScoreGroup> = emptyList(),
    val isLoading: Boolean = true,
)
