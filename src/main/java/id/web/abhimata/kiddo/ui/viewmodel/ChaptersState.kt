package id.web.abhimata.kiddo.ui.viewmodel

import id.web.abhimata.kiddo.data.model.TestDetailsData
import id.web.abhimata.kiddo.data.model.TestSummary

/** UI state for the ChaptersViewModel. */
data class ChaptersState(
    val loading: Boolean = true,
    val summary: TestSummary? = null,
    val detail: TestDetailsData? = null,
    val chapters: List<ChapterRow> = emptyList(),
    val error: String? = null
)
