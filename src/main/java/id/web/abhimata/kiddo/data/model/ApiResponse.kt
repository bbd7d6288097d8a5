/*
 * Generic envelope holding a status string, a payload of type T and a nullable message.
 */
package id.web.abhimata.kiddo.data.model

data class ApiResponse<T>(
    val status: String,
    val data: T,
    val message: String?
)
