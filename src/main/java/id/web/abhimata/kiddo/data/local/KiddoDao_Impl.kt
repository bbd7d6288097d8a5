/*
 * Implements KiddoDao on a RoomDatabase. Two insert adapters turn Schedule and Task objects into
 * parameters of INSERT OR REPLACE statements. getSchedules and getTasks read a whole table back
 * into a list inside a Flow that reruns the query when that table changes. The remaining methods
 * each run one DELETE or UPDATE. Every write goes through performSuspending with a writable
 * connection inside a transaction. One ChecklistConverter is shared by the Task write and read
 * paths, so its fromList and toList must mirror each other.
 */
package id.web.abhimata.kiddo.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import id.web.abhimata.kiddo.data.model.ChecklistItem
import id.web.abhimata.kiddo.data.model.Schedule
import id.web.abhimata.kiddo.data.model.Task
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class KiddoDao_Impl(
  __db: RoomDatabase,
) : KiddoDao {
  /**
   * The database handle that every method passes to performSuspending or createFlow.
   */
  private val __db: RoomDatabase

  /**
   * Used in two places: fromList when binding a Task and toList when reading one back.
   */
  private val __checklistConverter: ChecklistConverter
  init {
    this.__db = __db
    // Created once per DAO instance rather than supplied by the database.
    this.__checklistConverter = ChecklistConverter()
  }

  private val
      /**
       * Because of OR REPLACE, a row that conflicts with an existing one replaces it instead of
       * making the insert fail.
       */
      __insertAdapterOfSchedule: EntityInsertAdapter<Schedule> = object :
      EntityInsertAdapter<Schedule>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `schedules` (`id`,`subjectName`,`teacherName`,`subjectColor`,`subjectCode`,`startTime`,`endTime`,`room`,`dayOfWeek`,`isBreak`,`periodLabel`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

    // Parameter indexes are 1-based and must follow the column order in createQuery exactly.
    // Nullable properties get an explicit bindNull so the column holds SQL NULL rather than text.
    protected override fun bind(statement: SQLiteStatement, entity: Schedule) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.subjectName)
      statement.bindText(3, entity.teacherName)
      val _tmpSubjectColor: String? = entity.subjectColor
      if (_tmpSubjectColor == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpSubjectColor)
      }
      val _tmpSubjectCode: String? = entity.subjectCode
      if (_tmpSubjectCode == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpSubjectCode)
      }
      statement.bindText(6, entity.startTime)
      statement.bindText(7, entity.endTime)
      val _tmpRoom: String? = entity.room
      if (_tmpRoom == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpRoom)
      }
      statement.bindText(9, entity.dayOfWeek)
      // Booleans are stored as integers: isBreak = true binds 1, false binds 0. getSchedules reads
      // any nonzero value as true.
      val _tmp: Int = if (entity.isBreak) 1 else 0
      statement.bindLong(10, _tmp.toLong())
      val _tmpPeriodLabel: String? = entity.periodLabel
      if (_tmpPeriodLabel == null) {
        statement.bindNull(11)
      } else {
        statement.bindText(11, _tmpPeriodLabel)
      }
    }
  }

  private val
      /**
       * The Task adapter has the same replace-on-conflict behavior, over 13 columns.
       */
      __insertAdapterOfTask: EntityInsertAdapter<Task> = object : EntityInsertAdapter<Task>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `tasks` (`id`,`title`,`description`,`dueDate`,`priority`,`isCompleted`,`source`,`isPostponable`,`postponeCount`,`snoozedUntil`,`checklist`,`quadrant`,`isUrgent`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: Task) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.title)
      val _tmpDescription: String? = entity.description
      if (_tmpDescription == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpDescription)
      }
      val _tmpDueDate: String? = entity.dueDate
      if (_tmpDueDate == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpDueDate)
      }
      val _tmpPriority: String? = entity.priority
      if (_tmpPriority == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpPriority)
      }
      val _tmp: Int = if (entity.isCompleted) 1 else 0
      statement.bindLong(6, _tmp.toLong())
      val _tmpSource: String? = entity.source
      if (_tmpSource == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpSource)
      }
      val _tmp_1: Int = if (entity.isPostponable) 1 else 0
      statement.bindLong(8, _tmp_1.toLong())
      // postponeCount is widened from Int to Long, so any Int value fits.
      statement.bindLong(9, entity.postponeCount.toLong())
      val _tmpSnoozedUntil: String? = entity.snoozedUntil
      if (_tmpSnoozedUntil == null) {
        statement.bindNull(10)
      } else {
        statement.bindText(10, _tmpSnoozedUntil)
      }
      val _tmpChecklist: List<ChecklistItem>? = entity.checklist
      // The checklist is stored as a single text column produced by the shared converter. If
      // fromList returns null, column 11 is written as NULL.
      val _tmp_2: String? = __checklistConverter.fromList(_tmpChecklist)
      if (_tmp_2 == null) {
        statement.bindNull(11)
      } else {
        statement.bindText(11, _tmp_2)
      }
      val _tmpQuadrant: String? = entity.quadrant
      if (_tmpQuadrant == null) {
        statement.bindNull(12)
      } else {
        statement.bindText(12, _tmpQuadrant)
      }
      val _tmp_3: Int = if (entity.isUrgent) 1 else 0
      statement.bindLong(13, _tmp_3.toLong())
    }
  }

  /**
   * The whole list is inserted in one transaction on a writable connection. The returned ids are
   * in the same order as the input list.
   */
  public override suspend fun insertSchedules(schedules: List<Schedule>): List<Long> =
      performSuspending(__db, false, true) { _connection ->
    val _result: List<Long> = __insertAdapterOfSchedule.insertAndReturnIdsList(_connection,
        schedules)
    _result
  }

  /**
   * Same as insertSchedules, but for the tasks table.
   */
  public override suspend fun insertTasks(tasks: List<Task>): List<Long> = performSuspending(__db,
      false, true) { _connection ->
    val _result: List<Long> = __insertAdapterOfTask.insertAndReturnIdsList(_connection, tasks)
    _result
  }

  /**
   * The Flow reruns this query and emits a fresh list whenever the schedules table is written.
   * There is no ORDER BY, so list order is whatever SQLite returns.
   */
  public override fun getSchedules(): Flow<List<Schedule>> {
    val _sql: String = "SELECT * FROM schedules"
    return createFlow(__db, false, arrayOf("schedules")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name once per run, so SELECT * column order does not matter. A
        // missing column throws here instead of reading the wrong data.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfTeacherName: Int = getColumnIndexOrThrow(_stmt, "teacherName")
        val _columnIndexOfSubjectColor: Int = getColumnIndexOrThrow(_stmt, "subjectColor")
        val _columnIndexOfSubjectCode: Int = getColumnIndexOrThrow(_stmt, "subjectCode")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "endTime")
        val _columnIndexOfRoom: Int = getColumnIndexOrThrow(_stmt, "room")
        val _columnIndexOfDayOfWeek: Int = getColumnIndexOrThrow(_stmt, "dayOfWeek")
        val _columnIndexOfIsBreak: Int = getColumnIndexOrThrow(_stmt, "isBreak")
        val _columnIndexOfPeriodLabel: Int = getColumnIndexOrThrow(_stmt, "periodLabel")
        val _result: MutableList<Schedule> = mutableListOf()
        // step() returns false after the last row, so an empty table yields an empty list.
        while (_stmt.step()) {
          val _item: Schedule
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpTeacherName: String
          _tmpTeacherName = _stmt.getText(_columnIndexOfTeacherName)
          val _tmpSubjectColor: String?
          if (_stmt.isNull(_columnIndexOfSubjectColor)) {
            _tmpSubjectColor = null
          } else {
            _tmpSubjectColor = _stmt.getText(_columnIndexOfSubjectColor)
          }
          val _tmpSubjectCode: String?
          if (_stmt.isNull(_columnIndexOfSubjectCode)) {
            _tmpSubjectCode = null
          } else {
            _tmpSubjectCode = _stmt.getText(_columnIndexOfSubjectCode)
          }
          val _tmpStartTime: String
          _tmpStartTime = _stmt.getText(_columnIndexOfStartTime)
          val _tmpEndTime: String
          _tmpEndTime = _stmt.getText(_columnIndexOfEndTime)
          val _tmpRoom: String?
          if (_stmt.isNull(_columnIndexOfRoom)) {
            _tmpRoom = null
          } else {
            _tmpRoom = _stmt.getText(_columnIndexOfRoom)
          }
          val _tmpDayOfWeek: String
          _tmpDayOfWeek = _stmt.getText(_columnIndexOfDayOfWeek)
          val _tmpIsBreak: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsBreak).toInt()
          // Any nonzero stored value counts as true, for example 2 reads as true and 0 as false.
          _tmpIsBreak = _tmp != 0
          val _tmpPeriodLabel: String?
          if (_stmt.isNull(_columnIndexOfPeriodLabel)) {
            _tmpPeriodLabel = null
          } else {
            _tmpPeriodLabel = _stmt.getText(_columnIndexOfPeriodLabel)
          }
          _item =
              Schedule(_tmpId,_tmpSubjectName,_tmpTeacherName,_tmpSubjectColor,_tmpSubjectCode,_tmpStartTime,_tmpEndTime,_tmpRoom,_tmpDayOfWeek,_tmpIsBreak,_tmpPeriodLabel)
          _result.add(_item)
        }
        _result
      } finally {
        // Runs even if building a row throws, so the prepared statement is always released.
        _stmt.close()
      }
    }
  }

  public override fun getTasks(): Flow<List<Task>> {
    val _sql: String = "SELECT * FROM tasks"
    // Same read-and-observe pattern as getSchedules, for the tasks table.
    return createFlow(__db, false, arrayOf("tasks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfIsCompleted: Int = getColumnIndexOrThrow(_stmt, "isCompleted")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfIsPostponable: Int = getColumnIndexOrThrow(_stmt, "isPostponable")
        val _columnIndexOfPostponeCount: Int = getColumnIndexOrThrow(_stmt, "postponeCount")
        val _columnIndexOfSnoozedUntil: Int = getColumnIndexOrThrow(_stmt, "snoozedUntil")
        val _columnIndexOfChecklist: Int = getColumnIndexOrThrow(_stmt, "checklist")
        val _columnIndexOfQuadrant: Int = getColumnIndexOrThrow(_stmt, "quadrant")
        val _columnIndexOfIsUrgent: Int = getColumnIndexOrThrow(_stmt, "isUrgent")
        val _result: MutableList<Task> = mutableListOf()
        while (_stmt.step()) {
          val _item: Task
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpDueDate: String?
          if (_stmt.isNull(_columnIndexOfDueDate)) {
            _tmpDueDate = null
          } else {
            _tmpDueDate = _stmt.getText(_columnIndexOfDueDate)
          }
          val _tmpPriority: String?
          if (_stmt.isNull(_columnIndexOfPriority)) {
            _tmpPriority = null
          } else {
            _tmpPriority = _stmt.getText(_columnIndexOfPriority)
          }
          val _tmpIsCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCompleted).toInt()
          _tmpIsCompleted = _tmp != 0
          val _tmpSource: String?
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource)
          }
          val _tmpIsPostponable: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsPostponable).toInt()
          _tmpIsPostponable = _tmp_1 != 0
          val _tmpPostponeCount: Int
          // Stored as a 64-bit integer and narrowed with toInt().
          _tmpPostponeCount = _stmt.getLong(_columnIndexOfPostponeCount).toInt()
          val _tmpSnoozedUntil: String?
          if (_stmt.isNull(_columnIndexOfSnoozedUntil)) {
            _tmpSnoozedUntil = null
          } else {
            _tmpSnoozedUntil = _stmt.getText(_columnIndexOfSnoozedUntil)
          }
          val _tmpChecklist: List<ChecklistItem>?
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfChecklist)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfChecklist)
          }
          // toList is also called when the column is NULL, so the converter decides what a NULL
          // checklist becomes.
          _tmpChecklist = __checklistConverter.toList(_tmp_2)
          val _tmpQuadrant: String?
          if (_stmt.isNull(_columnIndexOfQuadrant)) {
            _tmpQuadrant = null
          } else {
            _tmpQuadrant = _stmt.getText(_columnIndexOfQuadrant)
          }
          val _tmpIsUrgent: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsUrgent).toInt()
          _tmpIsUrgent = _tmp_3 != 0
          _item =
              Task(_tmpId,_tmpTitle,_tmpDescription,_tmpDueDate,_tmpPriority,_tmpIsCompleted,_tmpSource,_tmpIsPostponable,_tmpPostponeCount,_tmpSnoozedUntil,_tmpChecklist,_tmpQuadrant,_tmpIsUrgent)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every schedule row and returns how many rows the delete changed; for example, 5 stored
   * rows return 5. getSchedules collectors then receive an empty list.
   */
  public override suspend fun clearSchedules(): Int {
    val _sql: String = "DELETE FROM schedules"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
        // Must run after step(), because it reports the changes made by the statement just
        // executed on this connection.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every task row and returns the number of rows deleted, the same way as clearSchedules.
   */
  public override suspend fun clearTasks(): Int {
    val _sql: String = "DELETE FROM tasks"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Marks the task with this id as completed by setting isCompleted to 1. An id with no match
   * changes no rows and raises no error, and the count is not returned.
   */
  public override suspend fun completeTask(taskId: String) {
    val _sql: String = "UPDATE tasks SET isCompleted = 1 WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, taskId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reverses completeTask by setting isCompleted back to 0 for the matching id. An unknown id
   * changes nothing.
   */
  public override suspend fun uncompleteTask(taskId: String) {
    val _sql: String = "UPDATE tasks SET isCompleted = 0 WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, taskId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns an empty list, so no converter has to be supplied from outside; ChecklistConverter is
   * created in init instead.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
