/*
 * Holds one vendor's priority, configured and available flags, nullable timestamp strings, last
 * error text and failure count.
 */
package id.web.abhimata.kiddo.data.model

data class AiVendorStatus(
    val vendor: String,
    val priority: Int,
    val configured: Boolean,
    val available: Boolean,
    val lastUsedAt: String?,
    val lastSuccessAt: String?,
    val lastErrorAt: String?,
    val lastError: String?,
    val cooldownUntil: String?,
    val consecutiveFailures: Int
)
