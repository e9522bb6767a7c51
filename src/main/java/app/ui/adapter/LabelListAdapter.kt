/*
 * Shows Label cards in a RecyclerView. Each holder is created with the lifecycle owner and view
 * model that were handed to this adapter. Assigning labelList redraws every row.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.label.ui.LabelCardViewHolder
import app.labels.LabelViewModel
import app.model2.Label
import kotlin.properties.Delegates

class LabelListAdapter(private val lifecycleOwner: LifecycleOwner,
                       private val viewModel: LabelViewModel) : RecyclerView.Adapter<LabelCardViewHolder>(){

    /**
     * Fires on every assignment, so swap in a whole new list to refresh.
     */
    var labelList: List<Label> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    /**
     * Position stays inside labelList because getItemCount returns its size.
     */
    override fun onBindViewHolder(holder: LabelCardViewHolder, position: Int) {
        holder.bind(labelList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelCardViewHolder {
        return LabelCardViewHolder(parent, lifecycleOwner, viewModel)
    }

    override fun getItemCount(): Int {
        return labelList.size
    }

}
