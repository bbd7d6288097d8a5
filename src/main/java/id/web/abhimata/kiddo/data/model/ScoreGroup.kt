/*
 * Pairs a title with an ordered list of score records.
 */
package id.web.abhimata.kiddo.data.model

data class ScoreGroup(
    val title: String,
    val scores: List<ScoreRecord>
)
