package id.web.abhimata.kiddo.ui.viewmodel

import java.io.File

/**
 * Metadata for a staged attachment; its bytes live in [tempFile].
 */
data class QuizAttachment(
    val displayName: String,
    val mimeType: String,
    val sizeBytes: Long,
    val tempFile: File
)
