/*
 * Repeats several Task fields plus nullable aiReasoning and sourceSnippet, but has no checklist or
 * postpone fields.
 */
package id.web.abhimata.kiddo.data.model

data class TaskReviewItem(
    val id: String,
    val title: String,
    val description: String?,
    val dueDate: String?,
    val priority: String?,
    val isCompleted: Boolean = false,
    val source: String?,
    val aiReasoning: String?,
    val sourceSnippet: String?
)
