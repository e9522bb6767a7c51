package util

import androidx.fragment.app.Fragment

/**
 * Helpers for the administration screens, which are added over one another in the same container.
 */
object FragmentUtils {

    /**
     * Makes the fragment's view take the touches that land on it, so a screen added over another
     * does not pass them to the screen underneath.
     */
    fun prepare(fragment: Fragment) {
        fragment.view?.isClickable = true
    }
}
