/*
 * Base class for the Room data access classes, giving each one single and batch inserts that
 * replace any row whose key already exists.
 */
package app.contact.db

import androidx.room.Insert
import androidx.room.OnConflictStrategy

abstract class Repository<T> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertItem(item: T)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertItems(items: List<T>)

}
