package app.admin.viewmodel

import androidx.fragment.app.Fragment
import util.FragmentUtils

open class CachedViewFragment : Fragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** Subclasses that keep looked-up views drop them here. */
    open fun clearViewCache() {
    }

    /**
     * FragmentUtils.prepare runs on every start, not only on first creation.
     */
    override fun onStart() {
        super.onStart()
        FragmentUtils.prepare(this)
    }
}
