/*
 * Room database exposing a single ConfigRepository, opened through its companion as the file
 * "configDb".
 */
package ch.nornetor.data.local

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.contact.db.ConfigRepository

abstract class ConfigDatabase : RoomDatabase() {
    abstract fun configDao(): ConfigRepository

    companion object ConfigDatabaseFactory {
        /**
         * Returns a new instance on each call. Stored config is wiped when the schema changes
         * without a migration.
         */
        fun getInstance(context: Context): ConfigDatabase =
            Room.databaseBuilder(context.applicationContext, ConfigDatabase::class.java, "configDb")
                .fallbackToDestructiveMigration()
                .build()
    }
}
