/*
 * Wraps a non-null list of strings returned as suggestions.
 */
package id.web.abhimata.kiddo.data.model

data class SuggestInstructionsData(
    val suggestions: List<String>
)
