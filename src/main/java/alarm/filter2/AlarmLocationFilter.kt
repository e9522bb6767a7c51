/*
 * Serializable location id and name, kept in bundles as the chosen filter.
 */
package alarm.filter2

import java.io.Serializable

data class AlarmLocationFilter(val id: Int, val name: String) : Serializable
