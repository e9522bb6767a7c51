/*
 * Shows and edits the badge tags of the staff member held by an activity-scoped
 * StaffEditViewModel. A spinner sets the staff's tag usage level and hides the tag section when
 * that level is LowLevel and no tag is attached. Tags arrive from the view model's currentNfcTag
 * LiveData or, in secure mode, from a manual-entry dialog whose result comes back through
 * onActivityResult. Scanned tags are checked against the usage level and the one-badge limit, then
 * looked up by uid before reaching selectTag, which either reports another owner or adds the badge
 * and its row. Each row added or removed is followed by updateEmptyState, which reads the view
 * model's tag list to toggle the empty placeholder. The footer pops the back stack or opens the
 * next screen with this fragment's arguments.
 */
package app.tags

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import app.admin.viewmodel.CachedViewFragment
import app.callbacks.ViewIds
import app.logging.TagTypeResolver
import app.model2.Level as AlarmLevel
import app.model2.AlarmSourceToastInfo
import app.model2.Tag
import app.welbero.StaffSummaryFragment
import app.ui.tag.AddTagManuallyDialogFragment
import ch.nornetor.smartalarmv2.R
import com.airbnb.lottie.LottieAnimationView
import core.result.ActionResult
import core.result.Resource
import core.result.ResourceStatus
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import velteria.StaffAccessRightsFragment as StaffTagAddFragment
import staffedit.StaffEditViewModel
import java.util.Locale

class StaffTagFragment : CachedViewFragment() {

    companion object {
        /**
         * Spinner entries follow this order, and a selected position indexes back into this array,
         * so reordering it changes which level each spinner row sets.
         */
        private val tagTypes = arrayOf<AlarmLevel>(
            AlarmLevel.HighLevel, AlarmLevel.MidLevel, AlarmLevel.LowLevel)
    }

    /**
     * Shared through Koin at activity scope, so editedStaff and its tags outlive this fragment's
     * view and are the same object other fragments get from that activity-scoped view model.
     */
    private val viewModel: StaffEditViewModel by sharedViewModel()

    /**
     * Final step for every incoming tag. An ownerId of -1 counts as unowned, and a tag whose owner
     * is the edited staff itself is also added. When editedStaff is null, any owned tag takes the
     * lookup branch, because a null id never equals ownerId.
     */
    private fun selectTag(tag: Tag) {
        // A tag owned by another staff member is looked up to report who owns it
        if ((tag.ownerId != -1) && (viewModel.editedStaff?.id != tag.ownerId)) {
            // Clears this fragment's observers from the LiveData returned for the uid before
            // observing again. Where the same LiveData instance is returned, repeated selections
            // of one tag then do not stack callbacks.
            viewModel.getTagByUid(tag.uid).removeObservers(viewLifecycleOwner)
            viewModel.getTagByUid(tag.uid).observe(viewLifecycleOwner, Observer {
                onTagLookupResult(tag, it)
            })
        } else {
            // A null result from addBadgeTag does nothing; otherwise a row is added only on
            // success and an error toast is shown on failure.
            viewModel.addBadgeTag(requireContext(), tag)?.runOrShowError {
                addTagView(tag)
            }
        }
    }

    private fun addTagView(storedTag: Tag) {
        // A type of -1 is resolved from the radio id on a copy, so the stored tag is not changed;
        // the copy is what the row shows and later hands to removal.
        val tag =
            if (storedTag.type == -1) storedTag.copy(type = TagTypeResolver.resolveType(storedTag.radioId))
            else storedTag
        // The list is passed as parent only for layout params; attachToRoot is false because the
        // row is added explicitly further down.
        val v: View = layoutInflater.inflate(R.layout.tag_item, requireView().findViewById(ViewIds.tagList), false)
        with (v) {
            findViewById<TextView>(ViewIds.tagTypeLabel).text = viewModel.getEnumLabel(tag.type)
            // A fixed locale keeps the uppercased radio id the same on every device language.
            findViewById<TextView>(ViewIds.tagRadioId).text = tag.radioId.uppercase(Locale.ENGLISH)
            findViewById<LinearLayout>(ViewIds.tagLowBatteryIndicator).visibility =
                if (tag.isLowBattery) View.VISIBLE else View.GONE
            findViewById<LinearLayout>(ViewIds.tagLostIndicator).visibility =
                if (tag.isLost) View.VISIBLE else View.GONE
            findViewById<LinearLayout>(ViewIds.tagExtraIndicator).visibility = View.GONE
            findViewById<ImageView>(ViewIds.tagTypeIcon).setImageResource(viewModel.getTagDrawable(tag.type))
            (findViewById<ImageView>(ViewIds.tagRemoveButton).parent as View).visibility = View.VISIBLE
            // The remove button's container was just forced visible; the click passes this row's
            // own view so exactly this row is dropped.
            findViewById<ImageView>(ViewIds.tagRemoveButton).setOnClickListener {
                onRemoveTagClicked(tag, v, it)
            }
        }
        with (requireView().findViewById<LinearLayout>(ViewIds.tagList)) {
            addView(v)
        }
        // Runs after the view model's tag list has changed, since it reads its count from there.
        updateEmptyState()
    }

