/*
 * Groups AiVendorStatus entries with a nullable lastUsedVendor string.
 */
package id.web.abhimata.kiddo.data.model

data class AiVendorStatusData(
    val vendors: List<AiVendorStatus>,
    val lastUsedVendor: String?
)
