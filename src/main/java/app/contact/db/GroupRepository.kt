/*
 * Room data access for groups and group memberships. The group table is replaced wholesale, while
 * memberships are replaced one group at a time.
 */
package app.contact.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.model.ContactableGroup
import app.model.Group

@Dao
abstract class GroupRepository : Repository<Group>() {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertGroupMembers(items: List<ContactableGroup>)

    @Query("DELETE FROM group_table")
    abstract fun deleteAll()

    /**
     * This removes only the membership links of this group; the group row itself stays in
     * group_table.
     */
    @Query("DELETE FROM contactable_group_table where groupId = :groupId")
    abstract fun deleteGroup(groupId: Int)

    @Transaction
    open fun replaceAll(groups: List<Group>) {
        deleteAll()
        insertItems(items = groups)
    }

    /**
     * The links of groupId are cleared first and the given list is then inserted as passed, all in
     * one transaction.
     */
    @Transaction
    open fun replaceGroupMembers(groupId: Int, groups: List<ContactableGroup>) {
        deleteGroup(groupId = groupId)
        insertGroupMembers(items = groups)
    }

}
