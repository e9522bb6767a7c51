/*
 * Hides the keyboard, doing nothing while the fragment lacks a view or activity.
 */
package app.android.util

import androidx.fragment.app.Fragment

/*
 * Hides the Keyboard
 */
fun Fragment.hideFragmentKeyboard() {
    val v = view ?: return
    val activity = activity ?: return
    activity.hideSoftInput(v)
}
