/*
 * Abstract Room database with eleven abstract methods, each returning one repository from
 * app.contact.db; callers get it through the companion's getInstance, which opens the database
 * file named "cache".
 */
package ch.nornetor.data.local

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.contact.db.AlarmEventRepository
import app.contact.db.AlarmRepository
import app.contact.db.ContactRepository
import app.contact.db.EnumRepository
import app.contact.db.GroupRepository
import app.contact.db.LabelRepository
import app.contact.db.MessageRepository
import app.contact.db.ResidentRepository
import app.contact.db.RightRepository
import app.contact.db.RoleRepository
import app.contact.db.SettingRepository

abstract class ArchAppDatabase : RoomDatabase() {

    abstract fun cacheDao(): AlarmRepository
    abstract fun entryDao(): ContactRepository
    abstract fun photoDao(): EnumRepository
    abstract fun thumbnailDao(): GroupRepository
    abstract fun pageDao(): AlarmEventRepository
    abstract fun appDao(): SettingRepository
    abstract fun queueDao(): MessageRepository
    abstract fun statusDao(): ResidentRepository
    abstract fun syncDao(): LabelRepository
    abstract fun tagDao(): RightRepository
    abstract fun metaDao(): RoleRepository

    companion object FACTORY {
        /**
         * Builds a new database object on every call instead of keeping one. It uses the
         * application context, so no Activity is held. Because of the destructive fallback, a
         * schema change without a migration drops and recreates the tables and loses stored rows.
         */
        fun getInstance(context: Context): ArchAppDatabase = Room.databaseBuilder(context.applicationContext, ArchAppDatabase::class.java, "cache")
            .fallbackToDestructiveMigration()
            .build()
    }
}
