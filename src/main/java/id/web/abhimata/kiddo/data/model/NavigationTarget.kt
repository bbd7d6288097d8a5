/*
 * Pairs a type string with an id string to describe a navigation destination.
 */
package id.web.abhimata.kiddo.data.model

data class NavigationTarget(
    val type: String,
    val id: String
)
