/*
 * Feeds paged call-log entries into a RecyclerView and remembers which calls are shown expanded,
 * even as views are recycled. Each bind passes this adapter to the holder, so the holder can read
 * expandedIds and call expand or collapse. Entries count as the same item when their callId
 * matches, and they are redrawn only when the two items are unequal.
 */
package app.calllog

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import app.model2.CallLogItem

class ContactCallAdapter(private val lifecycleOwner: LifecycleOwner): androidx.paging.PagedListAdapter<CallLogItem,
        ContactCallViewHolder>(diffCallback) {

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<CallLogItem>() {
            override fun areContentsTheSame(oldItem: CallLogItem, newItem: CallLogItem) =
                    oldItem == newItem
            override fun areItemsTheSame(oldItem: CallLogItem, newItem: CallLogItem) =
                    oldItem.callId == newItem.callId
        }
    }

    /**
     * Keyed by callId rather than by position, so expansion stays with an entry when paging shifts
     * positions. The set lives only as long as this adapter.
     */
    private val mutableExpandedIds = mutableSetOf<Int>()
    val expandedIds: Set<Int>
        get() = mutableExpandedIds

    fun collapse(id: Int) {
        mutableExpandedIds.remove(id)
    }

    fun expand(id: Int) {
        mutableExpandedIds.add(id)
    }

    override fun onBindViewHolder(holder: ContactCallViewHolder, position: Int) {
        holder.bind(this, getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactCallViewHolder {
        return ContactCallViewHolder(parent, lifecycleOwner, parent.context)
    }
}
