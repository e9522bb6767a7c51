package util

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/** Steps every screen of the administration takes when it starts. */
object FragmentUtils {

    /** A screen starts without the keyboard that the previous one may have left open. */
    fun prepare(fragment: Fragment) {
        val view = fragment.view ?: return
        val input = fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
        input.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
