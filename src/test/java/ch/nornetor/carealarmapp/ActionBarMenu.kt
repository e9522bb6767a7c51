/*
 * Taps an action bar menu item through the menu itself, as a user would. Pending main-looper work
 * runs first, then the first Toolbar in the view tree performs the item's action.
 */
package ch.nornetor.carealarmapp

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Taps the item of the activity's action bar menu (its overflow, or a sub-menu of it) as a user does. */
fun AppCompatActivity.tapMenuItem(id: Int) {
    // Running pending main-looper work first lets a menu that is still being inflated or
    // invalidated exist before the lookup.
    shadowOf(Looper.getMainLooper()).idle()
    // views walks the tree depth-first from the decor view, so the outermost Toolbar is taken;
    // with none, first throws.
    val bar = views(window.decorView).filterIsInstance<Toolbar>().first()
    // performIdentifierAction returns false when no item has the id or nothing handles it, and the
    // message names the id's resource entry.
    assertTrue("the menu item ${resources.getResourceEntryName(id)}", bar.menu.performIdentifierAction(id, 0))
}

/**
 * A lazy pre-order walk: the view itself, then each child's subtree in child order.
 */
private fun views(view: View): Sequence<View> = sequenceOf(view) + ((view as? ViewGroup)?.children?.flatMap(::views) ?: emptySequence())
