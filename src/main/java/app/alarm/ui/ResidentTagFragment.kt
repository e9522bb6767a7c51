/*
 * Shows and edits the NFC tags and smartwatches attached to the resident held in the shared
 * AdminResidentViewModel. Scanned tags and watches arrive as LiveData from the view model and are
 * looked up on the server. Depending on ownership, duplicates and type, each is rejected with a
 * toast or added to the resident through the view model. Where more input is needed, a dialog or
 * the alarm-type screen opens first. Results from those screens come back through onActivityResult
 * under the request codes at the end of the class. Every list change is mirrored into the
 * resident_tag_list container, and updateEmptyState is called after it to switch between the list
 * image and the empty animation.
 */
package app.alarm.ui

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.admin.viewmodel.CachedViewFragment
import app.callbacks.ViewIds
import app.logging.TagTypeResolver
import app.model2.Smartwatch
import app.model2.Tag
import app.resident.summary.ResidentSummaryFragment
import app.ui.tag.AddTagManuallyDialogFragment
import ch.nornetor.smartalarmv2.R
import com.airbnb.lottie.LottieAnimationView
import core.result.ActionResult
import core.result.ResourceStatus
import image.ImageLoader
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import resident.access2.ResidentAccessFragment
import resident.admin.AdminResidentViewModel
import java.util.Locale

class ResidentTagFragment : CachedViewFragment() {

    /**
     * Obtained with Koin's sharedViewModel, so it is scoped to the host activity and shares the
     * resident being edited with the other screens of this flow; adminResident may be null, and
     * every read below allows for that.
     */
    private val viewModel: AdminResidentViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.resident_tag, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The link for typing a tag in by hand is shown only when the view model requires a PIN;
        // otherwise it keeps its layout visibility.
        if (viewModel.isPinRequired()) {
            requireView().findViewById<TextView>(ViewIds.resident_tag_add_manually).run {
                visibility = View.VISIBLE
                paintFlags = Paint.UNDERLINE_TEXT_FLAG

                setOnClickListener {
                    val fragm = AddTagManuallyDialogFragment().apply {
                        arguments = Bundle().apply {
                            // The person-type value is passed through unchanged for the dialog to
                            // read.
                            putInt("ADD_TAG_MANUALLY_DIALOG_PERSON_TYPE", 2822)
                        }
                        // The dialog reports back to this fragment's onActivityResult with
                        // REQUEST_ADD_MANUALLY, where the returned tag goes through the same
                        // checks as a scanned one.
                        setTargetFragment(this@ResidentTagFragment, REQUEST_ADD_MANUALLY)
                    }
                    fragm.show(parentFragmentManager, "AddTagManuallyDialog")
                }
            }
        }

