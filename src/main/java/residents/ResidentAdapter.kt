/*
 * Renders residents as rows that show each resident's name, and forwards a tap on a row to the
 * listener given at construction. Replacing the residents list redraws the whole list.
 */
package residents

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewIds
import app.model2.Resident
import ch.nornetor.smartalarmv2.R
import kotlin.properties.Delegates

/**
 * This is the adapter for the Resident-RecyclerView. It simply renders
 * a list of residents to the screen.
 */
class ResidentAdapter(private val listener: OnResidentClickListener) : RecyclerView.Adapter<ResidentAdapter.ResidentViewHolder>()  {

    /**
     * Every assignment calls notifyDataSetChanged, even when the new list is equal to the old one,
     * so all visible rows are rebound. The list starts empty, so the item count is zero until it
     * is first set.
     */
    internal var residents: List<Resident> by Delegates.observable(listOf()) { _, _, _ -> notifyDataSetChanged()}

    override fun onBindViewHolder(holder: ResidentViewHolder, position: Int) {
        holder.constraintLayout.findViewById<TextView>(ViewIds.residentName).text = residents[position].personName
        holder.itemView.setOnClickListener {
            // The resident is looked up by the bound position when the tap happens, so the lookup
            // uses whatever list is current at that moment.
            listener.onResidentClicked(residents[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResidentViewHolder {
        return ResidentViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.login_item, parent, false) as ConstraintLayout
        )
    }

    override fun getItemCount(): Int =
        residents.size

    class ResidentViewHolder(val constraintLayout: ConstraintLayout) : RecyclerView.ViewHolder(constraintLayout) {}

    interface OnResidentClickListener{
        fun onResidentClicked(item: Resident)
    }
}
