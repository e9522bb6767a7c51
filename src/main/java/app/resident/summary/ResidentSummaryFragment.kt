/*
 * Shows a read-only summary of the resident held in the shared AdminResidentViewModel and, when
 * the confirm button is pressed, saves it through the view model call that matches the fragment's
 * argument keys. onViewCreated fills the name, room, picture, phones, groups, tags, smartwatches,
 * access rights and service flags, and most sections hide themselves unless one of their argument
 * keys (CREATION_TAG, PROFIL_TAG or an edition key) is present. Data that arrives later comes as
 * LiveData: the available rooms, the phone right, the cropped picture and the save results. Every
 * save result goes through editionObserver to onSaveResult, which adds a ResidentSuccessFragment
 * on success or shows a toast on error.
 */
package app.resident.summary

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import app.admin.viewmodel.CachedViewFragment
import app.admin.viewmodel.PhoneRowBinder as PhoneCardBinder
import app.contacts.actions.GetEnumValueUseCase
import app.model2.Group
import app.model2.Location
import ch.nornetor.smartalarmv2.R
import com.google.android.flexbox.FlexboxLayout
import core.result.Resource
import core.result.ResourceStatus
import java.io.File
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.component.KoinComponent
import resident.admin.AdminResidentViewModel
import image.ImageLoader
import utils.getRealBackground as resolveColor

internal class ResidentSummaryFragment : CachedViewFragment(), KoinComponent {
    /**
     * sharedViewModel scopes the view model to the activity, so this fragment reads the same
     * resident object that the earlier screens filled in or edited.
     */
    private val viewModel: AdminResidentViewModel by sharedViewModel()
    /**
     * Passed unchanged to every phone card that populatePhones builds.
     */
    private val repository by inject<GetEnumValueUseCase>()

