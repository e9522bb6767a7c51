/*
 * Room data access for rights. It finds one right by id, as observable or one-shot, reads all
 * rights or a set of ids, and replaces the table wholesale.
 */
package app.contact.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import app.model.RightData

@Dao
abstract class RightRepository : Repository<RightData>() {

    @Query("DELETE FROM right_table")
    abstract fun deleteAll()



    @Query("SELECT * FROM right_table WHERE rightId = :rightId")
    abstract fun observeRight(rightId: Int): LiveData<RightData?>?


    @Query("SELECT * FROM right_table WHERE rightId = :rightId")
    abstract fun getRight(rightId: Int): RightData?


    @Query("SELECT * FROM right_table")
    abstract fun getAllRights(): LiveData<List<RightData>>


    /**
     * Room expands the list into one bound parameter per id. Ids without a row are simply missing
     * from the result.
     */
    @Query("SELECT * from right_table WHERE rightId in (:rightIds)")
    abstract fun getRightsByIds(rightIds: List<Int>): LiveData<List<RightData>>


    /**
     * The delete and insert run as one transaction, so a failed insert keeps the previous rights.
     */
    @Transaction
    open fun replaceAll(rights: List<RightData>) {

        deleteAll()
        insertItems(items = rights)
    }

}
