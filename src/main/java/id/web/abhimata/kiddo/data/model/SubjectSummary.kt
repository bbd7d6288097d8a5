/*
 * Subject display data; all fields except id and name are optional or defaulted.
 */
package id.web.abhimata.kiddo.data.model

data class SubjectSummary(
    val id: String,
    val name: String,
    val shortName: String? = null,
    val monogram: String? = null,
    val color: String? = null,
    val unreadCount: Int = 0
)
