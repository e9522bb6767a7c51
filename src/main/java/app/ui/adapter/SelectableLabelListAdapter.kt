/*
 * Shows labels as selectable rows, and each holder is built with this adapter. Assigning labelList
 * redraws every row through notifyDataSetChanged.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.label.ui.LabelSelectViewHolder
import app.model2.Label
import kotlin.properties.Delegates

class SelectableLabelListAdapter: RecyclerView.Adapter<LabelSelectViewHolder>() {

    var labelList: List<Label> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    /**
     * Starts empty, and this class never fills it.
     */
    val selectedIds: ArrayList<Int> = arrayListOf()

    override fun onBindViewHolder(holder: LabelSelectViewHolder, position: Int) {
        holder.bind(labelList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelSelectViewHolder {
        return LabelSelectViewHolder(parent, this)
    }

    override fun getItemCount(): Int {
        return labelList.size
    }
}
