/*
 * Gson-mapped record of one tag: its identity, radio and version data, location, owner, lost time
 * and state flags.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every property has a default, so Kotlin also generates a no-arg constructor. Ids and codes
 * default to -1, strings to empty, lostTime to Date(0) (the epoch) and testMode to 3400. All
 * properties are val, so changing one needs copy().
 */
data class TagData(
    @SerializedName("Id") val id: Int = -1,
    @SerializedName("DisplayName") val displayName: String = "",
    @SerializedName("Uid") val uid: String = "",
    @SerializedName("RadioId") val radioId: Long = -1,
    @SerializedName("FirmwareVersion") val firmwareVersion: String = "",
    @SerializedName("HardwareVersion") val hardwareVersion: String = "",
    @SerializedName("LocationId") val locationId: Int = -1,
    @SerializedName("OwnerId") val ownerId: Int = -1,
    @SerializedName("LostTime") val lostTime: Date = Date(0),
    @SerializedName("PendingDataCount") val pendingDataCount: Int = 0,
    @SerializedName("TestMode") val testMode: Int = 3400,
    @SerializedName("IsUpdating") val isUpdating: Boolean = false,
    @SerializedName("AlarmType") val alarmType: Int = -1,
    @SerializedName("BatteryLow") val batteryLow: Boolean = false,
    @SerializedName("Used") val isUsed: Boolean = false,
    @SerializedName("Type") val type: Int = -1,
    @SerializedName("Picture") val pictureUrl: String = ""
)
