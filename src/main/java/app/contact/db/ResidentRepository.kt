/*
 * Room data access for located residents and their group links, plus an observable query over
 * module_table. replaceAll rebuilds both resident tables from one list, creating one link per
 * entry in each resident's groupIds.
 */
package app.contact.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.model.LocatedResidentData
import app.model.LocatedResidentDataDetails
import app.model.ResidentGroupData

@Dao
abstract class ResidentRepository : Repository<LocatedResidentData>() {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertLinks(items: List<ResidentGroupData>)

    @Query("DELETE FROM resident_table")
    abstract fun deleteAll()

    @Query("DELETE FROM resident_group_table")
    abstract fun deleteAllLinks()

    /**
     * For each module with a position above 0, a subquery adds the room of the resident whose
     * personId equals the module's locatedOn, returned as container. It is null when no resident
     * matches.
     */
    @Query("SELECT *,(Select h.room from located_resident_data_table h" +
            " where h.personId = module_table.locatedOn) as container from module_table where position > 0")
    abstract fun getAllResidents(): LiveData<List<LocatedResidentDataDetails>>

    /**
     * Runs in one transaction, so observers never see an empty table and a failure midway leaves
     * the previous data in place.
     */
    @Transaction
    open fun replaceAll(residents: List<LocatedResidentData>) {
        deleteAll()
        deleteAllLinks()
        val links = mutableListOf<ResidentGroupData>()
        for (resident in residents) {
            for (groupId in resident.groupIds) {
                // For example, resident 7 with groupIds [1,3] yields the links (7,1) and (7,3).
                links.add(ResidentGroupData(residentId = resident.personId, groupId = groupId))
            }
        }
        insertItems(items = residents)
        insertLinks(items = links)
    }
}
