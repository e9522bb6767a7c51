package alarmhistory

import android.content.Context
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import app.alarm.list.AlarmListViewModel
import app.model2.Alarm
import ch.nornetor.smartalarmv2.R
import java.text.DateFormat
import java.util.Calendar

/**
 * Paged history rows, one card per alarm. Rows are grouped by the day the alarm opened; the first
 * row of each day carries the day's header (today, yesterday, or the date).
 */
class HistoryAdapter(
    private val context: Context?,
    private val viewModel: AlarmListViewModel,
) : PagedListAdapter<Alarm, AlarmHistoryViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlarmHistoryViewHolder =
        AlarmHistoryViewHolder(context, parent, viewModel)

    override fun onBindViewHolder(holder: AlarmHistoryViewHolder, position: Int) {
        getItem(position)?.let { holder.bind(it) }
    }

    fun isFirstInSection(position: Int): Boolean {
        if (position < 0 || position >= itemCount) return false
        if (position == 0) return true
        val day = getItem(position)?.openTime ?: return false
        val previous = getItem(position - 1)?.openTime ?: return true
        return !sameDay(day, previous)
    }

    fun headerText(position: Int): String {
        val day = getItem(position)?.openTime ?: return ""
        val today = Calendar.getInstance()
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        return when {
            sameDay(day, today) -> context?.getString(R.string.TRANSLATION_NEWAPP_HISTORY_HEADER_TODAY) ?: ""
            sameDay(day, yesterday) -> context?.getString(R.string.TRANSLATION_NEWAPP_HISTORY_HEADER_YESTERDAY) ?: ""
            else -> DateFormat.getDateInstance(DateFormat.MEDIUM).format(day.time)
        }
    }

    private fun sameDay(a: Calendar, b: Calendar): Boolean =
        a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Alarm>() {
            override fun areItemsTheSame(oldItem: Alarm, newItem: Alarm) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Alarm, newItem: Alarm) = oldItem == newItem
        }
    }
}
