/*
 * Pairs a whole-number average score with the name of its term.
 */
package id.web.abhimata.kiddo.data.model

data class TermAverage(
    val averageScore: Int,
    val termName: String
)