    private fun onRemoveTagClicked(tag: Tag, v: View, @Suppress("UNUSED_PARAMETER") view: View) {
        // The row stays on screen unless the view model reports that the removal succeeded.
        if (viewModel.removeTag(tag)) {
            with (requireView().findViewById<LinearLayout>(ViewIds.tagList)) {
                removeView(v)
            }
            updateEmptyState()
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Runs the action on success; on failure it shows the result's error text.
     */
    private fun ActionResult.runOrShowError(action: () -> Unit) {
        if (this.isSuccess) {
            action()
        } else {
            // On failure errorResources must be non-null, or the !! throws a NullPointerException.
            showToast(this.errorResources!!)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openAddTagDialog(view: View) {
        val dialog = AddTagManuallyDialogFragment()
        val args = Bundle()
        args.putInt("ADD_TAG_MANUALLY_DIALOG_PERSON_TYPE", 2823)
        dialog.arguments = args
        // Request code 777 is the one onActivityResult matches to receive the entered tag.
        dialog.setTargetFragment(this, 777)
        dialog.show(parentFragmentManager, "AddTagManuallyDialog")
    }

    /**
     * Checks run in order: a LowLevel usage rejects any badge, exactly zero existing tags allows a
     * lookup, and anything else gets the one-badge toast. A null editedStaff or tag list also
     * lands in that last branch, because a null size is not 0.
     */
    private fun onCurrentTagChanged(tag: Tag) {
        if (viewModel.editedStaff?.tagUsage == AlarmLevel.LowLevel) {
            showToast(getString(R.string.TRANSLATION_NEWAPP_TOAST_STAFF_NOT_SUPPOSED_TO_HAVE_A_BADGE))

        } else if (viewModel.editedStaff?.tags?.size == 0) {
            viewModel.getTagByUidLiveData(tag.uid).observe(viewLifecycleOwner, Observer {
                onTagResolved(tag, it)
            })
        } else {
            showToast(getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_TAG_TOAST_ONE_STAFF_CAN_ONLY_HAVE_ONE_BADGE))
        }
    }

    /**
     * SUCCESS selects the server's tag, or the scanned one when data is null. A 404 still selects
     * the scanned tag after the "not known" toast. Other statuses, such as loading, are ignored,
     * so a later emission can still select.
     */
    private fun onTagResolved(tag: Tag, tagResource: Resource<Tag>) {
        when {
            tagResource.status == ResourceStatus.SUCCESS -> selectTag(tagResource.data ?: tag)

            tagResource.status == ResourceStatus.ERROR && tagResource.code == 404 -> {
                Toast.makeText(
                    context,
                    getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_TAG_TOAST_NOT_KNOWN),
                    Toast.LENGTH_SHORT).show()
                selectTag(tag)
            }
            else -> Unit
        }
    }

    /**
     * Pops the activity's back stack, not the parent fragment manager's.
     */
    private fun onNavigateBack(@Suppress("UNUSED_PARAMETER") view: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openTagEditor(view: View) {
        // Both branches add, rather than replace, the next fragment on full_screen over this one
        // and put it on the back stack, so back returns here. A null activity aborts without
        // navigating.
        if(arguments?.containsKey("TAG_EDITION") == true) {
            (activity?.supportFragmentManager ?: return).beginTransaction()
                .add(R.id.full_screen, StaffSummaryFragment().apply {
                    arguments = this@StaffTagFragment.arguments
                })
                .addToBackStack(null)
                .commit()
        } else {
            (activity?.supportFragmentManager ?: return).beginTransaction()
                .add(R.id.full_screen, StaffTagAddFragment().apply {
                    arguments = this@StaffTagFragment.arguments
                })
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * A null staff or tag list counts as zero tags. Example: one tag hides the animation,
     * placeholder layout and text and shows the tag-present image; zero does the reverse.
     */
    private fun updateEmptyState() {
        val tags = viewModel.editedStaff?.tags
        if ((tags?.size ?: 0) > 0) {
            requireView().findViewById<LottieAnimationView>(ViewIds.noTagAnimation).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(ViewIds.noTagLayout).visibility = View.GONE
            requireView().findViewById<ImageView>(ViewIds.tagPresentImage).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.noTagText).visibility = View.GONE
        } else {
            requireView().findViewById<LottieAnimationView>(ViewIds.noTagAnimation).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(ViewIds.noTagLayout).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(ViewIds.tagPresentImage).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.noTagText).visibility = View.VISIBLE
        }
    }

    /**
     * Only a successful lookup with data shows a toast; no row is added for a tag owned by someone
     * else.
     */
    private fun onTagLookupResult(tag: Tag, tagResource: Resource<AlarmSourceToastInfo>) {
        when {
            (tagResource.status == ResourceStatus.SUCCESS) -> {
                val info = tagResource.data
                info?.let {
                    // Falls back to the scanned tag's own name when the lookup gives no owner
                    // name.
                    val name = it.ownerName ?: tag.name
                    showToast(getString(R.string.TRANSLATION_NEWAPP_ERROR_TAG_ALREADY_ATTRIBUTED, name))
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.staff_tag, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The manual-entry link is only shown and wired when secure mode is on.
        if (viewModel.getIsSecureModeOn()) {
            requireView().findViewById<TextView>(ViewIds.addTagManuallyButton).apply {
                visibility = View.VISIBLE
                paintFlags = Paint.UNDERLINE_TEXT_FLAG
                setOnClickListener {
                    openAddTagDialog(it)
                }
            }
        }

        // Spinner labels come from the view model's enum labels for each level code, in tagTypes
        // order.
        val spinnerValues = tagTypes.map {
            viewModel.getEnumLabel(it.code)
        }
        val spinnerAdapter = ArrayAdapter(
            requireContext(), android.R.layout.simple_spinner_item, spinnerValues)
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        with (requireView().findViewById<Spinner>(ViewIds.tagUsageSpinner)) {
            adapter = spinnerAdapter
            (tagTypes).indexOf(viewModel.editedStaff?.tagUsage).let {
                setSelection(it, false)
            }
            onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
                override fun onItemSelected(a: AdapterView<*>?, v: View?, i: Int, l: Long) {
                    val tagType = tagTypes[i]
                    viewModel.setTagUsage(tagType)
                    with (requireView().findViewById<LinearLayout>(ViewIds.tagSection)) {
                        // The section goes INVISIBLE, keeping its space, only for LowLevel with an
                        // empty tag list. Example: switching to LowLevel while one badge is
                        // attached keeps the section visible, so that badge can still be removed.
                        visibility =
                            if (tagType != AlarmLevel.LowLevel) View.VISIBLE
                            else if (viewModel.editedStaff?.tags?.isEmpty() == true) View.INVISIBLE
                            else View.VISIBLE
                    }
                }

                override fun onNothingSelected(a: AdapterView<*>?) {}
            }
        }

        requireView().findViewById<LinearLayout>(ViewIds.tagSection).apply {
            // Applies the same visibility rule once for the state the screen opens with.
            visibility =
                if (viewModel.editedStaff?.tagUsage == AlarmLevel.LowLevel
                    && viewModel.editedStaff?.tags?.isEmpty() == true) View.INVISIBLE
                else View.VISIBLE
        }

        // Every tag the view model publishes goes through the usage and one-badge checks in
        // onCurrentTagChanged.
        viewModel.currentNfcTag.observe(viewLifecycleOwner, Observer {
            onCurrentTagChanged(it)
        })

        with(view.findViewById<View>(ViewIds.headerLayout)) {
            findViewById<TextView>(ViewIds.headerName).text = viewModel.editedStaff?.name
            // An edited staff id of -1 selects the add header; any other id selects the edit
            // header.
            findViewById<TextView>(ViewIds.headerTitle).text =
                getString(
                    if (viewModel.editedStaff?.id == -1) R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_ADD_TAG_HEADER
                    else R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_EDIT_TAG_HEADER)
            findViewById<ImageView>(ViewIds.headerIcon).setImageResource(R.drawable.icon_nfc_white)
        }

        with(requireView().findViewById<View>(ViewIds.footerLayout)) {
            findViewById<LinearLayout>(ViewIds.backButton).setOnClickListener {
                onNavigateBack(it)
            }
            findViewById<LinearLayout>(ViewIds.nextButton).setOnClickListener {
                openTagEditor(it)
            }
        }

        // The freshly inflated list is empty, so rows for already attached tags are rebuilt each
        // time the view is created.
        val tags = viewModel.editedStaff?.tags
        if((tags != null) && tags.isNotEmpty()) {
            for (tag in tags) {
                addTagView(tag)
            }
        }
        updateEmptyState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Tag entered in the manual tag dialog
        if (resultCode == 1 && requestCode == 777) {
            // Only result code 1 from the dialog's request 777 is taken; the tag is read as a
            // Serializable extra.
            val newTag = data?.getSerializableExtra("ADD_TAG_MANUALLY_DIALOG_TAG_BUNDLE") as Tag?
            newTag?.let {
                // The manual tag goes straight to selectTag and skips the usage-level and
                // one-badge checks applied to scanned tags.
                selectTag(it)
            }
        }
    }
}
