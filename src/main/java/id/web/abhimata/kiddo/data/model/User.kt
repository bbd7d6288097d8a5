package id.web.abhimata.kiddo.data.model

/** The signed-in account: role is "student" or "parent"; grade is set for students only. */
data class User(
    val id: String,
    val name: String,
    val email: String,
    val role: String,
    val grade: String? = null
)
