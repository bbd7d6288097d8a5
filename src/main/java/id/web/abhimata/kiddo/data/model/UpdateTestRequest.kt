/*
 * Every field is nullable and defaults to null, so an instance can carry any subset of these test
 * values.
 */
package id.web.abhimata.kiddo.data.model

data class UpdateTestRequest(
    val title: String? = null,
    val test_date: String? = null,
    val test_date_label: String? = null,
    val bring_items: String? = null,
    val is_completed: Boolean? = null
)
