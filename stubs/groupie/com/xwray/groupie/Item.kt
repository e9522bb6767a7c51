/*
 * Stand-in for Groupie's Item: one row of a GroupAdapter, with its layout and its binding.
 */
package com.xwray.groupie

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class GroupieViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
    var item: Item<*>? = null
}

/**
 * Carries no id, unlike Groupie's Item, whose id and isSameAs let diffing tell items apart.
 */
abstract class Item<VH : GroupieViewHolder> : Group {
    private var parentDataObserver: GroupDataObserver? = null

    abstract fun getLayout(): Int

    abstract fun bind(viewHolder: VH, position: Int)

    open fun createViewHolder(itemView: View): VH {
        @Suppress("UNCHECKED_CAST")
        return GroupieViewHolder(itemView) as VH
    }

    open fun getViewType(): Int = getLayout()

    @Suppress("UNCHECKED_CAST")
    fun bindHolder(holder: GroupieViewHolder, position: Int) {
        holder.item = this
        bind(holder as VH, position)
    }

    open fun unbind(viewHolder: VH) {
        viewHolder.item = null
    }

    override fun getItemCount(): Int = 1

    override fun getItem(position: Int): Item<*> {
        if (position == 0) return this
        throw IndexOutOfBoundsException("Wanted item at position $position but an Item is a Group of size 1")
    }

    override fun getPosition(item: Item<*>): Int = if (this === item) 0 else -1

    override fun registerGroupDataObserver(groupDataObserver: GroupDataObserver) {
        parentDataObserver = groupDataObserver
    }

    override fun unregisterGroupDataObserver(groupDataObserver: GroupDataObserver) {
        parentDataObserver = null
    }

    fun notifyChanged() {
        parentDataObserver?.onItemRangeChanged(this, 0, 1)
    }
}
