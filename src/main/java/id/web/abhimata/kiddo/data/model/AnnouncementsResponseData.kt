/*
 * Pairs a list of Announcement items with a boolean hasMore flag.
 */
package id.web.abhimata.kiddo.data.model

data class AnnouncementsResponseData(
    val items: List<Announcement>,
    val hasMore: Boolean
)
