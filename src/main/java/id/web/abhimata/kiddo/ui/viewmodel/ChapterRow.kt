package id.web.abhimata.kiddo.ui.viewmodel

/** A single row of the chapter list. */
data class ChapterRow(
    val chapterIndex: Int,
    val chapterName: String,
    val questionCount: Int,
    val bestPercentage: Int?
)
