package app.contacts2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewIds
import app.model2.AdminContact
import ch.nornetor.smartalarmv2.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ContactAdapter(private val listener: OnContactClickListener) : RecyclerView
.Adapter<ContactAdapter.ViewHolder>() {

    /**
     * The list of contacts to display (when observed)
     */
    internal var contacts: List<AdminContact> by ContactsObserver(emptyList())

    /**
     * View holder for contact items in the [RecyclerView]
     *
     * @param constraintLayout The root view displaying the contact name
     */
    class ViewHolder(val constraintLayout: ConstraintLayout) : RecyclerView.ViewHolder
    (constraintLayout)

    /**
     * Interface for listening to contact selection events
     */
    interface OnContactClickListener {
        fun onContactClick(contact: AdminContact)
    }

    /**
     * Refreshes the list whenever the contacts change
     */
    inner class ContactsObserver(value: List<AdminContact>) : ObservableProperty<List<AdminContact>>(value) {
        /**
         * Any reassignment of contacts, even to an equal list, redraws every row.
         */
        override fun afterChange(property: KProperty<*>, oldValue: List<AdminContact>,
                                 newValue: List<AdminContact>) {
            // A full refresh keeps getItemCount and bound rows consistent with the new list.
            notifyDataSetChanged()
        }
    }

    /**
     * Requests the selection event for current name on click
     */
    private fun onItemClicked(position: Int, view: View) {
        // The position is the one captured at bind time, so it must still be valid in the current
        // list.
        listener.onContactClick(contacts[position])
    }

    /**
     * Updates the name of current view for [position] in the list
     *
     * @see RecyclerView.Adapter.onBindViewHolder
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.constraintLayout.findViewById<TextView>(ViewIds.contact_name).text =
                contacts[position].name

        // The listener captures this bind's position; a full refresh rebinds rows so the captured
        // index stays current.
        holder.itemView.setOnClickListener { onItemClicked(position, it) }

    }

    /**
     * Creates the view holder for current adapter items
     *
     * @see RecyclerView.Adapter.onCreateViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val constraintLayout = LayoutInflater.from(parent.context)
                .inflate(R.layout.login_item, parent, false) as ConstraintLayout

        return ViewHolder(constraintLayout)
    }

    /**
     * Fetches current list size
     *
     * @see RecyclerView.Adapter.getItemCount
     */
    override fun getItemCount(): Int {
        return contacts.size
    }
}
