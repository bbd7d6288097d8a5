/*
 * Bundles a term average, a nullable latest grade and score history.
 */
package id.web.abhimata.kiddo.data.model

data class ScoresResponseData(
    val termAverage: TermAverage,
    val justGraded: ScoreRecord?,
    val history: List<ScoreRecord>
)