        // A scanned tag is looked up on the server; an unknown one (404) is still attached as scanned
        viewModel.getCurrentNfcTag().observe(viewLifecycleOwner) { nfcTag ->
            viewModel.getTagByUid(nfcTag.uid).observe(viewLifecycleOwner) { result ->
                val tag = when (result.status) {
                    // A successful lookup with no body still proceeds, using the tag as scanned.
                    ResourceStatus.SUCCESS -> {
                        result.data ?: nfcTag
                    }
                    // Only a 404 lets an unknown tag through; any other error code, and any status
                    // other than SUCCESS or ERROR, drops the scan without a message.
                    ResourceStatus.ERROR -> {
                        when (result.code) {
                            404 -> {
                                Toast.makeText(context, getString(R.string.TRANSLATION_NEWAPP_ADMIN_RESIDENT_TAG_TOAST_NOT_KNOWN), Toast.LENGTH_SHORT).show()
                                nfcTag
                            }
                            else -> return@observe
                        }
                    }
                    else -> return@observe
                }
                attachTag(tag)
            }

        }
        // Each emitted watch starts a server lookup; every new emission adds another observer on
        // that lookup's LiveData for the view's lifetime.
        viewModel.getCurrentNfcSmartwatch().observe(viewLifecycleOwner) { nfcSm ->
            viewModel.getSmartwatchByUid(nfcSm.uid).observe(viewLifecycleOwner) { result ->
                val smartwatch = when (result.status) {
                    ResourceStatus.SUCCESS -> {
                        // A watch that is found but owned by another resident is refused with its
                        // display name. An owner of -1 is treated as unowned and passes this
                        // check.
                        val watch = result.data ?: return@observe
                        if (watch.owner != -1L) {
                            val watchOwnerId = watch.owner.toInt()
                            if (watchOwnerId != viewModel.adminResident?.id) {
                                val msg = String.format(getString(R.string.TRANSLATION_NEWAPP_ERROR_TAG_ALREADY_ATTRIBUTED), watch.displayName)
                                showToast(msg)
                                return@observe
                            }
                        }
                        // Stops when the watch is already in the resident's list, and also when
                        // that list is null, because null != false is true.
                        if (viewModel.adminResident?.smartwatches?.contains(watch) != false) {
                            return@observe
                        }
                        watch
                    }
                    // The server does not know a 404 watch, so a new Smartwatch carrying only the
                    // scanned uid is attached instead.
                    ResourceStatus.ERROR -> when (result.code) {
                        404 -> {
                            Smartwatch(uid = nfcSm.uid)
                        }
                        else -> return@observe
                    }
                    else -> return@observe
                }
                attachSmartwatch(smartwatch)
            }
        }
        (requireView().findViewById<View>(ViewIds.resident_tag_header).findViewById<View>(ViewIds.header_title) as TextView).text = viewModel.adminResident?.name
        (requireView().findViewById<View>(ViewIds.resident_tag_header).findViewById<View>(ViewIds.header_subtitle) as TextView).text = getString(if (viewModel.adminResident?.id == -1) R.string.TRANSLATION_NEWAPP_RESIDENT_TAG_ADD else R.string.TRANSLATION_NEWAPP_RESIDENT_EDIT_TAGS_HEADER)
        (requireView().findViewById<View>(ViewIds.resident_tag_header).findViewById<View>(ViewIds.header_icon) as ImageView).setImageResource(R.drawable.icon_nfc_white)
        (requireView().findViewById<View>(ViewIds.resident_tag_footer).findViewById<View>(ViewIds.footer_back) as LinearLayout).setOnClickListener {
            // Back pops the activity's back stack, returning to whatever screen added this one.
            activity?.supportFragmentManager?.popBackStack()
        }
        (requireView().findViewById<View>(ViewIds.resident_tag_footer).findViewById<View>(ViewIds.footer_next) as LinearLayout).setOnClickListener {
            val f: Fragment
            val args = arguments
            // With "TAG_EDITION" in the arguments the flow goes on to the summary; otherwise it
            // goes on to the access step. The same arguments bundle is handed on in both cases.
            f = if (args != null && args.containsKey("TAG_EDITION")) {
                ResidentSummaryFragment()
            } else {
                ResidentAccessFragment()
            }
            val fm = activity?.supportFragmentManager ?: return@setOnClickListener
            f.arguments = arguments
            // The next screen is added over R.id.full_screen, not replaced, so this fragment stays
            // under it and back returns here.
            fm.beginTransaction()
                .add(R.id.full_screen, f)
                .addToBackStack(null)
                .commit()
        }

