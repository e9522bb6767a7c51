/*
 * Room data access for ActuatorData that adds nothing beyond the inherited replace-on-conflict
 * inserts.
 */
package app.contact.db

import androidx.room.Dao
import app.model.ActuatorData

@Dao
abstract class SettingRepository : Repository<ActuatorData>() {

}
