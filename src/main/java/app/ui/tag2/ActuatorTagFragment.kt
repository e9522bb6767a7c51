/*
 * Lists the tags of the admin actuator held by an activity-shared view model, and lets the user
 * add, remove and star them. A scanned NFC tag comes in through getCurrentNfcTag. It is fetched by
 * uid in loadTagForEdit and onTagLoaded, then passes attributeTag's duplicate and ownership
 * checks. Tags of the two alarm-trigger type codes go through AlarmTypeFragment and come back via
 * onActivityResult before addTag; other tags are added at once. A manually typed tag comes back
 * from AddTagManuallyDialogFragment through onActivityResult and takes the same attributeTag path.
 */
package app.ui.tag2

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.admin.viewmodel.CachedViewFragment
import app.alarm.ui.AlarmTypeFragment
import app.callbacks.ViewIds
import app.logging.TagTypeResolver
import app.model2.Tag
import app.ui.tag.AddTagManuallyDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import ch.nornetor.smartalarmv2.R
import com.airbnb.lottie.LottieAnimationView
import core.result.ActionResult
import core.result.Resource
import core.result.ResourceStatus
import groupselect.GroupSelectionFragment
import ui.actuator2.ActuatorSummaryFragment
import ui.alarm.actuator.AdminActuatorViewModel

class ActuatorTagFragment : CachedViewFragment() {

    /**
     * Obtained from the activity scope, so the actuator being edited and its tag list are the same
     * instance that other fragments in the flow read and change.
     */
    private val viewModel by sharedViewModel<AdminActuatorViewModel>()

    private fun showToast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Runs onSuccess only when the result succeeded; otherwise it toasts errorResources, which is
     * force-unwrapped and so must be set on every failed result.
     */
    private fun runIfSuccess(result: ActionResult, onSuccess: () -> Unit) {
        if (result.isSuccess) onSuccess()
        else showToast(result.errorResources!!)
    }

    /**
     * Rebuilds from scratch by clearing every row and inflating one per tag in the view model, so
     * removals and main-tag changes show without tracking single views.
     */
    private fun refreshTagList() {
        val tagList = requireView().findViewById<LinearLayout>(ViewIds.tagList)
        tagList.removeAllViews()

        viewModel.adminActuator?.tags?.forEach { tag ->
            createTagView(tag)
        }
        updateEmptyState()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.actuator_tag,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The manual-entry link keeps its layout default unless advanced mode is on; then it is
        // shown, underlined and wired to the manual dialog.
        if (viewModel.isAdvancedMode()) {
            requireView().findViewById<TextView>(ViewIds.addTagManually).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.addTagManually).paintFlags =
                Paint.UNDERLINE_TEXT_FLAG
            requireView().findViewById<TextView>(ViewIds.addTagManually).setOnClickListener {
                onAddTagManuallyClick(this, it)
            }
        }

        // Each scanned tag emitted while the view exists starts the lookup-and-attribute chain,
        // and binding to viewLifecycleOwner stops the observer with the view.
        viewModel.getCurrentNfcTag().observe(viewLifecycleOwner) { tag ->
            loadTagForEdit(this, tag)
        }


        val header = requireView().findViewById<View>(ViewIds.header)
        header.findViewById<TextView>(ViewIds.headerTitle).text =
            viewModel.adminActuator?.name
        // An actuator id of -1 selects the add subtitle; any other id, or a null actuator, selects
        // the edit subtitle.
        if (viewModel.adminActuator?.id == -1) {
            header.findViewById<TextView>(ViewIds.headerSubtitle)
                .text = getString(R.string.TRANSLATION_NEWAPP_ACTUATOR_TAG_ADD)
        } else {
            header.findViewById<TextView>(ViewIds.headerSubtitle)
                .text = getString(R.string.TRANSLATION_NEWAPP_ACTUATOR_EDIT_TAGS_HEADER)
        }
        header.findViewById<ImageView>(ViewIds.headerIcon).setImageResource(R.drawable.icon_nfc_white)

