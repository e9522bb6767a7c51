/*
 * Stand-in for Groupie's Section: a run of groups with no header, shown as one group.
 */
package com.xwray.groupie

class Section : NestedGroup() {
    private val children = mutableListOf<Group>()

    override fun shownGroups(): List<Group> = children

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
}
