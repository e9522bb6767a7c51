/*
 * Shows staff members in a RecyclerView and reports a tapped row to the listener passed in at
 * construction. Assigning staffs redraws the whole list. Each bound row shows the person name and
 * sends clicks, by position, through onItemClicked to that listener.
 */
package ui.staff

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewIds
import app.model2.Staff
import kotlin.properties.Delegates

class StaffAdapter(private val listener: OnStaffClickListener) :
    RecyclerView.Adapter<StaffAdapter.StaffViewHolder>() {

    /**
     * Every assignment triggers a full notifyDataSetChanged, even one with an equal list, so
     * callers replace the list instead of changing it in place.
     */
    internal var staffs: List<Staff> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }


    class StaffViewHolder(val constraintLayout: ConstraintLayout) : RecyclerView.ViewHolder(constraintLayout)

    // Callback for user interaction
    interface OnStaffClickListener {
        fun onStaffClick(staff: Staff)
    }

    private fun onItemClicked(position: Int, view: View) {
        listener.onStaffClick(staffs[position])
    }

    override fun onBindViewHolder(holder: StaffViewHolder, position: Int) {
        holder.constraintLayout.findViewById<TextView>(ViewIds.staff_name).text = staffs[position].personName
        // The position captured at bind time is the one looked up in staffs when the click
        // arrives.
        holder.itemView.setOnClickListener { view ->
            onItemClicked(
                position,
                view
            )
        }
    }

    /**
     * The root of login_item must be a ConstraintLayout or the cast throws ClassCastException;
     * passing false leaves attaching the row to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StaffViewHolder {
// create a new view
        val adapterLayout = LayoutInflater.from(parent.context)
            .inflate(ch.nornetor.smartalarmv2.R.layout.login_item, parent, false) as ConstraintLayout

        return StaffViewHolder(adapterLayout)
    }

    override fun getItemCount(): Int {
        return staffs.size
    }

}
