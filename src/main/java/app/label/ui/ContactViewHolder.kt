/*
 * Shows one admin contact as a named row with a checkbox. The checkbox state mirrors the adapter's
 * shared selectedIds collection: bind restores it from that collection, and onCheckedChanged
 * writes toggles back. Because the state lives in the adapter, the selection survives view
 * recycling.
 */
package app.label.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import app.model2.AdminContact
import app.ui.adapter.ContactListAdapter
import ch.nornetor.smartalarmv2.R

class ContactViewHolder(parent: ViewGroup, private val adapter: ContactListAdapter)
    : androidx.recyclerview.widget.RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.selectable_login_item, parent, false)),
    org.koin.core.component.KoinComponent
{
    private var contact: AdminContact? = null
    private val nameView: TextView = itemView.findViewById(app.callbacks.ViewIds.row_item)
    private val checkBox: CheckBox = itemView.findViewById(app.callbacks.ViewIds.item_checkbox)

    // Checking adds the contact's id and unchecking removes it. The button argument is not used.
    private fun onCheckedChanged(contact: AdminContact, checkBox: CompoundButton, isChecked: Boolean) {
        val ids = adapter.selectedIds
        val id = contact.id
        if (isChecked)
            ids.add(id)
        else
            ids.remove(id)
    }

    fun bind(contact: AdminContact) {
        this.contact = contact
        nameView.text = contact.name
        // Detach the listener of a previously bound item before restoring the state
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = adapter.selectedIds.contains(contact.id)
        // The lambda captures the contact passed to this bind call, so a toggle updates the id
        // that is currently shown.
        checkBox.setOnCheckedChangeListener { button, isChecked ->
            onCheckedChanged(contact, button, isChecked)
        }
    }
}
