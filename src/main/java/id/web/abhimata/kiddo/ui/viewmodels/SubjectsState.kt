/*
 * Subjects screen state. isLoading stays true until SubjectsViewModel's one fetch finishes.
 */
package id.web.abhimata.kiddo.ui.viewmodels

import id.web.abhimata.kiddo.data.model.Subject

data class SubjectsState(
    val subjects: List<Subject> = emptyList(),
    val isLoading: Boolean = true,
)