        val footer = requireView().findViewById<View>(ViewIds.footer)
        footer.findViewById<LinearLayout>(ViewIds.footerBack).setOnClickListener {
            onBackClick(this, it)
        }
        footer.findViewById<LinearLayout>(ViewIds.footerNext).setOnClickListener {
            onEditTagsClick(this, it)
        }

        // First fill without clearing, since the freshly inflated list holds no rows yet.
        viewModel.adminActuator?.tags?.forEach { tag ->
            createTagView(tag)
        }

        updateEmptyState()
    }

    /**
     * Inflates one row for a tag and appends it; used for the first fill, for rebuilds and after
     * each successful addTag.
     */
    private fun createTagView(tag: Tag) {
        val inflater = layoutInflater
        val tagList = requireView().findViewById<LinearLayout>(ViewIds.tagList)
        val tagView = inflater.inflate(R.layout.tag_item, tagList, false)

        // A type of -1 is replaced, in a copy, by the type resolved from the radio id; the row,
        // remove and star all act on that copy rather than on the passed tag.
        val resolvedTag =
            if (tag.type == -1) tag.copy(type = TagTypeResolver.resolveType(tag.radioId)) else tag

        // These tag types also show their alarm type
        val typeName = if (resolvedTag.type == 2939
            || resolvedTag.type == 2940
        ) {
            // For the two listed type codes the alarm title is appended in parentheses, so label
            // "X" with alarm title "Y" shows "X (Y)".
            viewModel.getEnumLabel(resolvedTag.type) + " (" + viewModel.getAlarmTitle(
                resolvedTag.alarmType
            ) + ")"
        } else {
            viewModel.getEnumLabel(resolvedTag.type)
        }
        tagView.findViewById<TextView>(ViewIds.tagTypeName).text = typeName
        tagView.findViewById<LinearLayout>(ViewIds.tagLowBattery).visibility =
            if (resolvedTag.isLowBattery) View.VISIBLE else View.GONE
        tagView.findViewById<LinearLayout>(ViewIds.tagLost).visibility =
            if (resolvedTag.isLost) View.VISIBLE else View.GONE
        tagView.findViewById<LinearLayout>(ViewIds.tagInfo).visibility = View.GONE
        // Upper-cased with the English locale so the shown id does not follow locale-specific
        // casing rules of the device.
        tagView.findViewById<TextView>(ViewIds.tagRadioId).text =
            resolvedTag.radioId.uppercase(java.util.Locale.ENGLISH)
        tagView.findViewById<ImageView>(ViewIds.tagTypeIcon).setImageResource(
            viewModel.getTagDrawable(resolvedTag.type)
        )

        (tagView.findViewById<ImageView>(ViewIds.tagRemove).parent as View).visibility = View.VISIBLE
        // Redraws only when the view model reports the tag as removed; otherwise the row stays.
        tagView.findViewById<ImageView>(ViewIds.tagRemove).setOnClickListener {
            if (viewModel.removeTag(resolvedTag)) refreshTagList()
        }

        // Star shown only for known tag types; INVISIBLE rather than GONE keeps its space in the
        // row.
        tagView.findViewById<ImageView>(ViewIds.tagMainStar).visibility =
            if (viewModel.isKnownTagType(resolvedTag)) View.VISIBLE else View.INVISIBLE

        // The current main tag gets a gold star and no click handler; every other tag gets a grey
        // star whose word label copies the star's visibility.
        if (resolvedTag.id == viewModel.adminActuator?.mainTagId) {
            tagView.findViewById<ImageView>(ViewIds.tagMainStar).setImageResource(R.drawable.ic_star_gold_24dp)
        } else {
            tagView.findViewById<ImageView>(ViewIds.tagMainStar).setImageResource(R.drawable.ic_star_grey_24dp)
            tagView.findViewById<View>(ViewIds.tagMainStar_word).visibility = tagView.findViewById<ImageView>(ViewIds.tagMainStar).visibility
            // Tapping a grey star makes this tag the main one, then redraws so the gold star moves
            // to it.
            tagView.findViewById<ImageView>(ViewIds.tagMainStar).setOnClickListener {
                viewModel.setActuatorType(resolvedTag.id)
                refreshTagList()
            }
        }

        requireView().findViewById<LinearLayout>(ViewIds.tagList).addView(tagView)
        // Recomputed from the view model's tag count, not from the rows on screen.
        updateEmptyState()
    }

    /**
     * Switches between the empty animation and text and the tags image; a null actuator or tag
     * list counts as zero tags and shows the empty state.
     */
    private fun updateEmptyState() {
        if ((viewModel.adminActuator?.tags?.size ?: 0) > 0) {
            requireView().findViewById<LottieAnimationView>(ViewIds.emptyAnimation).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(ViewIds.emptyLayout).visibility = View.GONE
            requireView().findViewById<ImageView>(ViewIds.tagsImage).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.emptyText).visibility = View.GONE
        } else {
            requireView().findViewById<LottieAnimationView>(ViewIds.emptyAnimation).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(ViewIds.emptyLayout).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(ViewIds.tagsImage).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.emptyText).visibility = View.VISIBLE
        }
    }


    /**
     * Decides how a fetched or typed tag joins the actuator: it is rejected as a duplicate,
     * rejected because another actuator owns it, routed to alarm-type selection, or added
     * directly.
     */
    private fun attributeTag(tag: Tag) {
        // Prevent adding a tag that already belongs to this actuator
        val alreadyAdded = viewModel.adminActuator?.tags?.contains(tag) ?: true
        if (alreadyAdded) {
            showToast(getString(R.string.TRANSLATION_NEWAPP_ERROR_TAG_ALREADY_SELF_ATTRIBUTED))
            return
        }

        // If tag is already assigned to someone else, show toast with owner name
        if (tag.ownerId != -1 && viewModel.adminActuator?.id != tag.ownerId) {
            // Clears earlier observers of the returned LiveData first, so repeated attempts on the
            // same instance do not stack toasts.
            viewModel.getAlarmSourceToastInfo(tag.uid).removeObservers(viewLifecycleOwner)
            viewModel.getAlarmSourceToastInfo(tag.uid).observe(viewLifecycleOwner) { resource ->
                if (resource.status == ResourceStatus.SUCCESS) {
                    val data = resource.data
                    if (data != null) {
                        val ownerName = data.ownerName
                        showToast(
                            getString(
                                R.string.TRANSLATION_NEWAPP_ERROR_TAG_ALREADY_ATTRIBUTED,
                                ownerName ?: tag.name
                            )
                        )
                    }
                }
            }
            return
        }

        // The type is resolved again from the radio id, ignoring any type already on the tag.
        val tagType = TagTypeResolver.resolveType(tag.radioId)
        // These tag types need an alarm type to be chosen first
        val isAlarmTrigger =
            tagType == 2939 ||
                    tagType == 2940

        if (isAlarmTrigger) {
            // The tag is not added yet; it returns with its chosen alarm type through
            // onActivityResult.
            openAlarmTypeSelector(tag)
        } else {
            runIfSuccess(viewModel.addTag(requireContext(),tag)) { createTagView(tag) }
        }
    }

    /**
     * Adds the picker over full_screen on the activity's fragment manager, with a back-stack
     * entry, this fragment as target and request code 1. The tag travels under the same key that
     * onActivityResult reads back.
     */
    private fun openAlarmTypeSelector(tag: Tag) {
        val selector = AlarmTypeFragment()
        selector.setTargetFragment(this, 1)
        val args = Bundle().apply {
            putSerializable("ALARM_TYPE_SELECTOR_TAG", tag)
        }
        selector.arguments = args
        activity?.supportFragmentManager?.beginTransaction()
            ?.add(R.id.full_screen, selector)
            ?.addToBackStack(null)
            ?.commit()
    }

    /**
     * Only resultCode 1 is handled. Request 777 carries a manually typed tag, which still needs
     * every attributeTag check. Any other request code is treated as the alarm type picker, whose
     * tag already passed those checks and is added directly.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == 1) {
            if (requestCode == ADD_TAG_MANUALLY_DIALOG_TAG_ROUTE_REQUEST) {
                val tag =
                    data?.getSerializableExtra("ADD_TAG_MANUALLY_DIALOG_TAG_BUNDLE") as Tag?
                if (tag != null) {
                    // Process the retrieved tag
                    attributeTag(tag)
                }
            } else {
                val bundle = data?.extras
                if (bundle != null && bundle.containsKey("ALARM_TYPE_SELECTOR_TAG")) {
                    val tag = bundle.getSerializable("ALARM_TYPE_SELECTOR_TAG") as Tag?
                    if (tag != null) {
                        runIfSuccess(viewModel.addTag(requireContext(),tag)) { createTagView(tag) }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Request code that tells a manual-entry result apart from the alarm type picker's, which
         * uses 1.
         */
        private val ADD_TAG_MANUALLY_DIALOG_TAG_ROUTE_REQUEST = 777

        /**
         * Shows the dialog on the parent fragment manager with a fixed person-type argument and
         * this fragment as target, so its tag arrives in onActivityResult under request 777.
         */
        private fun onAddTagManuallyClick(fragment: ActuatorTagFragment, view: View?) {
            val dialog = AddTagManuallyDialogFragment()
            val args = Bundle()
            args.putInt(
                "ADD_TAG_MANUALLY_DIALOG_PERSON_TYPE",
                2826
            )
            dialog.arguments = args
            dialog.setTargetFragment(
                fragment,
                ADD_TAG_MANUALLY_DIALOG_TAG_ROUTE_REQUEST
            )
            dialog.show(fragment.parentFragmentManager, "AddTagManuallyDialog")
        }

        private fun loadTagForEdit(
            fragment: ActuatorTagFragment, tag: Tag
        ) {
            // Every scan registers a new observer on the LiveData returned for that uid, each
            // bound to the view lifecycle.
            fragment.viewModel.getTagByUid(tag.uid)
                .observe(fragment.viewLifecycleOwner) { resource ->
                    onTagLoaded(fragment, tag, resource)
                }
        }


        private fun onTagLoaded(
            fragment: ActuatorTagFragment, currentTag: Tag, resource: Resource<Tag>
        ) {
            // On success use the fetched Tag; on an unknown tag (404) fall back to currentTag
            val tagToUse = when (resource.status) {
                // A success with null data still proceeds, using the scanned tag.
                ResourceStatus.SUCCESS -> resource.data ?: currentTag

                ResourceStatus.ERROR -> {
                    // Any other error code, such as 500, ends here with no toast and no
                    // attribution; the else branch does the same for non-final statuses.
                    if (resource.code != 404) {
                        return
                    }
                    Toast.makeText(
                        fragment.context,
                        fragment.getString(R.string.TRANSLATION_NEWAPP_ADMIN_RESIDENT_TAG_TOAST_NOT_KNOWN),
                        Toast.LENGTH_SHORT
                    ).show()
                    currentTag
                }

                else -> {
                    // For other statuses, do nothing
                    return
                }
            }

            // Both the success path and the 404 path lead here, so the chosen tag still faces the
            // duplicate and ownership checks.
            fragment.attributeTag(tagToUse)
        }

        private fun onBackClick(fragment: ActuatorTagFragment, view: View) {
            // Without an attached activity the click does nothing.
            val fm = fragment.activity?.supportFragmentManager ?: return
            fm.popBackStack()
        }

        private fun onEditTagsClick(fragment: ActuatorTagFragment, view: View) {
            val transaction: FragmentTransaction
            val dialog: Fragment
            // TAG_EDITION present with any value leads to the summary screen, otherwise to group
            // selection. Either one gets this fragment's arguments and is added over full_screen
            // with a back-stack entry; with no activity nothing opens.
            if (fragment.arguments?.containsKey("TAG_EDITION") == true) {

                val activity = fragment.activity ?: return
                transaction = activity.supportFragmentManager
                    .beginTransaction()
                dialog = ActuatorSummaryFragment()
            } else {
                val activity = fragment.activity ?: return
                transaction = activity.supportFragmentManager
                    .beginTransaction()
                dialog = GroupSelectionFragment()
            }
            dialog.arguments = fragment.arguments
            transaction
                .add(R.id.full_screen, dialog)
                .addToBackStack(null)
                .commit()
        }
    }
}
