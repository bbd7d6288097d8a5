package id.web.abhimata.kiddo.data.remote

import id.web.abhimata.kiddo.data.model.ChecklistItem

/** Body shared by createTask and updateTask; null fields are left out of the JSON by Gson. */
data class TaskWriteRequest(
    val title: String,
    val description: String?,
    val priority: String?,
    val dueDate: String?,
    val checklist: List<ChecklistItem>?
)
