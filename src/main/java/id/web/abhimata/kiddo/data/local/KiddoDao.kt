/*
 * Declares Room access for tasks and schedules: Flow reads that re-emit on table changes, bulk
 * inserts that replace on conflict, whole-table clears, and a completion toggle by task id.
 */
package id.web.abhimata.kiddo.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import id.web.abhimata.kiddo.data.model.Schedule
import id.web.abhimata.kiddo.data.model.Task
import kotlinx.coroutines.flow.Flow

@Dao
interface KiddoDao {
    /**
     * Latest due time comes first.
     */
    @Query("SELECT * FROM tasks ORDER BY dueTime DESC")
    fun getTasks(): Flow<List<Task>>

    /**
     * A task whose primary key already exists is replaced; the returned list holds the row ids.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTasks(tasks: List<Task>): List<Long>

    /**
     * Returns the number of rows deleted.
     */
    @Query("DELETE FROM tasks")
    suspend fun clearTasks(): Int

    @Query("SELECT * FROM schedules")
    fun getSchedules(): Flow<List<Schedule>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSchedules(schedules: List<Schedule>): List<Long>

    @Query("DELETE FROM schedules")
    suspend fun clearSchedules(): Int

    /**
     * An id that matches no row changes nothing.
     */
    @Query("UPDATE tasks SET isCompleted = 1 WHERE id = :taskId")
    suspend fun completeTask(taskId: String)

    @Query("UPDATE tasks SET isCompleted = 0 WHERE id = :taskId")
    suspend fun uncompleteTask(taskId: String)
}
