/*
 * Stand-in for Groupie's NestedGroup: a group made of the groups it shows now, in order; it finds
 * items across them and passes their changes on at their offset.
 */
package com.xwray.groupie

abstract class NestedGroup : Group, GroupDataObserver {
    protected var observer: GroupDataObserver? = null

    /** The groups shown now, in order. */
    protected abstract fun shownGroups(): List<Group>

    /** Where the group's first item stands, or -1 while it isn't shown. */
    protected fun offsetOfGroup(group: Group): Int {
        var offset = 0
        for (shown in shownGroups()) {
            if (shown === group) return offset
            offset += shown.getItemCount()
        }
        return -1
    }

    override fun getItemCount(): Int = shownGroups().sumOf { it.getItemCount() }

    override fun getItem(position: Int): Item<*> {
        var rest = position
        for (group in shownGroups()) {
            if (rest < group.getItemCount()) return group.getItem(rest)
            rest -= group.getItemCount()
        }
        throw IndexOutOfBoundsException("Wanted item at $position but there are only ${getItemCount()} items")
    }

    override fun getPosition(item: Item<*>): Int {
        for (i in 0 until getItemCount()) if (getItem(i) === item) return i
        return -1
    }

    /**
     * Keeps one observer: registering replaces the last and unregistering clears it whatever is
     * passed; Groupie's NestedGroup keeps a list and removes only the one given.
     */
    override fun registerGroupDataObserver(groupDataObserver: GroupDataObserver) {
        observer = groupDataObserver
    }

    override fun unregisterGroupDataObserver(groupDataObserver: GroupDataObserver) {
        observer = null
    }

    override fun onChanged(group: Group) {
        observer?.onChanged(this)
    }

    override fun onItemRangeInserted(group: Group, positionStart: Int, itemCount: Int) {
        val offset = offsetOfGroup(group)
        if (offset >= 0) observer?.onItemRangeInserted(this, offset + positionStart, itemCount)
    }

    override fun onItemRangeRemoved(group: Group, positionStart: Int, itemCount: Int) {
        val offset = offsetOfGroup(group)
        if (offset >= 0) observer?.onItemRangeRemoved(this, offset + positionStart, itemCount)
    }

    override fun onItemRangeChanged(group: Group, positionStart: Int, itemCount: Int) {
        val offset = offsetOfGroup(group)
        if (offset >= 0) observer?.onItemRangeChanged(this, offset + positionStart, itemCount)
    }
}
