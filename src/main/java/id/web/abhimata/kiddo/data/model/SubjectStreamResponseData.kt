package id.web.abhimata.kiddo.data.model

/**
 * Response data holding a subject's stream items.
 */
data class SubjectStreamResponseData(
    val items: List<SubjectStreamItem>
)
