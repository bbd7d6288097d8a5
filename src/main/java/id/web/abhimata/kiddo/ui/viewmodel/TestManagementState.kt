/*
 * Immutable screen state for test management. By default it is loading, with the student role,
 * empty lists, no action running and no toast.
 */
package id.web.abhimata.kiddo.ui.viewmodel

import id.web.abhimata.kiddo.data.model.Subject
import id.web.abhimata.kiddo.data.model.TestSummary

data class TestManagementState(
    val loading: Boolean = true,
    val userRole: String = "student",
    val tests: List<TestSummary> = emptyList(),
    val subjects: List<Subject> = emptyList(),
    val actionInFlight: Boolean = false,
    val toast: String? = null,
)
