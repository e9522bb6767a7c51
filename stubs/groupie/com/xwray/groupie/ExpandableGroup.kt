/*
 * Stand-in for the Groupie library: a header row followed by its child rows, which show only
 * while the group is expanded (it starts collapsed). The header toggles it.
 */
package com.xwray.groupie

class ExpandableGroup(private val header: Item) : Group {
    private val children = mutableListOf<Group>()
    var isExpanded: Boolean = false
        private set
    internal var onChanged: (() -> Unit)? = null

    init {
        (header as? ExpandableItem)?.setExpandableGroup(this)
    }

    fun addAll(groups: Collection<Group>) {
        children.addAll(groups)
        onChanged?.invoke()
    }

    fun onToggleExpanded() {
        isExpanded = !isExpanded
        onChanged?.invoke()
    }

    override val itemCount: Int
        get() = 1 + if (isExpanded) children.sumOf { it.itemCount } else 0

    override fun getItem(position: Int): Item {
        if (position == 0) return header
        var rest = position - 1
        for (child in children) {
            if (rest < child.itemCount) return child.getItem(rest)
            rest -= child.itemCount
        }
        throw IndexOutOfBoundsException("position $position")
    }
}
