package app.visitor5

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelStoreOwner
import app.admin.viewmodel.CachedViewFragment
import app.callbacks.ViewIds
import app.util.ImageLoader
import app.visitor2.VisitorDetailViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import ch.nornetor.smartalarmv2.R

/**
 * Confirms that a visitor was edited or archived, using a view model shared with the activity.
 * onViewCreated loads the visitor's picture and picks the message text by whether the arguments
 * contain VISITOR_ARCHIVED. It also swallows the back key so the done button is the way out. That
 * button clears the visitor, sets the view model's result values and pops back to the
 * ADMIN_FRAGMENT entry. Views are looked up through findCachedView, whose cache is emptied in
 * onDestroyView.
 */
class VisitorSuccessFragment : CachedViewFragment() {

    // view model shared with the hosting activity
    private val viewModel: VisitorDetailViewModel by lazy {
        // Lazy, so the shared model is fetched on first use rather than at construction.
        getSharedViewModel<VisitorDetailViewModel>()
    }

    // consumes the back key so the user has to confirm with the button
    private fun onBackKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed for both its down and up events; other keys pass on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }

        return false
    }

    private fun onArchiveClick(view: View?) {
        viewModel.visitor = null
        viewModel.successLiveData.value = true
        viewModel.messageLiveData.value = ""
        viewModel.notifyArchived()

        // With flags 0, every entry above the one named ADMIN_FRAGMENT is popped, leaving that
        // entry on top.
        activity?.supportFragmentManager?.popBackStack("ADMIN_FRAGMENT", 0)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.visitor_success, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view must be focusable and focused in touch mode, or its key listener never receives
        // the back key.
        this.view?.isFocusableInTouchMode = true
        this.view?.requestFocus()
        this.view?.setOnKeyListener { v, keyCode, event -> onBackKey(v, keyCode, event) }

        // The picture loads only when both the visitor and its pictureUrl are non-null.
        viewModel.visitor?.let { visitor ->
            visitor.pictureUrl?.let { pictureUrl ->
                ImageLoader.loadIcon(findCachedView(ViewIds.user_icon) as ImageView, pictureUrl)
            }
        }

        val bundle = arguments

        // When archived, the name comes from the VISITOR_DISPLAYNAME argument; otherwise it comes
        // from the view model's visitor. Either falls back to an empty string.
        val text = when {
            (bundle?.containsKey("VISITOR_ARCHIVED") == true) -> {
                val visitorName = bundle?.getString("VISITOR_DISPLAYNAME") ?: ""
                String.format(getString(R.string.TRANSLATION_NEWAPP_ADMIN_VISITOR_ARCHIVE_SUCCESS), visitorName)
            }
            else -> {
                val visitorName = viewModel.visitor?.name ?: ""
                String.format(getString(R.string.TRANSLATION_NEWAPP_ADMIN_VISITOR_EDIT_SUCCESS), visitorName)
            }
        }

        (findCachedView(ViewIds.success_message) as TextView).text = text

        (findCachedView(ViewIds.done_button) as LinearLayout).setOnClickListener { onArchiveClick(it) }
    }

    var viewCache = mutableMapOf<Int, View>()
    /**
     * Each id is searched once and then served from the map. A miss is not stored, so it is
     * searched again on the next call.
     */
    fun findCachedView(id: Int): View? {

        var v = viewCache[id]

        if (v == null) {
            v = view?.findViewById(id)

            v?.let {
                viewCache[id] = it
            }
        }

        return v
    }
}
