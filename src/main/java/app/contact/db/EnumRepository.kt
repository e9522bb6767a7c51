/*
 * Room data access for LanguageSettings rows that observes the whole table and replaces its
 * contents wholesale.
 */
package app.contact.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import app.model.LanguageSettings

@Dao
abstract class EnumRepository : Repository<LanguageSettings>() {

    @Query("SELECT * from enum_table")
    abstract fun getAll(): LiveData<List<LanguageSettings>>

    @Query("DELETE FROM enum_table")
    abstract fun deleteAll()

    /**
     * The delete and insert share one transaction, so a failed insert keeps the old rows.
     */
    @Transaction
    open fun replaceAll(enums: List<LanguageSettings>) {
        deleteAll()
        insertItems(items = enums)
    }

}
