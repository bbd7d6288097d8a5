/*
 * Request body that holds only the name for a new family.
 */
package id.web.abhimata.kiddo.data.remote

data class CreateFamilyRequest(
    val familyName: String,
)
