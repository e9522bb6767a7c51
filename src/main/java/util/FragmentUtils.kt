/*
 * Hides the soft keyboard through the activity's InputMethodManager, using the window token of the
 * fragment's view. When the fragment has no view yet, or no activity, it returns without doing
 * anything.
 */
package util

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/**
 * What a screen does as it starts (CachedViewFragment.onStart): the keyboard left open by the
 * screen before is hidden (as app.android.util's Fragment.hideFragmentKeyboard does).
 */
object FragmentUtils {
    fun prepare(fragment: Fragment) {
        val view = fragment.view ?: return
        val imm = fragment.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
