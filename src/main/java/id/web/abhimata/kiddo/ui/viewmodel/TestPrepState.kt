/*
 * UI state for test preparation: starts loading with role "student", no next test, empty lists and
 * no error.
 */
package id.web.abhimata.kiddo.ui.viewmodel

import id.web.abhimata.kiddo.data.model.TestSummary

data class TestPrepState(
    val loading: Boolean = true,
    val userRole: String = "student",
    val nextTest: TestSummary? = null,
    val subsequent: List<TestSummary> = emptyList(),
    val passed: List<TestSummary> = emptyList(),
    val error: String? = null,
)
