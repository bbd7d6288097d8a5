/*
 * Bundles a list of source items with a hasMore flag.
 */
package id.web.abhimata.kiddo.data.model

data class SourcesResponseData(
    val items: List<SourceItem>,
    val hasMore: Boolean
)
