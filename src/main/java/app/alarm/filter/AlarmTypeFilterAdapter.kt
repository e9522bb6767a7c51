/*
 * Shows alarm types as a single-choice radio list and reports each tap to a Listener. The only
 * selection state is selectedPosition. Every bind derives each row's radio state from it, and each
 * change redraws the whole list. This keeps at most one row checked.
 */
package app.alarm.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewIds
import utils.ImageLoader
import ch.nornetor.smartalarmv2.R
import kotlin.properties.Delegates

class AlarmTypeFilterAdapter(private val listener: Listener) : RecyclerView.Adapter<AlarmTypeFilterAdapter.ViewHolder>() {

    /**
     * Assigning a new list redraws every row, so callers replace the list rather than change it in
     * place.
     */
    internal var alarmTypes: List<AlarmTypeFilter> by Delegates.observable(emptyList()) { _, _, _ -> notifyDataSetChanged() }

    /**
     * -1 means no row is chosen. indexOf also returns -1 for an item that is not in the list, so
     * that case clears the selection too.
     */
    var selectedPosition: Int = -1

    class ViewHolder(val root: RelativeLayout) : RecyclerView.ViewHolder(root) {
        var iconView: ImageView = root.findViewById(ViewIds.row_icon)
        val radioButton: RadioButton = root.findViewById(ViewIds.row_radio)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.filter_item, parent, false) as RelativeLayout
        return ViewHolder(root)
    }

    override fun getItemCount() = alarmTypes.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.root.findViewById<TextView>(ViewIds.row_title).text = alarmTypes[position].name
        holder.radioButton.isChecked = selectedPosition == position

        // Rows with id 1 or more show the icon view; id 0 or a negative id hides it.
        if (alarmTypes[position].id > 0)
            holder.iconView.visibility = View.VISIBLE
        else
            holder.iconView.visibility = View.GONE

        alarmTypes[position].icon?.let { ImageLoader.loadAlarmIcon(holder.iconView, it) }

        // The toggle is temporary: selectItem redraws the list, and the rebind resets every radio
        // from selectedPosition.
        holder.radioButton.setOnClickListener {
            holder.radioButton.isChecked = !holder.radioButton.isChecked
            selectItem(holder)
        }

        holder.itemView.setOnClickListener {
            selectItem(holder)
        }
    }

    /**
     * Clears the checked row without calling the listener.
     */
    fun clearSelection() {
        selectedPosition = -1
        notifyDataSetChanged()
    }

    private fun selectItem(holder: ViewHolder) {
        // The position is read at click time because the bound position may be out of date. A
        // NO_POSITION holder is ignored.
        val position = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return
        selectedPosition = position
        listener.onItemSelected(alarmTypes[selectedPosition])
        notifyDataSetChanged()
    }

    interface Listener {
        fun onItemSelected(item: AlarmTypeFilter)
    }
}
