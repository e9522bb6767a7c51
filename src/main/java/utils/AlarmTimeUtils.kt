/*
 * Every function forwards to an app.android.util function with the same arguments.
 * formatOpenTimeText and getTimeUnit are second names for format and elapsedTimeUnit, so each pair
 * always gives the same result.
 */
package utils

import android.content.Context
import app.android.util.formatDuration
import app.android.util.formatElapsed
import app.android.util.largestUnit
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * The alarm screens' elapsed-time helpers, over app.android.util's formatElapsed / largestUnit /
 * formatDuration.
 */
object AlarmTimeUtils {

    /** The time since openTime, in the largest unit that is not zero ("2 h"). */
    fun format(now: Calendar, context: Context, openTime: Calendar): String = now.formatElapsed(context, openTime)

    fun formatOpenTimeText(now: Calendar, context: Context, openTime: Calendar): String = format(now, context, openTime)

    /** DAYS, HOURS, or MINUTES for anything under an hour. */
    fun elapsedTimeUnit(now: Calendar, openTime: Calendar): TimeUnit = now.largestUnit(openTime)

    fun getTimeUnit(now: Calendar, openTime: Calendar): TimeUnit = elapsedTimeUnit(now, openTime)

    /**
     * Formats a length already computed, instead of the gap between two calendars; timeDiff is
     * passed to formatDuration as is.
     */
    fun formatElapsedTime(context: Context, timeDiff: Long): String = formatDuration(context, timeDiff)
}
