/*
 * Checklist entry made of text and a done flag that defaults to false.
 */
package id.web.abhimata.kiddo.data.model

data class ChecklistItem(
    val text: String,
    val is_done: Boolean = false
)
