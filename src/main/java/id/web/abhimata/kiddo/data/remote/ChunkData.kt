/*
 * Data of a chunk frame, which ChatSSEClient decodes into a Text chunk.
 */
package id.web.abhimata.kiddo.data.remote

internal data class ChunkData(val text: String?)
