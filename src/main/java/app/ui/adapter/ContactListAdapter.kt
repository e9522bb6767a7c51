/*
 * Shows AdminContact items in a RecyclerView. Assigning a new list to contacts redraws every row.
 * Each holder is built with the parent and this adapter, and the adapter also exposes a list of
 * selected ids.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.label.ui.ContactViewHolder
import app.model2.AdminContact
import ch.nornetor.smartalarmv2.R
import kotlin.properties.Delegates

class ContactListAdapter: RecyclerView.Adapter<ContactViewHolder>(){

    /**
     * Any assignment, even of an equal list, calls notifyDataSetChanged. Replace the whole list
     * rather than changing its contents, which would not redraw.
     */
    var contacts: List<AdminContact> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    /**
     * Starts empty, and nothing in this class adds to it.
     */
    val selectedIds: ArrayList<Int> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.selectable_login_item, parent, false) as ConstraintLayout
        return ContactViewHolder(parent, this)
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        holder!!.bind(contacts[position])
    }


    override fun getItemCount(): Int {
       return contacts.size ?: 0
    }
}
