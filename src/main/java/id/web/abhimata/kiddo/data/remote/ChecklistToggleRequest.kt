/*
 * Request body that carries the is_done flag for a checklist item.
 */
package id.web.abhimata.kiddo.data.remote

data class ChecklistToggleRequest(
    val is_done: Boolean,
)
