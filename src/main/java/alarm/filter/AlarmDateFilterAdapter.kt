/*
 * Shows date filters as single-choice rows and reports the chosen one to a listener. Replacing
 * alarmDates redraws every row, and on each bind selectedIndex decides which radio button is
 * checked. A tap on a row or on its radio button goes through selectRow, which stores the new
 * index, tells the listener and redraws so the checked state follows selectedIndex. resetSelection
 * returns to the first row and reports it the same way.
 */
package alarm.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewIds
import ch.nornetor.smartalarmv2.R
import kotlin.properties.Delegates

class AlarmDateFilterAdapter (private val listener:Listener): RecyclerView.Adapter<AlarmDateFilterAdapter.ViewHolder>() {
    // Every replacement of the list refreshes the rows
    internal var alarmDates by Delegates.observable(listOf<AlarmDateFilter>()) { _, _, _ -> notifyDataSetChanged()}
    /**
     * Position in alarmDates of the checked row; a value that matches no position, such as -1,
     * leaves every row unchecked.
     */
    var selectedIndex = 0

    class ViewHolder(view: RelativeLayout): RecyclerView.ViewHolder(view) {
        private val rowView = view
        val iconView = rowView.findViewById<ImageView>(ViewIds.row_icon)
        val titleView = rowView.findViewById<TextView>(ViewIds.row_title)
        val radioButton = rowView.findViewById<RadioButton>(ViewIds.row_radio)
    }

    interface Listener {
        fun onFilterSelected(item:AlarmDateFilter)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.titleView.text = alarmDates[position].name

        holder.radioButton.isChecked = selectedIndex == position
        holder.iconView.visibility = View.GONE

        holder.radioButton.setOnClickListener {
            holder.radioButton.isChecked = holder.radioButton.isChecked.not()
            // Whatever the toggle above leaves, the rebind that selectRow triggers sets the final
            // checked state from selectedIndex.
            selectRow(holder)
        }

        holder.itemView.setOnClickListener {
            selectRow(holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val rowView = LayoutInflater.from(parent.context).inflate(R.layout.filter_item, parent, false)
        val shopId = rowView as RelativeLayout
        return ViewHolder(shopId)
    }

    fun resetSelection() {
        selectedIndex = 0
        // alarmDates must not be empty, or reading the first row throws.
        val item = alarmDates[selectedIndex]
        notifyDataSetChanged()
        listener.onFilterSelected(item)
    }

    private fun selectRow(holder: ViewHolder) {
        // A holder that is not bound to a position is ignored, so a tap during a layout change
        // cannot index outside the list.
        if (holder.adapterPosition == RecyclerView.NO_POSITION) return
        selectedIndex = holder.adapterPosition
        val item = alarmDates[selectedIndex]
        listener.onFilterSelected(item)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return alarmDates.size
    }
}
