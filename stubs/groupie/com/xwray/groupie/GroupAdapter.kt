/*
 * Stand-in for Groupie's GroupAdapter / GroupieAdapter: a RecyclerView adapter over groups.
 */
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class GroupAdapter<VH : GroupieViewHolder> : RecyclerView.Adapter<VH>(), GroupDataObserver {
    private val groups = mutableListOf<Group>()

    fun getGroupCount(): Int = groups.size

    fun getGroupAtAdapterPosition(position: Int): Group {
        var rest = position
        for (group in groups) {
            if (rest < group.getItemCount()) return group
            rest -= group.getItemCount()
        }
        throw IndexOutOfBoundsException("Requested position $position")
    }

    fun getItem(position: Int): Item<*> = getGroupAtAdapterPosition(position).let { group ->
        group.getItem(position - offsetOf(group))
    }

    private fun offsetOf(group: Group): Int = groups.takeWhile { it !== group }.sumOf { it.getItemCount() }

    fun add(group: Group) {
        val start = getItemCount()
        group.registerGroupDataObserver(this)
        groups.add(group)
        notifyItemRangeInserted(start, group.getItemCount())
    }

    fun addAll(newGroups: Collection<Group>) {
        newGroups.forEach { add(it) }
    }

    fun remove(group: Group) {
        val index = groups.indexOf(group)
        if (index < 0) return
        val start = offsetOf(group)
        groups.removeAt(index)
        group.unregisterGroupDataObserver(this)
        notifyItemRangeRemoved(start, group.getItemCount())
    }

    fun clear() {
        groups.forEach { it.unregisterGroupDataObserver(this) }
        groups.clear()
        notifyDataSetChanged()
    }

    /**
     * Clears and re-adds every group, so the whole list redraws; Groupie's update diffs old and
     * new items and notifies only what changed.
     */
    fun update(newGroups: Collection<Group>) {
        clear()
        addAll(newGroups)
    }

    override fun getItemCount(): Int = groups.sumOf { it.getItemCount() }

    override fun getItemViewType(position: Int): Int = getItem(position).getViewType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        @Suppress("UNCHECKED_CAST")
        val item = (0 until itemCount).map { getItem(it) }.first { it.getViewType() == viewType } as Item<VH>
        return item.createViewHolder(view)
    }

    /**
     * Binds without click listeners; Groupie's adapter hands its item click and long-click
     * listeners to each item it binds.
     */
    override fun onBindViewHolder(holder: VH, position: Int) {
        getItem(position).bindHolder(holder, position)
    }

    override fun onViewRecycled(holder: VH) {
        @Suppress("UNCHECKED_CAST")
        (holder.item as Item<VH>?)?.unbind(holder)
    }

    override fun onChanged(group: Group) {
        notifyDataSetChanged()
    }

    override fun onItemRangeInserted(group: Group, positionStart: Int, itemCount: Int) {
        notifyItemRangeInserted(offsetOf(group) + positionStart, itemCount)
    }

    override fun onItemRangeRemoved(group: Group, positionStart: Int, itemCount: Int) {
        notifyItemRangeRemoved(offsetOf(group) + positionStart, itemCount)
    }

    override fun onItemRangeChanged(group: Group, positionStart: Int, itemCount: Int) {
        notifyItemRangeChanged(offsetOf(group) + positionStart, itemCount)
    }
}

open class GroupieAdapter : GroupAdapter<GroupieViewHolder>()
