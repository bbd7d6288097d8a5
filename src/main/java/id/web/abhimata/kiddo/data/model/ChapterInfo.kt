/*
 * Immutable chapter record whose best_percentage is nullable, so it can be absent.
 */
package id.web.abhimata.kiddo.data.model

data class ChapterInfo(
    val chapter_id: String,
    val name: String,
    val sort_order: Int,
    val question_count: Int,
    val difficulty: String,
    val best_percentage: Int?
)
