/*
 * Formats the time between two points as a localized string in its largest whole unit, or reports
 * that unit. formatDuration takes a millisecond count. The Calendar extensions use the receiver
 * minus a start Calendar: java.time computes the parts on API 26 and up, and plain millisecond
 * division does it below that. Both ways give the same truncated values.
 */
package app.android.util

import android.content.Context
import android.os.Build
import ch.nornetor.smartalarmv2.R
import java.util.Calendar
import java.util.concurrent.TimeUnit

fun formatDuration(context: Context, timeDiff: Long): String {
    var differenceString: String

    // Each part is the remainder within the next larger unit, so 90,061,000 ms gives 1 day, 1 h, 1
    // min and 1 s.
    var elapsedDays = TimeUnit.MILLISECONDS.toDays(timeDiff)
    var elapsedHours = TimeUnit.MILLISECONDS.toHours(timeDiff) % TimeUnit.DAYS.toHours(1)
    var elapsedMinutes = TimeUnit.MILLISECONDS.toMinutes(timeDiff) % TimeUnit.HOURS.toMinutes(1)
    var elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(timeDiff) % TimeUnit.MINUTES.toSeconds(1)

    // Only the largest nonzero unit is shown, so 1 day 1 h prints as days alone. Below an hour,
    // minutes and seconds both print, and a negative difference also lands there with negative
    // values.
    differenceString = when {
        elapsedDays > 0 -> String.format(context.getString(R.string.TRANSLATION_NEWAPP_DURATION_DAY), elapsedDays)
        elapsedHours > 0 -> String.format(context.getString(R.string.TRANSLATION_NEWAPP_DURATION_HOUR), elapsedHours)
        else -> String.format(context.getString(R.string.TRANSLATION_NEWAPP_DURATION_MIN), elapsedMinutes, elapsedSeconds)
    }
    return differenceString
}

fun Calendar.formatElapsed(context: Context, startCalendar: Calendar): String {
    // diff holds (days, hours) then (minutes, seconds), and both branches truncate toward zero.
    val diff: Pair<Pair<Int, Int>, Pair<Int, Int>> = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val durationEnded = java.time.Duration.ofMillis(timeInMillis - startCalendar.timeInMillis);
        val elapsedDays = durationEnded.toDays().toInt()
        val elapsedHours = (durationEnded.toHours() % 24).toInt()
        val elapsedMinutes = (durationEnded.toMinutes() % 60).toInt()
        val elapsedSeconds = ((durationEnded.toMillis() / 1000) % 60).toInt()

        Pair(Pair(elapsedDays, elapsedHours), Pair(elapsedMinutes, elapsedSeconds))
    } else {
        val durationEnded = timeInMillis - startCalendar.timeInMillis;
        // 86,400,000, 3,600,000 and 60,000 are the milliseconds in a day, an hour and a minute.
        val elapsedDays = (durationEnded / 86400000).toInt()
        val elapsedHours = (durationEnded / 3600000 % 24).toInt()
        val elapsedMinutes = ((durationEnded / 60000) % 60).toInt()
        val elapsedSeconds = ((durationEnded / 1000) % 60).toInt()

        Pair(Pair(elapsedDays, elapsedHours), Pair(elapsedMinutes, elapsedSeconds))
    }

    return when {
        diff.first.first > 0 -> String.format(context.getString(R.string.TRANSLATION_NEWAPP_DURATION_DAY), diff.first.first)
        diff.first.second > 0 -> String.format(context.getString(R.string.TRANSLATION_NEWAPP_DURATION_HOUR), diff.first.second)
        else -> String.format(context.getString(R.string.TRANSLATION_NEWAPP_DURATION_MIN),
            diff.second.first, diff.second.second)
    }
}

/**
 * Returns the unit formatElapsed would pick for the same start: DAYS from 24 h, HOURS from 1 h,
 * and MINUTES otherwise, even under a minute.
 */
fun Calendar.largestUnit(startCalendar: Calendar): TimeUnit {
    val diff: Pair<Int, Int> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val durationEnded = java.time.Duration.ofMillis(timeInMillis - startCalendar.timeInMillis);
        val days = durationEnded.toDays().toInt()
        val hours = (durationEnded.toHours() % 24).toInt()

        Pair(days, hours)
    } else {
        val durationEnded = timeInMillis - startCalendar.timeInMillis;
        val days = (durationEnded / 86_400_000).toInt()
        val hours = (durationEnded / 3_600_000 % 24).toInt()

        Pair(days, hours)
    }

    return when {
        diff.first > 0 -> TimeUnit.DAYS
        diff.second > 0 -> TimeUnit.HOURS
        else -> TimeUnit.MINUTES
    }
}
