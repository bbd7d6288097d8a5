/*
 * Describes one stream entry, with Gson mapping its snake_case JSON keys to properties through
 * SerializedName.
 */
package id.web.abhimata.kiddo.data.model

import com.google.gson.annotations.SerializedName

/**
 * postedAt and dueDate are Long values; dueDate, subjectName and subjectColor are nullable and
 * default to null.
 */
data class StreamItem(
    val id: String,
    @SerializedName("user_id") val userId: String,
    @SerializedName("subject_id") val subjectId: String,
    val type: String,
    val title: String,
    val description: String?,
    @SerializedName("posted_at") val postedAt: Long,
    @SerializedName("due_date") val dueDate: Long? = null,
    @SerializedName("subject_name") val subjectName: String? = null,
    @SerializedName("subject_color") val subjectColor: String? = null
)
