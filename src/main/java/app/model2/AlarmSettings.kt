/*
 * Serializable settings for one alarm kind.
 */
package app.model2

import java.io.Serializable

data class AlarmSettings(
    val id: Int,
    val name: String,
    val used: Boolean,
    val isSensorAlarm: Boolean,
    val isPersonRequired: Boolean,
    val defaultPictureUrl: String
) : Serializable {
    /**
     * Reads the same value as used under another name.
     */
    val isUsed: Boolean get() = used
}
