/*
 * Room database type through which callers obtain the KiddoDao.
 */
package id.web.abhimata.kiddo.data.local

import androidx.room.RoomDatabase

abstract class KiddoDatabase : RoomDatabase() {
    abstract fun kiddoDao(): KiddoDao
}
