/*
 * Shows location choices as a single-choice list of titled radio rows and reports each tap to the
 * listener. The selection is one index, selectedPosition, where NO_POSITION means none. Each tap
 * or clear rebinds the whole list, so only the row at that index shows its radio checked.
 */
package alarm.filter2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewIds
import ch.nornetor.smartalarmv2.R
import kotlin.properties.Delegates

class LocationFilterAdapter(
        private val listener: ItemSelectListener
) : RecyclerView.Adapter<LocationFilterAdapter.ViewHolder>() {

    /**
     * Every assignment, even of an equal list, calls notifyDataSetChanged; selectedPosition is
     * kept, not remapped.
     */
    internal var alarmLocations: List<AlarmLocationFilter> by Delegates.observable(emptyList()) { _,_,_ -> notifyDataSetChanged() }

    private var selectedPosition: Int = RecyclerView.NO_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.filter_item, parent, false) as RelativeLayout
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = alarmLocations.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.titleView.text = alarmLocations[position].name
        holder.radioButton.setChecked(selectedPosition == position)
        holder.radioButton.setOnClickListener {
            // Whatever this flip leaves is reset from selectedPosition by the rebind that
            // selectItem triggers.
            holder.radioButton.setChecked(!holder.radioButton.isChecked())
            selectItem(holder)
        }
        holder.itemView.setOnClickListener {
            selectItem(holder)
        }
    }

    private fun selectItem(holder: ViewHolder) {
        // A holder has no position while a layout update is pending; such taps are ignored.
        if (holder.adapterPosition == RecyclerView.NO_POSITION) return
        selectedPosition = holder.adapterPosition
        val alarmLocationFilter = alarmLocations[selectedPosition]
        listener.onItemSelected(alarmLocationFilter)
        notifyDataSetChanged()
    }

    fun clearSelection() {
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    /**
     * Sets the index without notifying, so it shows only at the next rebind; -1 matches no row.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    interface ItemSelectListener {
        fun onItemSelected(item: AlarmLocationFilter)
    }


    class ViewHolder(private val rowView: RelativeLayout) : RecyclerView.ViewHolder(rowView) {
        val titleView: TextView = rowView.findViewById(ViewIds.row_title)
        val radioButton: RadioButton = rowView.findViewById(ViewIds.row_radio)
    }
}
