/*
 * Lists labels for picking. Each row shows one Label, and a tap on it passes that Label to the
 * OnLabelClickListener given at construction. Assigning labelList refreshes every row.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.label.ui.LabelBasicViewHolder
import app.model2.Label
import kotlin.properties.Delegates

class LabelPickerAdapter(private val listener: OnLabelClickListener) : RecyclerView.Adapter<LabelBasicViewHolder>(){

    var labelList: List<Label> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: LabelBasicViewHolder, position: Int) {
        holder.bind(labelList[position])
        // Set again on each bind, so a recycled row reports the label it now shows, not the one it
        // showed before.
        holder.itemView.setOnClickListener { listener.onLabelClick(labelList[position]) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelBasicViewHolder {
        return LabelBasicViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return labelList.size
    }

    interface OnLabelClickListener {
        fun onLabelClick(label: Label)
    }
}
