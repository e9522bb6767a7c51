package alarm.filter3

import app.model2.Person
import java.io.Serializable

/**
 * Person picked in the alarm person filter screen, together with its flat position in the list.
 */
data class AlarmPersonFilter(val person: Person?,
                             val flatPosition:Int): Serializable
