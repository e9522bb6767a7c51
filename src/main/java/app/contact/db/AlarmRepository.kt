/*
 * Room data access for alarms that observes all alarms or one alarm by id, saves single alarms,
 * and replaces the whole table from a list.
 */
package app.contact.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import app.model.AlarmData

@Dao
abstract class AlarmRepository : Repository<AlarmData>() {


    @Query("DELETE FROM alarm_table")
    abstract fun clear()

    @Query("SELECT * from alarm_table")
    abstract fun getAlarms(): LiveData<List<AlarmData>>

    @Query("DELETE FROM alarm_table")
    abstract fun deleteAll()

    /**
     * Emits null while no row has this alarmId.
     */
    @Query("SELECT * FROM alarm_table WHERE alarmId = :alarmId")
    abstract fun getAlarm(alarmId: Int): LiveData<AlarmData?>


    /**
     * The delete and the insert share one transaction, so a failing insert rolls the delete back
     * and the old alarms stay.
     */
    @Transaction
    open fun replaceAll(alarms: List<AlarmData>) {
        deleteAll()
        insertItems(items = alarms)
    }

    fun save(alarm: AlarmData) {
        insertItem(item = alarm)
    }


}
