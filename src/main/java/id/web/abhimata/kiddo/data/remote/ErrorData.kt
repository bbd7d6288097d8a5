/*
 * Data of an error frame; a null message becomes "Unknown error".
 */
package id.web.abhimata.kiddo.data.remote

internal data class ErrorData(val message: String?)
