/*
 * Hides the soft keyboard, using the focused view's window.
 */
package app.android.util

import android.app.Activity
import android.view.View

/**
 * Ferme le clavier
 */
fun Activity.hideKeyboard() {
    // Without a focused view, a new detached View stands in.
    val view = currentFocus ?: View(this)

    hideSoftInput(view)
}
