/*
 * Shows and edits the single tag attached to the visitor held by a shared VisitorDetailViewModel.
 * Tags come from NFC scans observed through currentNfcTag or from the manual-entry dialog's
 * result, are looked up by uid, and then go through attachTag, which assigns them only if unowned
 * or already this visitor's. A successful assignment adds a row, and updateEmptyState switches the
 * placeholder views on viewModel.visitor?.tag. Views are fetched through findViewCached, whose
 * cache is cleared in onDestroyView so a recreated layout is not served stale views.
 */
package app.visitor.tag

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.admin.viewmodel.CachedViewFragment
import app.callbacks.ViewIds
import app.logging.TagTypeResolver
import app.model2.Level
import app.model2.Tag
import app.ui.tag.AddTagManuallyDialogFragment
import app.visitor2.VisitorDetailViewModel
import app.visitor3.VisitorAccessFragment
import app.visitor5.VisitorSummaryFragment
import ch.nornetor.smartalarmv2.R
import com.airbnb.lottie.LottieAnimationView
import core.result.ActionResult
import core.result.ResourceStatus
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.Locale

@Suppress("DuplicatedCode", "DEPRECATION")
class VisitorTagFragment : CachedViewFragment() {

    companion object {
        /**
         * The order here sets the order of the labels built in onViewCreated.
         */
        private val tagTypes = arrayOf(Level.HighLevel, Level.MidLevel, Level.LowLevel)
    }

    /**
     * Maps a view id to its view, and is valid only while the current view hierarchy exists.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    private val viewModel: VisitorDetailViewModel by sharedViewModel()

    private fun attachTag(tag: Tag) {
        // An ownerId of -1 marks an unowned tag, and a null visitor never counts as the owner.
        val isOwnTag = (viewModel.visitor != null && viewModel.visitor?.id == tag.ownerId)
        if (tag.ownerId == -1 || isOwnTag) {
            runIfSuccess(viewModel.assignBadge(requireContext(), tag)) { addTagRow(tag) }
        } else {
            // Observers are cleared before observing again, so repeated scans of one uid show one
            // toast rather than one per earlier scan, provided the call returns the same LiveData.
            viewModel.getAlarmSourceToastInfo(tag.uid).removeObservers(viewLifecycleOwner)
            viewModel.getAlarmSourceToastInfo(tag.uid).observe(viewLifecycleOwner) { result ->
                if (result.status == ResourceStatus.SUCCESS) {
                    result.data?.let { info ->
                        showToast(getString(R.string.TRANSLATION_NEWAPP_ERROR_TAG_ALREADY_ATTRIBUTED, info.ownerName ?: tag.name))
                    }
                }
            }
        }
    }

    private fun addTagRow(tag: Tag) {
        val view = layoutInflater.inflate(R.layout.tag_item, findViewCached<LinearLayout>(ViewIds.Ka), false)
        // A type of -1 is resolved from the radio id on a copy, so the passed tag is left
        // unchanged.
        val finalTag = if (tag.type == -1) tag.copy(type = TagTypeResolver.typeForRadioId(tag.radioId)) else tag
        view.findViewById<TextView>(ViewIds.u9).text = viewModel.getEnumLabel(finalTag.type)
        // A fixed locale keeps uppercasing independent of the device language.
        view.findViewById<TextView>(ViewIds.t9).text = finalTag.radioId.uppercase(Locale.ENGLISH)
        view.findViewById<LinearLayout>(ViewIds.p9).visibility = if (finalTag.isLowBattery) View.VISIBLE else View.GONE
        view.findViewById<LinearLayout>(ViewIds.v9).visibility = if (finalTag.isLost) View.VISIBLE else View.GONE
        view.findViewById<LinearLayout>(ViewIds.n9).visibility = View.GONE
        view.findViewById<ImageView>(ViewIds.q9).setImageResource(viewModel.getTagDrawable(finalTag.type))
        (view.findViewById<ImageView>(ViewIds.r9).parent as View).visibility = View.VISIBLE
        // Removing a row resets the view model's flags before the empty state is re-read from the
        // visitor.
        view.findViewById<ImageView>(ViewIds.r9).setOnClickListener {
            viewModel.resetFlags()
            findViewCached<LinearLayout>(ViewIds.Ka).removeView(view)
            updateEmptyState()
        }
        findViewCached<LinearLayout>(ViewIds.Ka).addView(view)
        updateEmptyState()
    }

    private fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * On failure the error text must be present, because the `!!` throws otherwise.
     */
    private fun runIfSuccess(result: ActionResult, action: () -> Unit) {
        if (result.isSuccess) {
            action.invoke()
        } else {
            showToast(result.errorResources!!)
        }
    }

