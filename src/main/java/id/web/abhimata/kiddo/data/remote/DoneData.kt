/*
 * Data of a done frame; each field is nullable, since any of them may be missing.
 */
package id.web.abhimata.kiddo.data.remote

internal data class DoneData(val conversation_id: String?, val tokens_in: Int?, val tokens_out: Int?)
