/*
 * A named, serializable date filter with mutable, nullable from and to times.
 */
package alarm.filter

import java.io.Serializable
import java.util.Calendar

data class AlarmDateFilter(val id: Int, val name: String, var from: Calendar?, var to: Calendar?) : Serializable {}