    /**
     * Switches the placeholder on the visitor's tag, not on how many rows are shown.
     */
    private fun updateEmptyState() {
        if (viewModel.visitor?.tag != null) {
            findViewCached<LottieAnimationView>(ViewIds.w9).visibility = View.GONE
            findViewCached<RelativeLayout>(ViewIds.x9).visibility = View.GONE
            findViewCached<ImageView>(ViewIds.z9).visibility = View.VISIBLE
            findViewCached<TextView>(ViewIds.y9).visibility = View.GONE
        } else {
            findViewCached<LottieAnimationView>(ViewIds.w9).visibility = View.VISIBLE
            findViewCached<RelativeLayout>(ViewIds.x9).visibility = View.VISIBLE
            findViewCached<ImageView>(ViewIds.z9).visibility = View.GONE
            findViewCached<TextView>(ViewIds.y9).visibility = View.VISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.visitor_tag, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tagLabels = tagTypes.map { viewModel.getEnumLabel(it.code) }
        ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, tagLabels).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        // The manual-entry link stays hidden unless the option is enabled.
        if (viewModel.isOptionYEnabled()) {
            findViewCached<TextView>(ViewIds.D).visibility = View.VISIBLE
            findViewCached<TextView>(ViewIds.D).paintFlags = Paint.UNDERLINE_TEXT_FLAG
            findViewCached<TextView>(ViewIds.D).setOnClickListener { openAddTagDialog(it) }
        }

        // Each scan triggers a lookup by uid. On success the fetched tag is used, falling back to
        // the scanned one. A 404 shows an "unknown" toast and still attaches the scanned tag.
        // Other errors and any non-final status attach nothing.
        viewModel.currentNfcTag.observe(viewLifecycleOwner) { observedTag ->
            viewModel.getTagByUid(observedTag.uid).observe(viewLifecycleOwner) { result ->
                val tagToAttach = when (result.status) {
                    ResourceStatus.SUCCESS -> result.data ?: observedTag
                    ResourceStatus.ERROR -> {
                        if (result.code == 404) {
                            Toast.makeText(context, getString(R.string.TRANSLATION_NEWAPP_ADMIN_VISITOR_TAG_TOAST_NOT_KNOWN), Toast.LENGTH_LONG).show()
                            observedTag
                        } else return@observe
                    }
                    else -> return@observe
                }
                attachTag(tagToAttach)
            }
        }

        findViewCached<View>(ViewIds.Ia).findViewById<TextView>(ViewIds.k9).text = viewModel.visitor?.name
        // A visitor id of -1 gets the attribute-tag header, and any other id the edit header.
        val headerText = getString(if (viewModel.visitor?.id == -1) R.string.TRANSLATION_NEWAPP_ADMIN_VISITOR_ATTRIBUTE_TAG else R.string.TRANSLATION_NEWAPP_RESIDENT_EDIT_TAGS_HEADER)
        findViewCached<View>(ViewIds.Ia).findViewById<TextView>(ViewIds.P9).text = headerText
        findViewCached<View>(ViewIds.Ia).findViewById<ImageView>(ViewIds.O2).setImageResource(R.drawable.icon_nfc_white)

        findViewCached<View>(ViewIds.Ha).findViewById<LinearLayout>(ViewIds.S5).setOnClickListener { activity?.supportFragmentManager?.popBackStack() }
        findViewCached<View>(ViewIds.Ha).findViewById<LinearLayout>(ViewIds.k5).setOnClickListener { openTagFragment(it) }

        // An already-assigned tag is shown as a row when the view is created.
        viewModel.visitor?.tag?.let { addTagRow(it) }
        updateEmptyState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode 1 with request 777, the code set in openAddTagDialog, attaches the
        // returned tag.
        if (resultCode == 1) {
            when (requestCode) {
                777 -> data?.getSerializableExtra("ADD_TAG_MANUALLY_DIALOG_TAG_BUNDLE")?.let { attachTag(it as Tag) }
            }
        }
    }

    private fun openAddTagDialog(view: View) {
        val dialog = AddTagManuallyDialogFragment()
        dialog.arguments = Bundle().apply {
            // The fixed person type is passed to the dialog in its arguments.
            putInt("ADD_TAG_MANUALLY_DIALOG_PERSON_TYPE", 2824)
        }
        // Request code 777 routes the dialog's result back to onActivityResult.
        dialog.setTargetFragment(this, 777)
        dialog.show(parentFragmentManager, "AddTagManuallyDialog")
    }

    private fun openTagFragment(view: View) {
        val args = arguments
        // A TAG_EDITION argument leads to the summary screen, and otherwise to the access screen.
        // Both receive this fragment's arguments unchanged.
        val fragment = if (args?.containsKey("TAG_EDITION") == true) {
            VisitorSummaryFragment()
        } else {
            VisitorAccessFragment()
        }
        fragment.arguments = arguments
        (activity?: return)
            .supportFragmentManager
            .beginTransaction()
            .add(R.id.full_screen, fragment)
            .addToBackStack(null)
            .commit()
    }

    // Looks up a view of the inflated layout once and keeps it until the view is destroyed
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T {
        // A miss before the view exists is not stored, so a later call looks the id up again.
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById(id)
            if (cached != null) {
                viewCache[id] = cached
            }
        }
        return cached as T
    }
}
