/*
 * Supplies the Room database behind KiddoDatabase: tables are created, dropped, validated and
 * cleared from the one TABLES description, and a single KiddoDao_Impl is handed out. Room drives
 * the open delegate. It calls createAllTables on a new file, uses onValidateSchema to compare the
 * tables on disk with TABLES, and calls onOpen to start the invalidation tracker. The identity
 * hash written into room_master_table is what Room later compares with IDENTITY_HASH to accept an
 * existing file as this version-1 layout.
 */
package id.web.abhimata.kiddo.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * Hand-written Room implementation of KiddoDatabase (version 1), in the shape Room's compiler
 * emits. The tables hold exactly the columns KiddoDao_Impl binds and reads; Room.databaseBuilder
 * finds this class by its name.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class KiddoDatabase_Impl : KiddoDatabase() {
    /**
     * Lazy, so the DAO is built on the first kiddoDao call and then reused.
     */
    private val _kiddoDao: Lazy<KiddoDao> = lazy { KiddoDao_Impl(this) }

    protected override fun createOpenDelegate(): RoomOpenDelegate =
        object : RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
            public override fun createAllTables(connection: SQLiteConnection) {
                // Builds each CREATE TABLE from TABLES. For example, ("title", "TEXT", true)
                // becomes `title` TEXT NOT NULL. Every table gets id as its primary key, so every
                // entry must list an id column.
                TABLES.forEach { (name, columns) ->
                    val defs = columns.joinToString(", ") { (col, type, notNull) ->
                        "`$col` $type" + if (notNull) " NOT NULL" else ""
                    }
                    connection.execSQL("CREATE TABLE IF NOT EXISTS `$name` ($defs, PRIMARY KEY(`id`))")
                }
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // A fixed row id with INSERT OR REPLACE keeps exactly one hash row, even when the
                // tables are created again.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            public override fun dropAllTables(connection: SQLiteConnection) {
                // Drops only the data tables; room_master_table and its hash stay.
                TABLES.keys.forEach { connection.execSQL("DROP TABLE IF EXISTS `$it`") }
            }

            public override fun onCreate(connection: SQLiteConnection) {
            }

            public override fun onOpen(connection: SQLiteConnection) {
                // Hands the open connection to the invalidation tracker, so observers of tasks and
                // schedules learn of writes.
                internalInitInvalidationTracker(connection)
            }

            public override fun onPreMigrate(connection: SQLiteConnection) {
            }

            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // Compares each table on disk with the expected columns; a mismatch stops the open.
            public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                // id gets primary-key position 1 and every other column 0, which matches the
                // single-column key that createAllTables declares. No foreign keys or indices are
                // expected.
                TABLES.forEach { (name, columns) ->
                    val expected = TableInfo(
                        name,
                        columns.associate { (col, type, notNull) ->
                            col to TableInfo.Column(col, type, notNull, if (col == "id") 1 else 0, null, TableInfo.CREATED_FROM_ENTITY)
                        },
                        emptySet<TableInfo.ForeignKey>(),
                        emptySet<TableInfo.Index>()
                    )
                    val existing = read(connection, name)
                    // The first table that differs ends validation, and its message shows the
                    // expected and found layouts side by side.
                    if (expected != existing) {
                        return RoomOpenDelegate.ValidationResult(false, "$name\n Expected:\n$expected\n Found:\n$existing")
                    }
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }

    /**
     * The two empty maps mean no shadow tables and no views mapped to tables; only tasks and
     * schedules are observed.
     */
    protected override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "tasks", "schedules")

    public override fun clearAllTables() {
        // Deletes the rows of both tables; false tells Room there are no foreign keys to handle.
        super.performClear(false, "tasks", "schedules")
    }

    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> =
        mutableMapOf(KiddoDao::class to KiddoDao_Impl.getRequiredConverters())

    /**
     * Version 1 has no auto migrations, so this and createAutoMigrations return empty collections.
     */
    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> =
        mutableSetOf()

    public override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>,
    ): List<Migration> = mutableListOf()

    public override fun kiddoDao(): KiddoDao = _kiddoDao.value

    private companion object {
        /**
         * Room checks this against the hash stored in room_master_table and refuses a file whose
         * hash differs, so this value and TABLES together describe one schema.
         */
        const val IDENTITY_HASH = "6b1f0c3e9a2d4e5f8a7b6c5d4e3f2a10"

        /** Column name, SQL type and NOT NULL per table, in KiddoDao_Impl's insert order. */
        val TABLES: Map<String, List<Triple<String, String, Boolean>>> = mapOf(
            "tasks" to listOf(
                Triple("id", "TEXT", true),
                Triple("title", "TEXT", true),
                Triple("description", "TEXT", false),
                Triple("dueDate", "TEXT", false),
                Triple("priority", "TEXT", false),
                Triple("isCompleted", "INTEGER", true),
                Triple("source", "TEXT", false),
                Triple("isPostponable", "INTEGER", true),
                Triple("postponeCount", "INTEGER", true),
                Triple("snoozedUntil", "TEXT", false),
                Triple("checklist", "TEXT", false),
                Triple("quadrant", "TEXT", false),
                Triple("isUrgent", "INTEGER", true),
            ),
            "schedules" to listOf(
                Triple("id", "TEXT", true),
                Triple("subjectName", "TEXT", true),
                Triple("teacherName", "TEXT", true),
                Triple("subjectColor", "TEXT", false),
                Triple("subjectCode", "TEXT", false),
                Triple("startTime", "TEXT", true),
                Triple("endTime", "TEXT", true),
                Triple("room", "TEXT", false),
                Triple("dayOfWeek", "TEXT", true),
                Triple("isBreak", "INTEGER", true),
                Triple("periodLabel", "TEXT", false),
            ),
        )
    }
}