    /**
     * One observer instance is shared by every save call in observeEditionData, so each save path
     * ends in onSaveResult.
     */
    private val editionObserver = Observer<Resource<*>> { onSaveResult(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.resident_summary, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The cropped picture is observed only for a resident that is null or has id -1; for those,
     * the icon comes from the cropped file and not only from pictureUrl.
     */
    override fun onStart() {
        super.onStart()
        if (viewModel.adminResident == null || viewModel.adminResident?.id == -1) {
            // The observer is tied to the fragment's own lifecycle rather than viewLifecycleOwner,
            // so it runs whenever the fragment is started.
            viewModel.getCroppedFile().observe(
                this,
                Observer { file -> loadUserIcon(file) })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // PROFIL_TAG swaps the default title for the summary title. The same key later changes the
        // right button label and makes confirm return without saving.
        if (arguments?.containsKey("PROFIL_TAG") == true) {
            requireView().findViewById<TextView>(R.id.title).text =
                getString(R.string.TRANSLATION_NEWAPP_ADMIN_RESIDENT_SUMMARY_TOP_TITLE)
        }

        requireView().findViewById<TextView>(R.id.userName).text = viewModel.adminResident?.name
        requireView().findViewById<TextView>(R.id.residentFirstName).text = viewModel.adminResident?.firstName
        requireView().findViewById<TextView>(R.id.residentLastName).text = viewModel.adminResident?.lastName
        // A null or blank room name hides the whole room row instead of showing an empty label.
        var roomName = viewModel.adminResident?.roomName
        if (!roomName.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.roomName).text = roomName
        } else {
            requireView().findViewById<LinearLayout>(R.id.roomLayout).visibility = View.GONE
        }
        // Loads the stored picture when a URL exists. For a new resident, loadUserIcon may later
        // replace it with the cropped file from onStart.
        viewModel.adminResident?.pictureUrl?.let {
            ImageLoader.loadImage(requireView().findViewById(R.id.user_icon), it)
        }
        // A missing roomLocationId becomes -1, which hides the room picker container. Any other id
        // fetches the available rooms so showSelectedLabel can look up that id's name.
        val roomPickerId = viewModel.adminResident?.roomLocationId ?: -1
        if (roomPickerId != -1) {
            viewModel.getAvailableRooms(roomPickerId).observe(viewLifecycleOwner, Observer { showSelectedLabel(roomPickerId, it) })
        } else {
            requireView().findViewById<LinearLayout>(R.id.roomContainer).visibility = View.GONE
        }
        // The left button of the included heading layout pops the back stack.
        requireView().findViewById<View>(R.id.heading).findViewById<LinearLayout>(R.id.left_button_container)
            .setOnClickListener(
            this::onBackClick
        )
        val button = requireView().findViewById<View>(R.id.heading).findViewById<LinearLayout>(R.id.right_button_container)
        // The confirm label is the default; PROFIL_TAG overwrites it just below.
        button.findViewById<TextView>(R.id.button_label).text = getString(R.string.TRANSLATION_NEWAPP_NAV_CONFIRM)
        if (arguments?.containsKey("PROFIL_TAG") == true) {
            button.findViewById<TextView>(R.id.button_label).text =
                getString(R.string.TRANSLATION_NEWAPP_ADMIN_RESIDENT_SUMMARY_FINISH_BUTTON)
        }
        button.setOnClickListener(this::onFinishClick)
        // The order matters for the tag section: showTagItems and showTagList both add to tagList,
        // and showTagList runs last, so its empty-state check counts tags and smartwatches
        // together.
        observeResidentPhones()
        showTags()
        showTagItems()
        showTagList()
        showAccessItems()
        bindServiceOptions()
    }

    /**
     * Observes and displays resident phone data. Depending on the argument tags the phone section
     * is hidden, otherwise the phones are shown once the right on resident phones (object type 1071) is known.
     */
    private fun observeResidentPhones() {
        // The phone section stays visible only for CREATION_TAG, INFO_EDITION_TAG or PROFIL_TAG;
        // with none of these, both the title and the list are hidden and the right is never
        // requested.
        if (arguments?.containsKey("CREATION_TAG") != true && arguments?.containsKey("INFO_EDITION_TAG") != true && arguments?.containsKey(
                "PROFIL_TAG") != true) {
            requireView().findViewById<TextView>(R.id.phoneNumberTitle).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.resident_phones_layout).visibility = View.GONE
        } else {
            viewModel.hasRight(1071).observe(viewLifecycleOwner, Observer { populatePhones(it) })
        }
    }

    /**
     * Renders the main phone and the other phones of the resident; the cards are read-only when not authorized.
     */
    private fun populatePhones(authorized: Boolean) {
        // The right's LiveData can emit more than once, so the list is cleared first to keep cards
        // from being added twice.
        requireView().findViewById<LinearLayout>(R.id.resident_phones_layout).removeAllViews()
        viewModel.adminResident?.mainPhone?.let {
            // The true flag marks the main phone card. The last argument makes the card read-only
            // when the right is missing.
            PhoneCardBinder.addPhoneCard(layoutInflater,
                                         it,
                                         true,
                                         requireView().findViewById<LinearLayout>(R.id.resident_phones_layout),
                                         context,
                                         repository,
                                         !authorized)
        }
        viewModel.adminResident?.phoneNumbers?.forEach {
            PhoneCardBinder.addPhoneCard(layoutInflater,
                                         it,
                                         false,
                                         requireView().findViewById<LinearLayout>(R.id.resident_phones_layout),
                                         context,
                                         repository,
                                         !authorized)
        }
        // Example: no mainPhone and an empty phoneNumbers list leave childCount at 0, so the empty
        // message is shown.
        if (requireView().findViewById<LinearLayout>(R.id.resident_phones_layout).childCount == 0) {
            requireView().findViewById<TextView>(R.id.phoneNumberEmpty).visibility = View.VISIBLE
        }
    }

    private fun bindServiceOptions() {
        when {
            // Service flags are shown for CREATION_TAG, PROFIL_TAG or SETTING_EDITION_TAG.
            // Otherwise the layout becomes INVISIBLE, so it still takes up space, unlike the GONE
            // used by the other sections.
            arguments?.containsKey("CREATION_TAG") != true && arguments?.containsKey("PROFIL_TAG") != true && arguments?.containsKey(
                "SETTING_EDITION_TAG") != true -> requireView().findViewById<LinearLayout>(R.id.serviceLayout).visibility =
                View.INVISIBLE
            else -> {
                // A null resident or null flag counts as false, which shows an unchecked, faded
                // box.
                styleCheckBox(requireView().findViewById<CheckBox>(R.id.resident_service_call), viewModel.adminResident?.isServiceCall ?: false)
                styleCheckBox(requireView().findViewById<CheckBox>(R.id.resident_tamper), viewModel.adminResident?.isTamperAlarm ?: false)
                styleCheckBox(requireView().findViewById<CheckBox>(R.id.resident_limited_escort), viewModel.adminResident?.isLimitedEscort ?: false)
                styleCheckBox(requireView().findViewById<CheckBox>(R.id.resident_realtime_localization),
                              viewModel.adminResident?.isRealTimeLocalization ?: false)
                // The settings text is hidden once the flag boxes are filled in.
                requireView().findViewById<TextView>(R.id.settings).visibility = View.GONE
            }
        }
    }

    /**
     * A null file is ignored. Otherwise the file's path string is handed to the same loader used
     * for pictureUrl.
     */
    private fun loadUserIcon(pictureFile: File?) {
        pictureFile?.let {
            ImageLoader.loadImage(requireView().findViewById<ImageView>(R.id.user_icon),
                             it.toString())
        }
    }

    private fun showAccessItems() {
        // Unlike the other sections, access rights ignore the argument keys; they are hidden only
        // when the list is null or empty.
        if (viewModel.adminResident?.accessRight.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.accessTitle).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.accessList).visibility = View.GONE
            return
        } else {
            viewModel.adminResident?.let {
                it.accessRight?.let { list ->
                    list.sortedBy { it.name }
                        .forEach { item ->
                            val view =
                                layoutInflater.inflate(R.layout.switch_item,
                                                       requireView().findViewById<LinearLayout>(R.id.accessList),
                                                       false)
                            view.findViewById<ImageView>(R.id.leftIcon).setImageResource(R.drawable.icon_allowed)
                            view.findViewById<TextView>(R.id.label).text = item.name
                            // The switch is kept hidden and disabled; the row shows hasRight
                            // through the left icon chosen below instead.
                            view.findViewById<SwitchCompat>(R.id.switchView).visibility = View.GONE
                            view.findViewById<SwitchCompat>(R.id.switchView).isChecked = item.hasRight
                            view.findViewById<SwitchCompat>(R.id.switchView).isEnabled = false
                            view.findViewById<TextView>(R.id.label).setTextColor(view.context
                                                                                     .resolveColor(R.attr.textColorAccent))
                            // only access rights of type 2303 show the alarm icon
                            view.findViewById<ImageView>(R.id.alarmIcon).visibility =
                                if (item.type == 2303) View.VISIBLE else View.INVISIBLE
                            // Allowed or denied icon follows hasRight, so a right set to false
                            // shows icon_denied.
                            view.findViewById<ImageView>(R.id.leftIcon)
                                .setImageResource(if (item.hasRight) R.drawable.icon_allowed else R.drawable.icon_denied)
                            // Every access row gets the active background, whether the right is
                            // granted or not.
                            view.setBackgroundColor(view.context.resolveColor(R.attr.switch_item_active_backgroundColor))
                            requireView().findViewById<LinearLayout>(R.id.accessList).addView(view)
                        }
                }
            }
        }
    }

    private fun showTags() {
        // Group chips appear only for CREATION_TAG, GROUP_EDITION or PROFIL_TAG, and only when the
        // resident has at least one group.
        if (arguments?.containsKey("CREATION_TAG") != true && arguments?.containsKey("GROUP_EDITION") != true && arguments?.containsKey(
                "PROFIL_TAG") != true) {
            requireView().findViewById<TextView>(R.id.tagName).visibility = View.GONE
            requireView().findViewById<FlexboxLayout>(R.id.buttonList).visibility = View.GONE
            return
        }
        if (viewModel.adminResident?.groups.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tagName).visibility = View.GONE
            requireView().findViewById<FlexboxLayout>(R.id.buttonList).visibility = View.GONE
            return
        }

        // The flexbox is cleared before the chips are added, so building it again does not
        // duplicate them.
        requireView().findViewById<FlexboxLayout>(R.id.buttonList).removeAllViews()
        viewModel.adminResident?.groups?.forEach {
            addTagLabel(it)
        }
    }

    private fun showTagItems() {
        // Uses the same keys as showTagList (CREATION_TAG, TAG_EDITION, PROFIL_TAG), so both fill
        // the same tagList or both hide it.
        if (arguments?.containsKey("CREATION_TAG") != true && arguments?.containsKey(
                "TAG_EDITION") != true && arguments?.containsKey("PROFIL_TAG") != true) {
            requireView().findViewById<TextView>(R.id.tagTitle).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.tagList).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tagEmpty).visibility = View.GONE
        } else {
            viewModel.adminResident?.tags?.forEach {
                val layout =
                    layoutInflater.inflate(R.layout.tag_item, requireView().findViewById<LinearLayout>(R.id.tagList), false)
                // The base label comes from the enum lookup. For the two types below, a label "A"
                // with alarm type name "B" becomes "A (B)".
                var label = viewModel.getEnumLabel(it.type)
                // tags of these two types also show their alarm type
                if (it.type == 2939 || it.type == 2940) {
                    label += String.format(" (%s)", viewModel.getAlarmTypeName(it.alarmType))
                }
                layout.findViewById<TextView>(R.id.tagLabel).text = label
                layout.findViewById<TextView>(R.id.tagFreeText).text = it.radioId
                layout.findViewById<ImageView>(R.id.tagIcon).setImageResource(viewModel.getTagDrawable(it.type))
                layout.findViewById<ImageView>(R.id.tagActionIcon).visibility = View.GONE
                // Only the tag whose id equals mainTagId gets the visible gold star; the other
                // rows keep the layout's default for that button.
                if (it.id == viewModel.adminResident?.mainTagId) {
                    layout.findViewById<ImageView>(R.id.mainTagButton).visibility = View.VISIBLE
                    layout.findViewById<ImageView>(R.id.mainTagButton).setImageResource(R.drawable.ic_star_gold_24dp)
                }
                layout.findViewById<LinearLayout>(R.id.lostIndicator).visibility = if (it.isLost) View.VISIBLE else View.GONE
                layout.findViewById<LinearLayout>(R.id.warningIndicator).visibility =
                    if (it.isLowBattery) View.VISIBLE else View.GONE
                layout.findViewById<LinearLayout>(R.id.groupIndicator).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.tagList).addView(layout)
            }
            // This empty-state result is only temporary, because showTagList runs next and sets
            // tagEmpty again after adding the smartwatches.
            if (requireView().findViewById<LinearLayout>(R.id.tagList).childCount == 0) {
                requireView().findViewById<TextView>(R.id.tagEmpty).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tagEmpty).visibility = View.GONE
            }
        }
    }

    private fun showTagList() {
        if (arguments?.containsKey("CREATION_TAG") != true && arguments?.containsKey("TAG_EDITION") != true && arguments?.containsKey(
                "PROFIL_TAG") != true) {
            requireView().findViewById<TextView>(R.id.tagTitle).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.tagList).visibility = View.GONE
            return
        } else {
            viewModel.adminResident?.smartwatches?.forEach {
                val layout = layoutInflater.inflate(R.layout.tag_item, requireView().findViewById<LinearLayout>(R.id.tagList),
                                                    false)
                // The smartwatch type is converted to Int for the same enum lookup that tags use,
                // and the IMEI takes the place of the radio id.
                layout.findViewById<TextView>(R.id.tagLabel).text = viewModel.getEnumLabel(it.type.toInt())
                layout.findViewById<TextView>(R.id.tagFreeText).text = it.imei
                layout.findViewById<ImageView>(R.id.tagActionIcon).visibility = View.GONE
                layout.findViewById<LinearLayout>(R.id.lostIndicator).visibility = View.GONE
                layout.findViewById<LinearLayout>(R.id.warningIndicator).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.tagList).addView(layout)
            }
        }
        // The count includes the tag rows from showTagItems. Example: 2 tags and 0 smartwatches
        // give childCount 2, so the empty text is hidden.
        if (requireView().findViewById<LinearLayout>(R.id.tagList).childCount == 0) {
            requireView().findViewById<TextView>(R.id.tagEmpty).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tagEmpty).visibility = View.GONE
        }
    }

    private fun addTagLabel(tag: Group) {
        val flexbox = requireView().findViewById<FlexboxLayout>(R.id.buttonList)
        // Inflated with no parent; the FlexboxLayout sets the layout params when the view is
        // added.
        val view = View.inflate(flexbox.context, R.layout.component_label, null)
        view.findViewById<TextView>(R.id.tag_label).text = tag.name
        // tag.color must be a string that Color.parseColor accepts, such as "#RRGGBB"; any other
        // value makes it throw IllegalArgumentException.
        view.findViewById<CardView>(R.id.colorButton).setCardBackgroundColor(Color.parseColor(tag.color))
        flexbox.addView(view)
    }

    /**
     * Only a SUCCESS result with a non-null list shows the room container; loading, error or null
     * data hide it. Example: selectedId 5 and a list without id 5 show the container with an empty
     * label.
     */
    private fun showSelectedLabel(selectedId: Int, data: Resource<*>) {
        if (data.status == ResourceStatus.SUCCESS) {
            // The untyped payload is cast to a nullable list of Location so it can be searched by
            // id.
            val data = data.data as List<Location>?
            data?.run {
                requireView().findViewById<TextView>(R.id.puck_label).text = find { it.id == selectedId }?.name ?: ""
                requireView().findViewById<LinearLayout>(R.id.roomContainer).visibility = View.VISIBLE
            } ?: run {
                requireView().findViewById<LinearLayout>(R.id.roomContainer).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.roomContainer).visibility = View.GONE
        }
    }

    private fun onBackClick(view: View) {
        // Removes only the top back stack entry, returning to the previous step.
        this.activity?.supportFragmentManager?.popBackStack()
    }

    private fun onFinishClick(view: View) {
        // The save runs only on this click, and its result is observed through editionObserver.
        observeEditionData()
    }

    /**
     * Every box is disabled because this screen only displays values. The text and background
     * colors follow the active state.
     */
    private fun styleCheckBox(checkbox: CheckBox, active: Boolean) {
        checkbox.isEnabled = false
        checkbox.isChecked = active
        checkbox.setTextColor(when (active) {
                                  true -> checkbox.context.resolveColor(R.attr.textColorAccent)
                                  else -> checkbox.context.resolveColor(R.attr.textColorFaded)
                              })
        checkbox.setBackgroundColor(when (active) {
                                        true -> checkbox.context.resolveColor(R.attr.switch_item_active_backgroundColor)
                                        else -> checkbox.context.resolveColor(R.attr.switch_item_backgroundColor)
                                    })
    }

    /**
     * GROUP_EDITION is checked first; the other keys are tried in the order of the when, so only
     * the first key present decides the call. With no resident nothing happens, and with none of
     * the keys a new resident is created.
     */
    private fun observeEditionData() {
        viewModel.adminResident?.let {
            if (arguments?.containsKey("GROUP_EDITION") == true) {
                viewModel.updateResidentGroups(it).observe(viewLifecycleOwner, editionObserver)
            } else {
                when {
                    arguments?.containsKey("INFO_EDITION_TAG") == true -> {
                        // When isPreferenceFlagSet is true, a specific update runs (base info or
                        // settings); when it is false, both edition keys fall back to
                        // updateResidentInfo.
                        when (viewModel.isPreferenceFlagSet()) {
                            true -> viewModel.updateBaseInfo(it).observe(viewLifecycleOwner, editionObserver)
                            else -> viewModel.updateResidentInfo(it).observe(viewLifecycleOwner, editionObserver)
                        }
                    }
                    arguments?.containsKey("SETTING_EDITION_TAG") == true -> {
                        when (viewModel.isPreferenceFlagSet()) {
                            true -> viewModel.updateResidentSettings(it).observe(viewLifecycleOwner, editionObserver)
                            else -> viewModel.updateResidentInfo(it).observe(viewLifecycleOwner, editionObserver)
                        }
                    }
                    arguments?.containsKey("TAG_EDITION") == true -> viewModel.updateResidentTags(it).observe(viewLifecycleOwner, editionObserver)
                    arguments?.containsKey("ACCESS_EDITION") == true -> viewModel.updateResidentAccess(it)
                        .observe(viewLifecycleOwner, editionObserver)
                    arguments?.containsKey("PROFIL_TAG") == true -> {
                        // No save is made for PROFIL_TAG. The shared resident is cleared so the
                        // other fragments using this view model no longer see it, and flag 0 pops
                        // back to the "ADMIN_FRAGMENT" entry while keeping that entry.
                        viewModel.adminResident = null
                        activity?.supportFragmentManager?.popBackStack("ADMIN_FRAGMENT", 0)
                    }
                    else -> viewModel.createResident(it).observe(viewLifecycleOwner, editionObserver)
                }
            }
        }
    }

    /**
     * UPDATE is put only when arguments exist without CREATION_TAG. If arguments are null, the
     * safe call yields null, which is not equal to false, so no flag is set.
     */
    private fun onSaveResult(data: Resource<*>) {
        val bundle = Bundle()
        val fragment = ResidentSuccessFragment()
        if (arguments?.containsKey("CREATION_TAG") == false) {
            bundle.putBoolean("UPDATE", true)
        }
        fragment.arguments = bundle
        when (data.status) {
            // The success screen is added over R.id.full_screen, not replacing it, and is put on
            // the back stack as "SUCCESS_FRAGMENT".
            ResourceStatus.SUCCESS -> activity?.apply {
                supportFragmentManager
                    .beginTransaction()
                    .add(R.id.full_screen,
                         fragment)
                    .addToBackStack("SUCCESS_FRAGMENT")
                    .commit()
            }
            // An error shows the resource message as a short toast; loading and any other status
            // are ignored.
            ResourceStatus.ERROR ->
                Toast.makeText(context, data.message, Toast.LENGTH_SHORT).show()
            else -> Unit
        }
    }
}
