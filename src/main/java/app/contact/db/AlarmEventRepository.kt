/*
 * Room data access for alarm events that reads the events of one alarm as observable data and
 * stores lists of events.
 */
package app.contact.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import app.model.AlarmEventData

@Dao
abstract class AlarmEventRepository  : Repository<AlarmEventData>() {

    @Query("SELECT * from alarm_event_table WHERE alarmId = :alarmId")
    abstract fun getEventsForAlarm(alarmId : Int): LiveData<List<AlarmEventData>>


    /**
     * Uses the inherited batch insert, so an event whose key already exists is replaced.
     */
    fun saveEvents(alarmEvents : List<AlarmEventData>){

        insertItems(items = alarmEvents)

    }
}
