/*
 * Shows a label card with a visible checkbox that mirrors the adapter's selectedIds collection, so
 * selection state is kept outside the recycled views. bind sets the name, the tint and the
 * checkbox state. Toggles then write the label's id back to that collection.
 */
package app.label.ui

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewIds
import app.model2.Label
import app.ui.adapter.SelectableLabelListAdapter
import ch.nornetor.smartalarmv2.R
import org.koin.core.component.KoinComponent

class LabelSelectViewHolder(parent: ViewGroup, private val adapter: SelectableLabelListAdapter)
    : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.label_cardview, parent, false)),
    KoinComponent
{
    private var label: Label? = null
    private val nameView: TextView = itemView.findViewById(ViewIds.label_name)
    private val colorArea: View = itemView.findViewById(ViewIds.label_color_area)
    private val checkBox: CheckBox = itemView.findViewById(ViewIds.checkBox)

    // Checking adds the label's id and unchecking removes it. The button argument is not used.
    private fun onCheckedChanged(label: Label, checkBox: CompoundButton, isChecked: Boolean) {
        val ids = adapter.selectedIds
        val id = label.id
        if (isChecked)
            ids.add(id)
        else
            ids.remove(id)
    }

    fun bind(label: Label) {
        this.label = label
        nameView.text = label.name
        label.color?.let {
            colorArea.backgroundTintList = ColorStateList.valueOf(it)
        }
        // Other holders hide the checkbox in this shared card layout, so it is shown again on
        // every bind.
        checkBox.visibility = View.VISIBLE
        // Detach the listener of a previously bound item before restoring the state
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = adapter.selectedIds.contains(label.id)
        // The lambda captures the label passed to this bind call, so a toggle changes the id of
        // the label currently shown.
        checkBox.setOnCheckedChangeListener { button, isChecked ->
            onCheckedChanged(label, button, isChecked)
        }
    }
}
