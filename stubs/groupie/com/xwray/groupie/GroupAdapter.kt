/*
 * Stand-in for the Groupie library's adapter: shows the rows of its groups one after another;
 * each row's layout is its view type.
 */
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class GroupAdapter : RecyclerView.Adapter<GroupAdapter.RowHolder>() {
    class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    private val groups = mutableListOf<Group>()

    fun add(group: Group) {
        groups.add(group)
        (group as? ExpandableGroup)?.onChanged = { notifyDataSetChanged() }
        notifyDataSetChanged()
    }

    private fun itemAt(position: Int): Item {
        var rest = position
        for (group in groups) {
            if (rest < group.itemCount) return group.getItem(rest)
            rest -= group.itemCount
        }
        throw IndexOutOfBoundsException("position $position")
    }

    override fun getItemCount(): Int = groups.sumOf { it.itemCount }

    override fun getItemViewType(position: Int): Int = itemAt(position).getLayout()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        itemAt(position).bindView(holder.itemView, position)
    }
}
