/*
 * Room data access for site configurations. It saves single configs, reads them as observable or
 * one-shot lists, and looks one up by its name column. It also updates credential and name columns
 * in place, and deletes or replaces rows.
 */
package app.contact.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import app.model.SiteConfigData

@Dao
abstract class ConfigRepository : Repository<SiteConfigData>() {

    fun save(config: SiteConfigData) {
        insertItem(item = config)
    }

    @Query("SELECT * from site_config_table")
    abstract fun getAllConfigs(): LiveData<List<SiteConfigData>>

    /**
     * This returns a plain list rather than LiveData, so the query runs on the calling thread,
     * which Room refuses on the main thread by default.
     */
    @Query("SELECT * from site_config_table order by name ASC")
    abstract fun getConfigList(): List<SiteConfigData>

    @Query("DELETE FROM site_config_table")
    abstract fun deleteAll()

    /**
     * Only these four columns change and the rest of the row stays as stored; if no row has
     * siteId, nothing is written.
     */
    @Query("UPDATE site_config_table SET error = :error, username = :username, password = :password, logLevel = :logLevel WHERE siteId = :siteId")
    abstract fun updateConfig(siteId: Int, error: String, username: String, password: String, logLevel: Int)

    @Query("UPDATE site_config_table SET name = :name WHERE siteId = :siteId")
    abstract fun updateName(siteId: Int, name: String)

    @Query("SELECT * FROM site_config_table WHERE name = :name")
    abstract fun observeByName(name: String): LiveData<SiteConfigData?>

    /**
     * This matches the given value against the name column, the same as observeByName, and returns
     * null when no row matches.
     */
    @Query("SELECT * FROM site_config_table WHERE name = :acronym")
    abstract fun getByAcronym(acronym: String): SiteConfigData?

    @Query("DELETE FROM site_config_table WHERE siteId = :siteId")
    abstract fun deleteById(siteId: Int)


    /**
     * The delete and insert form one transaction, so a failed insert leaves the previous configs
     * in place.
     */
    @Transaction
    open fun replaceAll(configs: List<SiteConfigData>) {
        deleteAll()
        insertItems(items = configs)
    }

}
