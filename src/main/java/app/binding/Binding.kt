package app.binding

import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter

/** Shows the given rows in the adapter, in place of the ones it held. */
fun bind(adapter: GroupAdapter<*>, items: List<Group>) {
    adapter.update(items)
}
