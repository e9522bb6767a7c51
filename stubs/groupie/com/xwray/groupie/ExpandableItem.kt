/*
 * Stand-in for the Groupie library: a header row that is told the group it opens and closes.
 */
package com.xwray.groupie

interface ExpandableItem {
    fun setExpandableGroup(expandableGroup: ExpandableGroup)
}