        // Builds the initial rows from the resident's current lists, tags first and then
        // smartwatches.
        viewModel.adminResident?.tags?.forEach(this::addTagRow)
        viewModel.adminResident?.smartwatches?.forEach(this::addSmartwatchRow)
        updateEmptyState()
    }

    /**
     * Rebuilds the whole list from the view model after any change that can affect more than one
     * row, such as a deletion or a change of main tag.
     */
    private fun refreshTags() {
        val tagsWrapper = requireView().findViewById<LinearLayout>(ViewIds.resident_tag_list)

        tagsWrapper.removeAllViews()

        viewModel.adminResident?.tags?.forEach(this::addTagRow)
        viewModel.adminResident?.smartwatches?.forEach(this::addSmartwatchRow)
        updateEmptyState()
    }

    private fun updateEmptyState() {
        // Counts tags plus watches, with a missing list counting as zero; for example, 0 tags and
        // 1 watch gives 1, so the list image shows and the empty views hide.
        val hasItems = (viewModel.adminResident?.tags?.size ?: 0) + (viewModel.adminResident?.smartwatches?.size ?: 0) > 0
        if (hasItems) {
            requireView().findViewById<LottieAnimationView>(ViewIds.tag_empty_animation).visibility = View.GONE
            requireView().findViewById<View>(ViewIds.tag_empty_layout).visibility = View.GONE
            requireView().findViewById<ImageView>(ViewIds.tag_list_image).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tag_empty_text).visibility = View.GONE

        } else {
            requireView().findViewById<LottieAnimationView>(ViewIds.tag_empty_animation).visibility = View.VISIBLE
            requireView().findViewById<View>(ViewIds.tag_empty_layout).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(ViewIds.tag_list_image).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.tag_empty_text).visibility = View.VISIBLE
        }
    }

    /**
     * The selector is given the tag and request code 1. Any non-smartwatch request code that
     * returns result 1 is read for "ALARM_TYPE_SELECTOR_TAG", and that tag is then added directly.
     */
    private fun openAlarmTypeSelector(tag: Tag) {
        val frag = AlarmTypeFragment().apply {
            setTargetFragment(this@ResidentTagFragment, 1)
            arguments = Bundle().apply {
                putSerializable("ALARM_TYPE_SELECTOR_TAG", tag)
            }
        }
        activity?.supportFragmentManager?.let {
            it.beginTransaction()
                .add(R.id.full_screen, frag)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * A watch with an empty IMEI opens the IMEI dialog first. The dialog's result re-enters this
     * method through onActivityResult, and the row is added only after the view model reports
     * success.
     */
    private fun attachSmartwatch(smartwatch: Smartwatch) {
        if (smartwatch.imei == "") {
            showAddImeiDialog(smartwatch)
        } else {
            val status = viewModel.addSmartwatch(requireContext(), smartwatch)
            handleResultOrError(status) {
                addSmartwatchRow(smartwatch)
            }
        }
    }

    private fun addSmartwatchRow(smartwatch: Smartwatch) {
        val tagsWrapper = requireView().findViewById<LinearLayout>(ViewIds.resident_tag_list)
        val wrapper = layoutInflater.inflate(R.layout.tag_item, tagsWrapper, false)
        // Both branches read the label from the watch's own type; the second puts the same label
        // in brackets after it.
        val type = if (smartwatch.type == -1L) {
            val currentSmartwatchType = viewModel.getEnumLabel(smartwatch.type.toInt())
            currentSmartwatchType
        } else {
            val currentSmartwatchType = viewModel.getEnumLabel(smartwatch.type.toInt())
            val currentTag = viewModel.getEnumLabel(smartwatch.type.toInt())
            "$currentSmartwatchType ($currentTag)"
        }
        wrapper.findViewById<TextView>(ViewIds.tag_item_type).text = type

        // Low battery is set INVISIBLE rather than GONE, so the row keeps its space, and the
        // battery block is always shown for watches.
        wrapper.findViewById<LinearLayout>(ViewIds.tag_item_low_battery).visibility = View.INVISIBLE
        wrapper.findViewById<LinearLayout>(ViewIds.tag_item_battery).visibility = View.VISIBLE
        wrapper.findViewById<ImageView>(ViewIds.tag_item_battery_icon).setImageResource(getBatteryIconRes(smartwatch.battery))
        // Negative levels show no text, and getBatteryIconRes maps them to the unknown icon.
        wrapper.findViewById<TextView>(ViewIds.tag_item_battery_text).text = if (smartwatch.battery >= 0) "${smartwatch.battery}%" else ""
        wrapper.findViewById<LinearLayout>(ViewIds.tag_item_lost).visibility = if (smartwatch.isLost) View.VISIBLE else View.GONE

        wrapper.findViewById<TextView>(ViewIds.tag_item_id).text = smartwatch.imei.uppercase(Locale.ENGLISH)
        val imageView = wrapper.findViewById<ImageView>(ViewIds.tag_item_badge_icon)
        ImageLoader.loadImage(imageView, smartwatch.pictureUri)

        (wrapper.findViewById<ImageView>(ViewIds.tag_item_delete).parent as View).visibility = View.VISIBLE
        wrapper.findViewById<ImageView>(ViewIds.tag_item_delete).setOnClickListener {
            // Unlike tag rows, only this row is removed from the container, and only when the view
            // model confirms the removal; the other rows stay as they are.
            val removed = viewModel.removeSmartwatch(smartwatch)

            if (removed) {
                tagsWrapper.removeView(wrapper)
                updateEmptyState()
            }
        }

        // Watches never show the main-tag star.
        wrapper.findViewById<ImageView>(ViewIds.tag_item_main).visibility = View.GONE
        tagsWrapper.addView(wrapper)
        updateEmptyState()
    }

    /**
     * Decides what happens to a scanned or typed-in tag. A missing resident or list, or a tag
     * already in the list, gives the "already attributed to self" toast. A tag owned by another
     * resident gives a toast with the owner's name. Any other tag is added, after an alarm-type
     * choice for the two resolved types checked below.
     */
    private fun attachTag(tag: Tag) {
        val adminResident = viewModel.adminResident
        val tags = adminResident?.tags
        if (adminResident == null || tags == null || tags.contains(tag)) {
            showToast(getString(R.string.TRANSLATION_NEWAPP_ERROR_TAG_ALREADY_SELF_ATTRIBUTED))
        } else {
            // An owner id of -1 means unowned, and an owner equal to this resident's id is not
            // foreign.
            var tagOwned = tag.ownerId != -1 && adminResident.id != tag.ownerId

            if (tagOwned || tags.contains(tag)) {
                // Tag belongs to someone else: tell the user who owns it
                viewModel.getAlarmSourceToastInfo(tag.uid).removeObservers(viewLifecycleOwner)
                viewModel.getAlarmSourceToastInfo(tag.uid).observe(viewLifecycleOwner) { result ->
                    if (result.status == ResourceStatus.SUCCESS) {
                        val alarmSource = result.data ?: return@observe
                        val ownerName = alarmSource.ownerName
                        // Falls back to the tag's own name when the server gives no owner name.
                        showToast(getString(R.string.TRANSLATION_NEWAPP_ERROR_TAG_ALREADY_ATTRIBUTED, ownerName ?: tag.name))
                    }
                }
            } else {
                if (!tags.contains(tag)) {
                    // These two resolved types need an alarm type before they can be added, so the
                    // selector opens; its result is added in onActivityResult without passing
                    // through these ownership checks again.
                    val resolvedType = TagTypeResolver.getTagType(tag.radioId)
                    if (resolvedType == 2939 || resolvedType == 2940) {
                        openAlarmTypeSelector(tag)
                    } else {
                        val status = viewModel.addTag(requireContext(), tag)
                        handleResultOrError(status) {
                            addTagRow(tag)
                        }
                    }
                }
            }
        }
    }

    /**
     * Tags with type -1 get a copy whose type comes from their radio id. The row, the delete
     * action and the star all use that copy, while the caller's tag object is left unchanged.
     */
    private fun addTagRow(tag: Tag) {
        val type = if (tag.type != -1) {
            tag
        } else {
            tag.copy(type = TagTypeResolver.getTagType(tag.radioId))
        }
        val tagsWrapper = requireView().findViewById<LinearLayout>(ViewIds.resident_tag_list)
        val wrapper = layoutInflater.inflate(R.layout.tag_item, tagsWrapper, false)
        // For the two types that carry an alarm type, the label takes the form "type label (alarm
        // type name)"; all other types show the type label only.
        val label = if (type.type != 2939 && type.type != 2940) {
            viewModel.getEnumLabel(type.type)
        } else {
            val currentTagType = viewModel.getEnumLabel(type.type)
            val currentTag = viewModel.getAlarmTypeName(type.alarmType)
            "$currentTagType ($currentTag)"
        }
        wrapper.findViewById<TextView>(ViewIds.tag_item_type).text = label

        wrapper.findViewById<LinearLayout>(ViewIds.tag_item_low_battery).visibility = if (type.isLowBattery) View.VISIBLE else View.GONE
        wrapper.findViewById<LinearLayout>(ViewIds.tag_item_lost).visibility = if (type.isLost) View.VISIBLE else View.GONE
        wrapper.findViewById<LinearLayout>(ViewIds.tag_item_battery).visibility = View.GONE

        wrapper.findViewById<TextView>(ViewIds.tag_item_id).text = type.radioId.uppercase(Locale.ENGLISH)
        wrapper.findViewById<ImageView>(ViewIds.tag_item_badge_icon).setImageResource(viewModel.getTagDrawable(type.type))

        (wrapper.findViewById<ImageView>(ViewIds.tag_item_delete).parent as View).visibility = View.VISIBLE
        wrapper.findViewById<ImageView>(ViewIds.tag_item_delete).setOnClickListener {
            // A successful removal rebuilds all rows rather than only this one.
            if (viewModel.removeTag(type)) {
                refreshTags()
            }
        }

        val confidenceImageView = wrapper.findViewById<ImageView>(ViewIds.tag_item_main)
        // The star is shown only for tags the view model treats as admin tags; the others keep its
        // space as INVISIBLE.
        confidenceImageView.visibility = if (viewModel.isAdminTag(type)) View.VISIBLE else View.INVISIBLE
        // The resident's main tag gets the gold star and no click handler. Every other tag gets a
        // grey star that passes this tag's id to setTagType and rebuilds the list, so the gold
        // star moves to the chosen row.
        if (viewModel.adminResident?.mainTagId == type.id) {
            confidenceImageView.setImageResource(R.drawable.ic_star_gold_24dp)
        } else {
            confidenceImageView.setImageResource(R.drawable.ic_star_grey_24dp)
            // The word next to the star follows the star's visibility; it is set only on the
            // grey-star branch.
            wrapper.findViewById<View>(ViewIds.tag_item_main_word).visibility = confidenceImageView.visibility
            confidenceImageView.setOnClickListener {
                viewModel.setTagType(type.id)
                refreshTags()
            }
        }


        tagsWrapper.addView(wrapper)
        updateEmptyState()
    }

    private fun showAddImeiDialog(smartwatch: Smartwatch) {
        val fragm = AddImeiDialog().apply {
            arguments = Bundle().apply {
                putSerializable("SMARTWATCH_DATA", smartwatch)
            }
            // The dialog returns the watch, now with an IMEI, under "SMARTWATCH_DATA" and
            // REQUEST_ADD_SMARTWATCH.
            setTargetFragment(this@ResidentTagFragment, REQUEST_ADD_SMARTWATCH)
        }
        fragm.show(parentFragmentManager, "AddImeiDialog")
    }

    private fun showToast(message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

    /**
     * On success the row is added through the callback; otherwise the error text from the
     * ActionResult is toasted, and the list is left unchanged.
     */
    private fun handleResultOrError(status: ActionResult, onSuccess: () -> Unit) {
        if (status.isSuccess) {
            onSuccess.invoke()
        } else {
            showToast(status.errorResources!!)
        }
    }

    /**
     * Rounds down to the nearest ten, so 57 gives level_50 and 9 gives level_0. Exactly 100 has
     * its own icon, and anything below 0 or above 100 gives the unknown icon.
     */
    private fun getBatteryIconRes(batteryLevel: Int): Int {
        return when (batteryLevel) {
            in 0..9 -> R.drawable.ic_battery_level_0
            in 10..19 -> R.drawable.ic_battery_level_10
            in 20..29 -> R.drawable.ic_battery_level_20
            in 30..39 -> R.drawable.ic_battery_level_30
            in 40..49 -> R.drawable.ic_battery_level_40
            in 50..59 -> R.drawable.ic_battery_level_50
            in 60..69 -> R.drawable.ic_battery_level_60
            in 70..79 -> R.drawable.ic_battery_level_70
            in 80..89 -> R.drawable.ic_battery_level_80
            in 90..99 -> R.drawable.ic_battery_level_90
            100 -> R.drawable.ic_battery_level_100
            else -> R.drawable.ic_battery_level_unknown
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 is acted on; any other result code leaves the resident untouched.
        if (resultCode == 1) {
            if (requestCode == REQUEST_ADD_SMARTWATCH) {
                // The returned watch goes back through attachSmartwatch, so its IMEI is checked
                // again before the watch is added.
                data?.extras?.takeIf { it.containsKey("SMARTWATCH_DATA") }?.let { bundle ->
                    val smartwatch = bundle.getSerializable("SMARTWATCH_DATA") as Smartwatch?
                    if (smartwatch != null) {
                        attachSmartwatch(smartwatch)
                    }
                }
            } else {
                // Every request code except REQUEST_ADD_SMARTWATCH lands here, including
                // REQUEST_ADD_MANUALLY. This branch acts only when the extras hold
                // "ALARM_TYPE_SELECTOR_TAG".
                data?.extras?.takeIf { it.containsKey("ALARM_TYPE_SELECTOR_TAG") }?.let { bundle ->
                    val alarmTag = bundle.getSerializable("ALARM_TYPE_SELECTOR_TAG") as Tag?
                    if (alarmTag != null) {
                        val status = viewModel.addTag(requireContext(), alarmTag)
                        handleResultOrError(status) {
                            addTagRow(alarmTag)
                        }
                    }
                }
            }

            // The manually entered tag is read from the intent's extras and then passed through
            // attachTag's duplicate and ownership checks.
            if (requestCode == REQUEST_ADD_MANUALLY) {
                val customTag = data?.getSerializableExtra("ADD_TAG_MANUALLY_DIALOG_TAG_BUNDLE") as Tag?
                if (customTag != null) {
                    attachTag(customTag)
                }
            }
        }
    }

    /**
     * Request codes that route dialog results in onActivityResult; the alarm-type selector uses
     * the literal 1 instead of a named code.
     */
    private val REQUEST_ADD_MANUALLY = 777
    private val REQUEST_ADD_SMARTWATCH = 5115

}
