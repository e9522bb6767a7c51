/*
 * Shows a label card read-only, with its name and color tint, and hides the checkbox of the shared
 * card layout.
 */
package app.label.ui

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewIds
import app.model2.Label
import ch.nornetor.smartalarmv2.R
import org.koin.core.component.KoinComponent

class LabelBasicViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.label_cardview, parent, false)),
    KoinComponent
{
    private var label: Label? = null
    private val nameView: TextView = itemView.findViewById(ViewIds.label_name)
    private val colorArea: View = itemView.findViewById(ViewIds.label_color_area)
    private val checkBox: CheckBox = itemView.findViewById(ViewIds.checkBox)

    fun bind(label: Label) {
        this.label = label
        nameView.text = label.name
        // A null color leaves the tint as it was, which after recycling is the tint of the label
        // bound earlier.
        label.color?.let {
            colorArea.backgroundTintList = ColorStateList.valueOf(it)
        }
        // The card layout also carries a checkbox for selection, so it must be hidden on every
        // bind here.
        checkBox.visibility = View.GONE
    }
}
