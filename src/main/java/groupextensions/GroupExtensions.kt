package groupextensions

import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter

/** Appends a group at the end of the adapter. */
fun GroupAdapter<*>.addGroup(group: Group) = add(group)
