/*
 * Stand-in for Groupie's ExpandableGroup: a header item and children shown only while expanded.
 */
package com.xwray.groupie

class ExpandableGroup(private val parent: Group) : NestedGroup() {
    private val children = mutableListOf<Group>()

    var isExpanded = false
        private set

    init {
        (parent as? ExpandableItem)?.setExpandableGroup(this)
        parent.registerGroupDataObserver(this)
    }

    override fun shownGroups(): List<Group> = if (isExpanded) listOf(parent) + children else listOf(parent)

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
}
