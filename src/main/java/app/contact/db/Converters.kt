/*
 * Room type converters that store lists of ints, phone numbers and notifications as JSON text
 * through one shared Gson instance, and dates as epoch milliseconds.
 */
package app.contact.db

import androidx.room.TypeConverter
import app.model.NotificationData
import app.model.PhoneNumberData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date

internal class Converters {

    private val gson: Gson = Gson()

    /**
     * The anonymous TypeToken subclass keeps the generic element type, which Gson needs to build a
     * List<Int> rather than a list of untyped numbers.
     */
    @TypeConverter
    fun jsonToIntList(string: String): List<Int> =
        gson.fromJson(string, object : TypeToken<List<Int>>() {}.type)

    @TypeConverter
    fun jsonToPhoneDataList(string: String): List<PhoneNumberData> =
            gson.fromJson(string, object : TypeToken<List<PhoneNumberData>>() {}.type)

    @TypeConverter
    fun intListToJson(list: List<Int>): String = gson.toJson(list)

    @TypeConverter
    fun toNotifDataList(value: String): List<NotificationData> = gson.fromJson(value, object : TypeToken<List<NotificationData>>() {}.type)

    @TypeConverter
    fun notifDataListToJson(list: List<NotificationData>): String = gson.toJson(list)

    @TypeConverter
    fun phoneDataListToJson(list: List<PhoneNumberData>): String = gson.toJson(list)

    /**
     * Null passes through in both directions. Otherwise a Date 1500 ms after the epoch is stored
     * as 1500 and read back as the same instant.
     */
    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun timestampToDate(value: Long?): Date? {
        return if (value == null) null else Date(value)
    }

}
