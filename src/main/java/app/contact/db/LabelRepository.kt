/*
 * Room data access for labels and contactable-label links. It observes all labels, saves one
 * label, replaces the label table, and inserts or deletes links.
 */
package app.contact.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.model.ContactableLabel
import app.model.LabelData

@Dao
abstract class LabelRepository : Repository<LabelData>() {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertLinks(items: List<ContactableLabel>)

    @Query("DELETE FROM label_table")
    abstract fun deleteAll()

    /**
     * This deletes only the links of one label and leaves label_table unchanged.
     */
    @Query("DELETE FROM contactable_label_table where labelId = :labelId")
    abstract fun deleteLabel(labelId: Int)

    @Query("SELECT * from label_table")
    abstract fun getAllLabels(): LiveData<List<LabelData>>

    /**
     * Only label_table is cleared here; rows in contactable_label_table survive the replacement.
     */
    @Transaction
    open fun replaceAll(labels: List<LabelData>) {
        deleteAll()
        insertItems(items = labels)
    }

    fun save(label: LabelData) {
        insertItem(item = label)
    }

}
