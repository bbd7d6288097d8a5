/*
 * Pairs a subject's id with its name, using snake_case property names.
 */
package id.web.abhimata.kiddo.data.model

data class SuggestInstructionsRequest(
    val subject_id: String,
    val subject_name: String
)
