/*
 * Holds one test's summary under snake_case names; only subject_key, subject_color,
 * subject_monogram and bring_items are nullable, and is_passed defaults to false.
 */
package id.web.abhimata.kiddo.data.model

data class TestSummary(
    val test_id: String,
    val title: String,
    val subject_id: String,
    val subject_key: String?,
    val subject_name: String,
    val subject_color: String?,
    val subject_monogram: String?,
    val test_date: String,
    val test_date_label: String,
    val bring_items: String?,
    val is_completed: Boolean,
    val is_passed: Boolean = false,
    val readiness_percent: Int,
    val question_count: Int
)
