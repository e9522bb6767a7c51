/*
 * Stand-in for Groupie's ExpandableGroup: a header item and children shown only while expanded.
 */
package com.xwray.groupie

class ExpandableGroup(private val parent: Group) : Group, GroupDataObserver {
    private val children = mutableListOf<Group>()
    private var observer: GroupDataObserver? = null

    var isExpanded = false
        private set

    init {
        (parent as? ExpandableItem)?.setExpandableGroup(this)
        parent.registerGroupDataObserver(this)
    }

    private fun childCount(): Int = if (isExpanded) children.sumOf { it.getItemCount() } else 0

    private fun offsetOf(index: Int): Int =
        parent.getItemCount() + children.take(index).sumOf { it.getItemCount() }

    fun add(group: Group) {
        add(children.size, group)
    }

    fun add(index: Int, group: Group) {
        group.registerGroupDataObserver(this)
        children.add(index, group)
        if (isExpanded) observer?.onItemRangeInserted(this, offsetOf(index), group.getItemCount())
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
        if (isExpanded) observer?.onItemRangeRemoved(this, start, group.getItemCount())
    }

    fun onToggleExpanded() {
        val count = children.sumOf { it.getItemCount() }
        isExpanded = !isExpanded
        if (isExpanded) observer?.onItemRangeInserted(this, parent.getItemCount(), count)
        else observer?.onItemRangeRemoved(this, parent.getItemCount(), count)
    }

    override fun getItemCount(): Int = parent.getItemCount() + childCount()

    override fun getItem(position: Int): Item<*> {
        if (position < parent.getItemCount()) return parent.getItem(position)
        var rest = position - parent.getItemCount()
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

    private fun offsetOfGroup(group: Group): Int =
        if (group === parent) 0 else offsetOf(children.indexOf(group))

    private fun visible(group: Group) = group === parent || isExpanded

    override fun onChanged(group: Group) {
        observer?.onChanged(this)
    }

    override fun onItemRangeInserted(group: Group, positionStart: Int, itemCount: Int) {
        if (visible(group)) observer?.onItemRangeInserted(this, offsetOfGroup(group) + positionStart, itemCount)
    }

    override fun onItemRangeRemoved(group: Group, positionStart: Int, itemCount: Int) {
        if (visible(group)) observer?.onItemRangeRemoved(this, offsetOfGroup(group) + positionStart, itemCount)
    }

    override fun onItemRangeChanged(group: Group, positionStart: Int, itemCount: Int) {
        if (visible(group)) observer?.onItemRangeChanged(this, offsetOfGroup(group) + positionStart, itemCount)
    }
}
