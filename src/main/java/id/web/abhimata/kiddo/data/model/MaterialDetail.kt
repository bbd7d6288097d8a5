/*
 * View of one material with its comments. Only dueDate, submittedAt and submissionFileName are
 * nullable; attachments defaults to an empty list, comments has no default.
 */
package id.web.abhimata.kiddo.data.model

data class MaterialDetail(
    val id: String,
    val subjectId: String,
    val subjectName: String,
    val subjectColor: String,
    val kind: String,
    val title: String,
    val body: String,
    val teacherName: String,
    val postedAt: String,
    val dueDate: String?,
    val state: String,
    val attachments: List<Attachment> = emptyList(),
    val isSubmitted: Boolean,
    val submittedAt: String?,
    val submissionFileName: String?,
    val comments: List<MaterialComment>,
)
