/*
 * Screen for picking a date range for alarm history: a list of preset ranges plus a custom range
 * edited with from/to calendars and time pickers. onViewCreated builds the presets, restores a
 * filter passed in the arguments and wires the views; the adapter listener keeps selectedFilter in
 * step with the checked row and shows the custom range panel only for id 4. The pickers' working
 * start and end live on the first list entry and, while a filter is selected, on selectedFilter
 * too; applyFromDate and applyToDate write both and refresh the texts and calendars. Apply hands
 * selectedFilter to the target fragment and pops the back stack, and reset clears it.
 */
package alarm.filter

import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewIds
import ch.nornetor.smartalarmv2.R
import java.util.Calendar
import java.util.Locale

class AlarmDateFilterFragment : Fragment() {
    companion object {
    }

    /**
     * Filter handed back on apply; null stands for the first row (id -1), for no passed filter, or
     * for the state after reset.
     */
    private var selectedFilter: AlarmDateFilter? = null

    private val adapter = AlarmDateFilterAdapter(object : AlarmDateFilterAdapter.Listener {
        override fun onFilterSelected(item: AlarmDateFilter) {
            // Only positive ids are kept, so picking the first row (id -1) clears the selection.
            selectedFilter = if (item.id > 0) item else null
            updateCustomRangeVisibility()
        }
    })

    /**
     * Stores the same Calendar object, not a copy, as the working start and on selectedFilter, so
     * later in-place edits such as the time picker's reach both. The date text is day number, the
     * month's full name in the default locale, then year. The time is zero-padded 24-hour, e.g.
     * 9:05 shows as 09:05.
     */
    private fun applyFromDate(calendar: Calendar) {
        adapter.alarmDates.first().from = calendar
        val firstDate = "${calendar.get(Calendar.DAY_OF_MONTH)} ${calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())} ${calendar.get(Calendar.YEAR)}"
        requireView().findViewById<TextView>(ViewIds.from_date_text).text = firstDate
        requireView().findViewById<CalendarView>(ViewIds.from_calendar).date = calendar.timeInMillis
        requireView().findViewById<TextView>(ViewIds.from_time_text).text = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
        selectedFilter?.from = calendar
    }

    /**
     * Mirror of applyFromDate for the end of the range, sharing the Calendar object the same way.
     */
    private fun applyToDate(calendar: Calendar) {
        adapter.alarmDates.first().to = calendar
        val secondDate = "${calendar.get(Calendar.DAY_OF_MONTH)} ${calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())} ${calendar.get(Calendar.YEAR)}"
        requireView().findViewById<TextView>(ViewIds.to_date_text).text = secondDate
        requireView().findViewById<CalendarView>(ViewIds.to_calendar).date = calendar.timeInMillis
        requireView().findViewById<TextView>(ViewIds.to_time_text).text = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
        selectedFilter?.to = calendar
    }

