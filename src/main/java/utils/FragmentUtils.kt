/*
 * The remove is committed allowing state loss, so it does not throw after the activity has saved
 * its state.
 */
package utils

import androidx.fragment.app.Fragment

object FragmentUtils {
    /** Takes the fragment off its manager, unless going back has already taken it off. */
    fun closeFragment(fragment: Fragment) {
        if (fragment.isAdded && !fragment.isRemoving) {
            fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }
}
