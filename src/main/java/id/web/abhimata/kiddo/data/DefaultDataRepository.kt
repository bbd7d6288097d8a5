/*
 * Supplies a fixed one-item string list as a Flow.
 */
package id.web.abhimata.kiddo.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DefaultDataRepository : DataRepository {
    /**
     * Cold flow: every collector runs this block and gets its own single emission.
     */
    private val data = flow {
        emit(listOf("Android"))
    }

    override fun getData(): Flow<List<String>> = data
}
