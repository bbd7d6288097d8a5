/*
 * Holds one snapshot of the subject detail screen; isLoading starts true until a load finishes.
 */
package id.web.abhimata.kiddo.ui.viewmodel

import id.web.abhimata.kiddo.data.model.Subject
import id.web.abhimata.kiddo.data.model.SubjectStreamItem

data class SubjectDetailState(
    val subject: Subject? = null,
    val streamItems: List<SubjectStreamItem> = emptyList(),
    val isLoading: Boolean = true
)
