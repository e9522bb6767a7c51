/*
 * Room data access for roles and the links between contactables and roles. The role table is
 * replaced wholesale, and links are replaced one role at a time.
 */
package app.contact.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.model.ContactableRole
import app.model.RoleData

@Dao
abstract class RoleRepository : Repository<RoleData>() {

    @Query("DELETE FROM role_table")
    abstract fun deleteAll()

    /**
     * Emits null while no role has this roleId.
     */
    @Query("""SELECT * FROM role_table WHERE roleId = :roleId""")
    abstract fun observeRole(roleId: Int): LiveData<RoleData?>?

    @Query("DELETE FROM contactable_role_table where roleId = :roleId")
    abstract fun deleteRole(roleId: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertRoleLinks(items: List<ContactableRole>)



    @Query("SELECT * from role_table")
    abstract fun getAllRoles(): LiveData<List<RoleData>>


    @Transaction
    open fun replaceAll(roles: List<RoleData>) {
        deleteAll()
        insertItems(items = roles)
    }

    /**
     * The links of roleId are removed and the given links inserted in one transaction, so if the
     * insert fails the previous links come back.
     */
    @Transaction
    open fun replaceRoleLinks(roleId: Int, roles: List<ContactableRole>) {
        deleteRole(roleId = roleId)
        insertRoleLinks(items = roles)
    }

}
