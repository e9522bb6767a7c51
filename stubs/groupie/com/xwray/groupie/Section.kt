/*
 * Stand-in for Groupie's Section: a run of groups with no header, shown as one group.
 */
package com.xwray.groupie

class Section : Group, GroupDataObserver {
    private val children = mutableListOf<Group>()
    private var observer: GroupDataObserver? = null

    private fun offsetOf(index: Int): Int = children.take(index).sumOf { it.getItemCount() }

    fun add(group: Group) {
        add(children.size, group)
    }

    fun add(index: Int, group: Group) {
        group.registerGroupDataObserver(this)
        children.add(index, group)
        observer?.onItemRangeInserted(this, offsetOf(index), group.getItemCount())
    }

    fun addAll(groups: Collection<Group>) {
        groups.forEach { add(it) }
    }

    fun remove(group: Group) {
        val index = children.indexOf(group)
        if (index < 0) return
        val start = offsetOf(index)
        children.removeAt(index)
        group.unregisterGroupDataObserver(this)
        observer?.onItemRangeRemoved(this, start, group.getItemCount())
    }

    fun clear() {
        val count = getItemCount()
        children.forEach { it.unregisterGroupDataObserver(this) }
        children.clear()
        if (count > 0) observer?.onItemRangeRemoved(this, 0, count)
    }

    override fun getItemCount(): Int = children.sumOf { it.getItemCount() }

    override fun getItem(position: Int): Item<*> {
        var rest = position
        for (child in children) {
            if (rest < child.getItemCount()) return child.getItem(rest)
            rest -= child.getItemCount()
        }
        throw IndexOutOfBoundsException("Wanted item at $position but there are only ${getItemCount()} items")
    }

    override fun getPosition(item: Item<*>): Int {
        for (i in 0 until getItemCount()) if (getItem(i) === item) return i
        return -1
    }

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
        observer?.onItemRangeInserted(this, offsetOf(children.indexOf(group)) + positionStart, itemCount)
    }

    override fun onItemRangeRemoved(group: Group, positionStart: Int, itemCount: Int) {
        observer?.onItemRangeRemoved(this, offsetOf(children.indexOf(group)) + positionStart, itemCount)
    }

    override fun onItemRangeChanged(group: Group, positionStart: Int, itemCount: Int) {
        observer?.onItemRangeChanged(this, offsetOf(children.indexOf(group)) + positionStart, itemCount)
    }
}
