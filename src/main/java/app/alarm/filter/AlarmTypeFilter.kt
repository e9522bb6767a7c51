/*
 * One selectable alarm type, Serializable so it can travel in a Bundle.
 */
package app.alarm.filter

import java.io.Serializable

data class AlarmTypeFilter(val id: Int, val name: String, val icon: String?) : Serializable