    private fun updateCustomRangeVisibility() {
        // A null selectedFilter hides the custom range panel too.
        requireView().findViewById<ConstraintLayout>(ViewIds.custom_range_layout).visibility = if (selectedFilter?.id == 4) View.VISIBLE else View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.alarm_filter_by_date, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        val allTitle = getString(R.string.TRANSLATION_NEWAPP_HISTORY_FILTER_ALARM_DEFAULT)
        // The first entry, id -1, has no ends. Its from and to are reused below as the working
        // values behind the date and time pickers.
        val arrayList = mutableListOf(AlarmDateFilter(-1, allTitle,null,null))

        // Midnight today. set leaves the millisecond field at its current value.
        val todayFrom = Calendar.getInstance().apply {
            set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        }

        // 23:59:59 today, so the Today range spans the whole day.
        val todayTo = Calendar.getInstance().apply {
            set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH), 23, 59, 59)
        }
        val todayTitle = getString(R.string.TRANSLATION_NEWAPP_HISTORY_HEADER_TODAY)
        // Clones are stored because todayFrom and todayTo are moved again for the next presets and
        // the default picker values.
        arrayList.add(AlarmDateFilter(1, todayTitle, todayFrom.clone() as Calendar, todayTo.clone() as Calendar))

        // Moving both ends back one calendar day gives yesterday from 00:00:00 to 23:59:59.
        todayFrom.add(Calendar.DAY_OF_MONTH, -1)
        todayTo.add(Calendar.DAY_OF_MONTH, -1)
        val yesterdayTitle = getString(R.string.TRANSLATION_NEWAPP_HISTORY_HEADER_YESTERDAY)
        arrayList.add(AlarmDateFilter(2, yesterdayTitle, todayFrom.clone() as Calendar, todayTo.clone() as Calendar))

        // The current moment, used for the Last day window and as the latest date either calendar
        // allows.
        val today = Calendar.getInstance()
        todayFrom.time = today.time
        // Last day is a rolling window ending now, e.g. at 14:30 it runs from 14:30 the previous
        // day.
        todayFrom.add(Calendar.HOUR, -24)
        todayTo.time = today.time
        val lastDayTitle = getString(R.string.TRANSLATION_NEWAPP_HISTORY_HEADER_LAST_DAY)
        arrayList.add(AlarmDateFilter(3, lastDayTitle, todayFrom.clone() as Calendar, todayTo.clone() as Calendar))

        val customTitle = getString(R.string.TRANSLATION_NEWAPP_HISTORY_FILTER_CUSTOM)
        // Custom starts with no ends; it gets them once a date or time is set while it is
        // selected.
        arrayList.add(AlarmDateFilter(4, customTitle,null,null))

        // Replacing the list makes the adapter redraw its rows.
        adapter.alarmDates = arrayList

        // A filter passed in by the caller, under the same key that apply uses to send one back;
        // if there is none, selectedFilter stays null.
        val pickedFilter = arguments?.getSerializable("ALARM_DATE_FILTER_PICKED_NAME") as AlarmDateFilter?
        selectedFilter = pickedFilter

        pickedFilter?.let {
            // pickedFilter and selectedFilter are the same object here. The start's seconds become
            // 0 and the end's become 59, so each edge minute is covered whole.
            pickedFilter.from?.set(Calendar.SECOND, 0)
            selectedFilter?.to?.set(Calendar.SECOND, 59)
            // Stays -1 if no row has the picked id, and then no row is checked.
            var indexOfPicked = -1

            adapter.alarmDates.forEachIndexed { index, item ->
                if (item.id == selectedFilter?.id) {
                    indexOfPicked = index
                    // This only ends the current lambda call, so later rows are still visited;
                    // with the five distinct ids the index found does not change.
                    return@forEachIndexed
                }
            }
            // Set before the adapter is attached below, so the first bind already checks this row.
            adapter.selectedIndex = indexOfPicked
            // A null end, as on the "All" row (id -1) or an untouched custom filter, is not
            // applied.
            selectedFilter?.from?.let { applyFromDate(it) }
            selectedFilter?.to?.let { applyToDate(it) }
            updateCustomRangeVisibility()
        } ?: kotlin.run {
            todayFrom.set(Calendar.HOUR_OF_DAY, 0)
            todayFrom.set(Calendar.MINUTE, 0)
            applyFromDate(todayFrom)
            todayTo.set(Calendar.HOUR_OF_DAY, 0)
            todayTo.set(Calendar.MINUTE, 0)
            applyToDate(todayTo)
        }

        requireView().findViewById<RecyclerView>(ViewIds.filter_list).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(ViewIds.filter_list).adapter = adapter
        requireView().findViewById<View>(ViewIds.top_bar).findViewById<TextView>(ViewIds.top_bar_title).text = getString(R.string.TRANSLATION_NEWAPP_HISTORY_FILTER_DATE_TOP_TITLE)
        // Going back returns no result to the target fragment.
        requireView().findViewById<View>(ViewIds.top_bar).findViewById<ImageView>(ViewIds.top_bar_back).setOnClickListener { activity?.supportFragmentManager?.popBackStack() }

        // The start calendar and its divider begin hidden. Tapping the start card toggles them and
        // swaps the card's background and text colours.
        requireView().findViewById<CalendarView>(ViewIds.from_calendar).visibility = View.GONE
        requireView().findViewById<View>(ViewIds.from_calendar_divider).visibility = View.GONE

        requireView().findViewById<CardView>(ViewIds.from_date_card).setOnClickListener {
            if (requireView().findViewById<CalendarView>(ViewIds.from_calendar).visibility == View.VISIBLE) {
                requireView().findViewById<CalendarView>(ViewIds.from_calendar).visibility = View.GONE
                requireView().findViewById<View>(ViewIds.from_calendar_divider).visibility = View.GONE
                requireView().findViewById<ImageView>(ViewIds.from_date_icon).visibility = View.VISIBLE
                requireView().findViewById<CardView>(ViewIds.from_date_card).setCardBackgroundColor(requireContext().getColor(R.color.colorPrimaryLight))
                requireView().findViewById<TextView>(ViewIds.from_date_text).setTextColor(requireContext().getColor(R.color.white))
            } else {
                requireView().findViewById<CalendarView>(ViewIds.from_calendar).visibility = View.VISIBLE
                requireView().findViewById<View>(ViewIds.from_calendar_divider).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ViewIds.from_date_icon).visibility = View.GONE
                requireView().findViewById<CardView>(ViewIds.from_date_card).setCardBackgroundColor(requireContext().getColor(R.color.white))
                requireView().findViewById<TextView>(ViewIds.from_date_text).setTextColor(requireContext().getColor(R.color.colorPrimaryLight))
                // The scroll is posted 100 ms later and reads the heights then; it moves to the
                // calendar's height minus the top bar's height.
                requireView().findViewById<ScrollView>(ViewIds.scroll_view).postDelayed({ requireView().findViewById<ScrollView>(ViewIds.scroll_view).smoothScrollTo(0, requireView().findViewById<CalendarView>(ViewIds.from_calendar).height - requireView().findViewById<View>(ViewIds.top_bar).height) }, 100)
            }
        }

        // The end calendar begins hidden and has no divider. Its card toggles it the same way as
        // the start card.
        requireView().findViewById<CalendarView>(ViewIds.to_calendar).visibility = View.GONE

        requireView().findViewById<CardView>(ViewIds.to_date_card).setOnClickListener {
            if (requireView().findViewById<CalendarView>(ViewIds.to_calendar).visibility == View.VISIBLE) {
                requireView().findViewById<CalendarView>(ViewIds.to_calendar).visibility = View.GONE
                requireView().findViewById<ImageView>(ViewIds.to_date_icon).visibility = View.VISIBLE
                requireView().findViewById<CardView>(ViewIds.to_date_card).setCardBackgroundColor(requireContext().getColor(R.color.colorPrimaryLight))
                requireView().findViewById<TextView>(ViewIds.to_date_text).setTextColor(requireContext().getColor(R.color.white))
            } else {
                requireView().findViewById<CalendarView>(ViewIds.to_calendar).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ViewIds.to_date_icon).visibility = View.GONE
                requireView().findViewById<CardView>(ViewIds.to_date_card).setCardBackgroundColor(requireContext().getColor(R.color.white))
                requireView().findViewById<TextView>(ViewIds.to_date_text).setTextColor(requireContext().getColor(R.color.colorPrimaryLight))
                // After 100 ms the scroll view jumps fully to its bottom.
                requireView().findViewById<ScrollView>(ViewIds.scroll_view).postDelayed({ requireView().findViewById<ScrollView>(ViewIds.scroll_view).fullScroll(View.FOCUS_DOWN) }, 100)
            }
        }

        // The picked day is set on a copy of the working start, so its time of day is kept. With
        // no start yet, the current time is used. month is 0-based, as Calendar expects.
        requireView().findViewById<CalendarView>(ViewIds.from_calendar).setOnDateChangeListener { _, year, month, dayOfMonth ->
            val selectedDate = (adapter.alarmDates.first().from?.clone() as Calendar? ?: Calendar.getInstance()).apply { set(year, month, dayOfMonth) }
            applyFromDate(selectedDate)
        }

        // Same as the start calendar, for the working end.
        requireView().findViewById<CalendarView>(ViewIds.to_calendar).setOnDateChangeListener { _, year, month, dayOfMonth ->
            val selectedDate = (adapter.alarmDates.first().to?.clone() as Calendar? ?: Calendar.getInstance()).apply { set(year, month, dayOfMonth) }
            applyToDate(selectedDate)
        }

        // Neither calendar allows a day after today.
        requireView().findViewById<CalendarView>(ViewIds.from_calendar).maxDate = today.timeInMillis
        requireView().findViewById<CalendarView>(ViewIds.to_calendar).maxDate = today.timeInMillis

        requireView().findViewById<CardView>(ViewIds.from_time_card).setOnClickListener {

            // The picker opens only once a working start exists. It edits that Calendar in place,
            // in 24-hour mode, and then re-applies it to refresh the views.
            adapter.alarmDates.first().from?.let { calendar ->
                TimePickerDialog(activity, R.style.TimePicker, { timePicker, hour, minute ->
                    calendar.set(Calendar.HOUR_OF_DAY, hour)
                    calendar.set(Calendar.MINUTE, minute)
                    applyFromDate(calendar)
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show()
            }
        }

        requireView().findViewById<CardView>(ViewIds.to_time_card).setOnClickListener {

            // Same as the start time picker, for the working end.
            adapter.alarmDates.first().to?.let { calendar ->
                TimePickerDialog(activity, R.style.TimePicker, { timePicker, hour, minute ->
                    calendar.set(Calendar.HOUR_OF_DAY, hour)
                    calendar.set(Calendar.MINUTE, minute)
                    applyToDate(calendar)
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show()
            }
        }

        requireView().findViewById<View>(ViewIds.bottom_bar).findViewById<LinearLayout>(ViewIds.apply_button).setOnClickListener {
            // Hand the picked filter back to the calling fragment, then close
            val intent = Intent()
            val bundle = Bundle()
            // selectedFilter may be null, and it is put into the bundle as is.
            bundle.putSerializable("ALARM_DATE_FILTER_PICKED_NAME", selectedFilter)
            intent.putExtras(bundle)
            // The result goes straight to the target fragment's onActivityResult with result code
            // 1. With no target fragment, nothing is delivered.
            targetFragment?.onActivityResult(targetRequestCode, 1, intent)
            activity?.supportFragmentManager?.popBackStack()
        }
        requireView().findViewById<View>(ViewIds.bottom_bar).findViewById<LinearLayout>(ViewIds.reset_button).setOnClickListener {
            selectedFilter =null
            // resetSelection checks the first row and calls the listener, which sets
            // selectedFilter to null again and hides the custom range panel.
            adapter.resetSelection()
        }
    }
}
