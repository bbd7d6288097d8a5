/*
 * Fields for creating a test; test_date_label and bring_items default to null when omitted.
 */
package id.web.abhimata.kiddo.data.model

data class CreateTestRequest(
    val subject_id: String,
    val title: String,
    val test_date: String,
    val test_date_label: String? = null,
    val bring_items: String? = null
)
