/*
 * Describes one task; description, dueDate, priority and source have no defaults, so callers must
 * pass them, even as null.
 */
package id.web.abhimata.kiddo.data.model

data class Task(
    val id: String,
    val title: String,
    val description: String?,
    val dueDate: String?,
    val priority: String?,
    val isCompleted: Boolean = false,
    val source: String?,
    val isPostponable: Boolean = true,
    val postponeCount: Int = 0,
    val snoozedUntil: String? = null,
    val checklist: List<ChecklistItem>? = null,
    val quadrant: String? = null,
    val isUrgent: Boolean = false
)
