/*
 * Declares a source of string lists delivered as a cold Flow.
 */
package id.web.abhimata.kiddo.data

import kotlinx.coroutines.flow.Flow

interface DataRepository {
    fun getData(): Flow<List<String>>
}
