/*
 * Stand-in for Groupie (com.github.lisawray.groupie), a library no registry here serves: the
 * members the app calls, with the library's names. A Group is a run of items in a GroupAdapter.
 */
package com.xwray.groupie

interface Group {
    fun getItemCount(): Int
    fun getItem(position: Int): Item<*>
    fun getPosition(item: Item<*>): Int
    fun registerGroupDataObserver(groupDataObserver: GroupDataObserver)
    fun unregisterGroupDataObserver(groupDataObserver: GroupDataObserver)
}

/**
 * Has only range and whole-group calls; Groupie's also has single-item, payload and move calls.
 */
interface GroupDataObserver {
    fun onChanged(group: Group)
    fun onItemRangeInserted(group: Group, positionStart: Int, itemCount: Int)
    fun onItemRangeRemoved(group: Group, positionStart: Int, itemCount: Int)
    fun onItemRangeChanged(group: Group, positionStart: Int, itemCount: Int)
}

/** Implemented by an item that heads an ExpandableGroup. */
interface ExpandableItem {
    fun setExpandableGroup(onToggleListener: ExpandableGroup)
}
