/*
 * Shows a read-only summary of the visitor held in the shared VisitorDetailViewModel and, when
 * confirmed, sends the change that matches the fragment's argument keys. onViewCreated fills the
 * header and the navigation bar, then each populate/bind method checks which keys are present
 * (CREATION_TAG, INFO_EDITION_TAG, TAG_EDITION, ACCESS_EDITION, SETTING_EDITION_TAG,
 * EDITION_ESCORTED_RESIDENT, PROFIL_TAG) to decide whether its section is shown. The confirm
 * button calls loadSummary, which picks one view-model call and observes its LiveData with
 * resultObserver. handleResult then pushes the success screen on success or shows a toast on
 * error.
 */
package app.visitor5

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
import androidx.lifecycle.Observer
import app.admin.viewmodel.CachedViewFragment
import app.admin.viewmodel.PhoneCardBinder
import app.callbacks.ViewIds
import app.contacts.actions.GetEnumValueUseCase
import app.util.ImageLoader.loadImage
import utils.AttributeUtils.resolveColor as resolveColorAttr
import app.visitor5.VisitorSuccessFragment as SuccessFragment
import app.visitor2.VisitorDetailViewModel
import core.result.Resource
import core.result.ResourceStatus
import java.io.File
import ch.nornetor.smartalarmv2.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.component.KoinComponent

class VisitorSummaryFragment : CachedViewFragment(), KoinComponent {

    /**
     * Obtained through Koin's sharedViewModel, so it is scoped to the activity and holds the
     * visitor built by the earlier screens. Every section reads viewModel.visitor at the moment it
     * runs.
     */
    private val viewModel: VisitorDetailViewModel by sharedViewModel()

    /**
     * Used here only to be passed on to PhoneCardBinder.addPhoneCard for each phone card.
     */
    private val sessionStore: GetEnumValueUseCase by inject()

    // Un seul observateur, réutilisé pour chaque enregistrement
    private val resultObserver = Observer<Resource<*>> { result -> handleResult(result) }

    /**
     * Only inflates the layout; all binding happens in onViewCreated, where requireView() is
     * available.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.visitor_summary, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Header and navigation are set first, then each section. Every section looks up its views
     * through requireView(), so none of them can run before the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the PROFIL_TAG mode replaces the title; in every other mode the layout's own title
        // stays.
        if (arguments?.containsKey("PROFIL_TAG") == true) {
            requireView().findViewById<TextView>(ViewIds.summary_title).text =
                getString(R.string.TRANSLATION_NEWAPP_ADMIN_VISITOR_SUMMARY_TITLE)
        }
        // When there is no visitor, the text is set to null and the name field shows empty.
        requireView().findViewById<TextView>(ViewIds.visitor_name).text = viewModel.visitor?.name
        // The optional block and its text are always hidden on this screen.
        requireView().findViewById<LinearLayout>(ViewIds.summary_optional_layout).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.summary_optional_text).visibility = View.GONE

        // The stored picture is loaded only when the visitor has a URL; a photo picked for a new
        // visitor arrives later through onStart.
        val imageLoader = viewModel.visitor?.pictureUrl
        if (imageLoader != null) {
            val view = requireView().findViewById<ImageView>(ViewIds.user_icon)
            loadImage(view, imageLoader)
        }

        // Back pops a single back-stack entry and saves nothing.
        requireView().findViewById<View>(ViewIds.summary_navigation).findViewById<LinearLayout>(ViewIds.navigation_back_button)
            .setOnClickListener(::onCloseClicked)
        // Default confirm label; the PROFIL_TAG branch below overwrites it with the finish label.
        requireView().findViewById<View>(ViewIds.summary_navigation).findViewById<LinearLayout>(ViewIds.navigation_confirm_button)
            .findViewById<TextView>(ViewIds.navigation_confirm_text).text =
            getString(R.string.TRANSLATION_NEWAPP_NAV_CONFIRM)
        if (arguments?.containsKey("PROFIL_TAG") == true) {
            requireView().findViewById<View>(ViewIds.summary_navigation).findViewById<LinearLayout>(ViewIds.navigation_confirm_button)
                .findViewById<TextView>(ViewIds.navigation_confirm_text).text =
                getString(R.string.TRANSLATION_NEWAPP_ADMIN_VISITOR_SUMMARY_BUTTON_FINISH)
        }
        // Whatever the label, confirm always goes through onFinishClicked and loadSummary.
        requireView().findViewById<View>(ViewIds.summary_navigation).findViewById<LinearLayout>(ViewIds.navigation_confirm_button)
            .setOnClickListener(::onFinishClicked)

        // Each section decides on its own, from the argument keys, whether it is filled or hidden.
        populatePhones()
        populateTags()
        populateAccessList()
        bindVisitorFlags()
        populateResidentSelection()
    }

    /**
     * Runs only for a visitor that is not yet saved (null or id -1), and watches the cropped file
     * so that a newly picked photo replaces the icon.
     */
    override fun onStart() {
        super.onStart()
        if (viewModel.visitor == null || viewModel.visitor?.id == -1)
            viewModel.getCroppedFile().observe(this) { logoUrl -> onUserIconChanged(logoUrl) }
    }

    /**
     * A null file leaves the current icon unchanged; otherwise the file path string is loaded into
     * the same ImageView used for pictureUrl.
     */
    private fun onUserIconChanged(file: File?) {
        if (file != null) {
            val view = requireView().findViewById<ImageView>(ViewIds.user_icon)
            file.toString().let { loadImage(view, it) }
        }
    }

    /**
     * Pops only the top entry, which returns to the previous step.
     */
    private fun onCloseClicked(v: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun onFinishClicked(v: View) {
        loadSummary()
    }

    /**
     * The success fragment is prepared before the status is checked. UPDATE is set only when
     * arguments exist without CREATION_TAG; with null arguments, containsKey gives null, null ==
     * false is false, so no UPDATE flag is added.
     */
    private fun handleResult(result: Resource<*>) {
        val successFragment = SuccessFragment()
        val arguments = Bundle()
        if (this.arguments?.containsKey("CREATION_TAG") == false)
            arguments.putBoolean("UPDATE", true)
        successFragment.arguments = arguments

        when (result.status) {
            // add (not replace) puts the success screen over R.id.full_screen, so this fragment
            // stays beneath it, under the back-stack name "SUCCESS_FRAGMENT".
            ResourceStatus.SUCCESS -> {
                activity?.supportFragmentManager?.beginTransaction()
                    ?.add(R.id.full_screen, successFragment)
                    ?.addToBackStack("SUCCESS_FRAGMENT")
                    ?.commit()
            }

            // The resource's message is shown as-is; any status other than SUCCESS or ERROR is
            // ignored.
            ResourceStatus.ERROR -> {
                Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
            }

            else -> Unit
        }
    }

    /**
     * With no visitor, nothing is sent. The branches are tested in order and the first match wins:
     * arguments holding both TAG_EDITION and ACCESS_EDITION trigger only updateVisitorTags.
     */
    private fun loadSummary() {
        viewModel.visitor?.let { visitor ->
            val liveData = when {
                // In both edition modes, isPictureEnabled selects which view-model update is used,
                // and updateVisitorInfos is the fallback.
                arguments?.containsKey("INFO_EDITION_TAG") == true -> {
                    if (viewModel.isPictureEnabled)
                        viewModel.updateVisitorBaseInfo(visitor)
                    else
                        viewModel.updateVisitorInfos(visitor)
                }
                arguments?.containsKey("SETTING_EDITION_TAG") == true -> {
                    if (viewModel.isPictureEnabled)
                        viewModel.updateVisitorSettings(visitor)
                    else
                        viewModel.updateVisitorInfos(visitor)
                }
                arguments?.containsKey("TAG_EDITION") == true -> {
                    viewModel.updateVisitorTags(visitor)
                }
                arguments?.containsKey("ACCESS_EDITION") == true -> {
                    // Access edition goes through getAccessRights, and its LiveData is observed
                    // like the other calls.
                    viewModel.getAccessRights(visitor)
                }
                // Profile mode sends nothing. It clears the shared visitor and pops back to the
                // "ADMIN_FRAGMENT" entry (flag 0 keeps that entry), then returns so that no
                // observer is attached.
                arguments?.containsKey("PROFIL_TAG") == true -> {
                    viewModel.visitor = null
                    activity?.supportFragmentManager?.popBackStack("ADMIN_FRAGMENT", 0)
                    return
                }
                // Reached by any mode not matched above that lacks EDITION_ESCORTED_RESIDENT. With
                // null arguments, containsKey gives null, null != true holds, so a new visitor is
                // created.
                arguments?.containsKey("EDITION_ESCORTED_RESIDENT") != true -> {
                    viewModel.createVisitor(visitor)
                }
                // Only escorted-resident edition gets here; isPictureEnabled again decides between
                // the residents update and updateVisitorInfos.
                viewModel.isPictureEnabled -> {
                    viewModel.updateVisitorVisitedResidents(visitor)
                }
                else -> {
                    viewModel.updateVisitorInfos(visitor)
                }
            }
            // The one resultObserver is attached to whichever LiveData was chosen, tied to
            // viewLifecycleOwner so it stops when the view is destroyed.
            liveData.observe(viewLifecycleOwner, resultObserver)
        }
    }

    /**
     * Phones are shown for creation, info edition and profile; in other modes the title and the
     * list are hidden.
     */
    private fun populatePhones() {
        if (arguments?.containsKey("CREATION_TAG") == true
            || arguments?.containsKey("INFO_EDITION_TAG") == true
            || arguments?.containsKey("PROFIL_TAG") == true
        ) {
            // Les numéros sont affichés une fois le droit 1071 connu
            viewModel.hasRight(1071).observe(viewLifecycleOwner) { granted ->
                requireView().findViewById<LinearLayout>(ViewIds.visitor_phones_layout).removeAllViews()
                // The list is cleared on each hasRight emission before it is rebuilt, so repeated
                // emissions do not duplicate cards. The main phone comes first with true, the
                // other numbers follow with false, and the inverted grant is passed as the last
                // argument.
                viewModel.visitor?.mainPhone?.let { phone ->
                    PhoneCardBinder.addPhoneCard(
                        layoutInflater,
                        phone,
                        true,
                        requireView().findViewById<LinearLayout>(ViewIds.visitor_phones_layout),
                        context,
                        sessionStore,
                        !granted
                    )
                }
                viewModel.visitor?.phoneNumbers?.forEach { phone ->
                    PhoneCardBinder.addPhoneCard(
                        layoutInflater,
                        phone,
                        false,
                        requireView().findViewById<LinearLayout>(ViewIds.visitor_phones_layout),
                        context,
                        sessionStore,
                        !granted
                    )
                }
                // The empty message is shown only when neither a main phone nor any extra number
                // produced a card.
                if (requireView().findViewById<LinearLayout>(ViewIds.visitor_phones_layout).childCount == 0) {
                    requireView().findViewById<TextView>(ViewIds.visitor_phones_empty).visibility = View.VISIBLE
                }
            }
        } else {
            requireView().findViewById<TextView>(ViewIds.visitor_phones_title).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.visitor_phones_layout).visibility = View.GONE
        }
    }

    /**
     * Tags are shown for creation, tag edition and profile; the visitor carries at most one tag,
     * so at most one card is added.
     */
    private fun populateTags() {
        if (arguments?.containsKey("CREATION_TAG") == true
            || arguments?.containsKey("TAG_EDITION") == true
            || arguments?.containsKey("PROFIL_TAG") == true
        ) {
            viewModel.visitor?.tag?.let { tag ->
                val tagView = layoutInflater.inflate(
                    R.layout.tag_item, requireView().findViewById(ViewIds.visitor_tags_layout), false
                )
                // The label and the icon both come from the view model, resolved from tag.type.
                tagView.findViewById<TextView>(ViewIds.tag_item_type).text =
                    viewModel.getEnumLabel(tag.type)
                tagView.findViewById<TextView>(ViewIds.tag_item_radio_id).text = tag.radioId
                tagView.findViewById<ImageView>(ViewIds.tag_item_icon).setImageResource(
                    viewModel.getTagDrawable(tag.type)
                )
                // The secondary icon and the extra row are always hidden; the lost and low-battery
                // rows follow the tag's flags.
                tagView.findViewById<ImageView>(ViewIds.tag_item_secondary_icon).visibility = View.GONE
                tagView.findViewById<LinearLayout>(ViewIds.tag_item_extra_layout).visibility = View.GONE
                tagView.findViewById<LinearLayout>(ViewIds.tag_item_lost_layout).visibility =
                    if (tag.isLost) View.VISIBLE else View.GONE
                tagView.findViewById<LinearLayout>(ViewIds.tag_item_battery_layout).visibility =
                    if (tag.isLowBattery) View.VISIBLE else View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.visitor_tags_layout).addView(tagView)
            }
            // With no tag, no card was added, so the empty message appears.
            if (requireView().findViewById<LinearLayout>(ViewIds.visitor_tags_layout).childCount == 0) {
                requireView().findViewById<TextView>(ViewIds.visitor_tags_empty).visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<TextView>(ViewIds.visitor_tags_title).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.visitor_tags_layout).visibility = View.GONE
        }
    }

    /**
     * Access rights are shown for creation, access edition and profile; in other modes the title
     * and the list are hidden.
     */
    private fun populateAccessList() {
        if (arguments?.containsKey("CREATION_TAG") == true
            || arguments?.containsKey("ACCESS_EDITION") == true
            || arguments?.containsKey("PROFIL_TAG") == true
        ) {
            // A null or empty list adds no rows, and this section has no empty message.
            if (!viewModel.visitor?.accessRight.isNullOrEmpty()) {
                // Sorted by name with compareValues, which places null names first when names are
                // nullable.
                viewModel.visitor?.accessRight?.sortedWith { o1, o2 ->
                    compareValues(o1.name, o2.name)
                }?.forEach { access ->
                    layoutInflater.inflate(
                        R.layout.switch_item,
                        requireView().findViewById(ViewIds.visitor_access_layout),
                        false
                    ).also { switch ->
                        (switch?.findViewById<ImageView>(ViewIds.switch_item_icon))?.setImageResource(R.drawable.icon_allowed)
                        (switch?.findViewById<TextView>(ViewIds.switch_item_text))?.text = access.name
                        // The switch is hidden but still receives the checked and disabled state;
                        // what the user sees is the icon set below.
                        switch.findViewById<SwitchCompat>(ViewIds.switch_item_switch).visibility = View.GONE
                        switch.findViewById<SwitchCompat>(ViewIds.switch_item_switch).isChecked = access.hasRight
                        switch.findViewById<SwitchCompat>(ViewIds.switch_item_switch).isEnabled = false
                        // Each row uses the accent text colour, whatever the right.
                        switch.findViewById<TextView>(ViewIds.switch_item_text).setTextColor(
                            resolveColorAttr(switch.context, R.attr.textColorAccent)
                        )
                        // l'indicateur n'est visible que pour le type d'accès 2303
                        switch.findViewById<ImageView>(ViewIds.switch_item_indicator).visibility =
                            if (access.type == 2303)
                                View.VISIBLE
                            else View.INVISIBLE
                        // Replaces the allowed icon set above: a right with hasRight false gets
                        // the denied icon.
                        switch.findViewById<ImageView>(ViewIds.switch_item_icon).setImageResource(
                            if (!access.hasRight) R.drawable.icon_denied
                            else R.drawable.icon_allowed
                        )
                        // Every row gets the active background, even when the right is denied.
                        switch.setBackgroundColor(
                            resolveColorAttr(switch.context, R.attr.switch_item_active_backgroundColor)
                        )
                        // Rows are added in the sorted order.
                        requireView().findViewById<LinearLayout>(ViewIds.visitor_access_layout).addView(switch)
                    }
                }
            }
        } else {
            requireView().findViewById<TextView>(ViewIds.visitor_access_title).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.visitor_access_layout).visibility = View.GONE
        }
    }

    /**
     * Residents are shown for creation, escorted-resident edition and profile; in other modes the
     * method returns without touching the section.
     */
    private fun populateResidentSelection() {
        val isFromVisitorList = arguments?.containsKey("CREATION_TAG") == true
            || arguments?.containsKey("EDITION_ESCORTED_RESIDENT") == true
            || arguments?.containsKey("PROFIL_TAG") == true
        if (!isFromVisitorList) {
            return
        }

        // The title is made visible and the list emptied, so this section always starts from a
        // clean list.
        requireView().findViewById<TextView>(ViewIds.visitor_residents_title).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(ViewIds.visitor_residents_layout).removeAllViews()

        // An empty id list shows a single "none selected" row and skips loading. A null list fails
        // the == true check and falls through to the load below.
        if (viewModel.visitor?.residentIds?.isEmpty() == true) {
            // Aucun résident associé → message explicite au lieu d'un bloc vide.
            layoutInflater.inflate(
                R.layout.login_item,
                requireView().findViewById(ViewIds.visitor_residents_layout),
                false
            ).also { noResidentView ->
                noResidentView.findViewById<TextView>(ViewIds.login_item_text).text = getString(
                    R.string.TRANSLATION_NEWAPP_ADMIN_VISITOR_SUMMARY_NONE_RESIDENTS_SELECTED
                )
                // The trailing view of login_item is hidden on every row of this section.
                noResidentView.findViewById<View>(ViewIds.login_item_end_view).visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.visitor_residents_layout).addView(noResidentView)
            }
            return
        }

        // Charger la liste complète des résidents.
        viewModel.allResidents.observe(viewLifecycleOwner) { result ->
            if (result.status == ResourceStatus.SUCCESS) {
                // Equal counts mean every resident is linked, so one "all selected" row replaces
                // the list. With null residentIds the right side is false, the test fails, and the
                // filter below then matches nobody.
                if (result.data?.size == viewModel.visitor?.residentIds?.size ?: false) { // tous les résidents sont associés
                    layoutInflater.inflate(
                        R.layout.login_item,
                        requireView().findViewById(ViewIds.visitor_residents_layout),
                        false
                    ).also { allResidentsView ->
                        allResidentsView.findViewById<TextView>(ViewIds.login_item_text).text = getString(
                            R.string.TRANSLATION_NEWAPP_ADMIN_VISITOR_SUMMARY_ALL_RESIDENTS_SELECTED
                        )
                        allResidentsView.findViewById<View>(ViewIds.login_item_end_view).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(ViewIds.visitor_residents_layout).addView(allResidentsView)
                    }
                } else {
                    // sinon Afficher uniquement les résidents associés au visiteur
                    result.data?.filter {
                        // Keeps only the residents whose personId appears in the visitor's
                        // residentIds; each one gets a row with its name.
                        viewModel.visitor?.residentIds?.contains(it.personId) == true
                    }?.forEach { resident ->
                        layoutInflater.inflate(
                            R.layout.login_item,
                            requireView().findViewById(ViewIds.visitor_residents_layout),
                            false
                        ).also { residentView ->
                            residentView.findViewById<TextView>(ViewIds.login_item_text).text = resident.personName
                            residentView.findViewById<View>(ViewIds.login_item_end_view).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(ViewIds.visitor_residents_layout).addView(residentView)
                        }
                    }
                }
            }
        }
    }

    /**
     * The settings block is shown for creation, profile and settings edition; in other modes the
     * whole layout is hidden.
     */
    private fun bindVisitorFlags() {
        val showFlags = arguments?.containsKey("CREATION_TAG") == true
            || arguments?.containsKey("PROFIL_TAG") == true
            || arguments?.containsKey("SETTING_EDITION_TAG") == true

        if (!showFlags) {
            requireView().findViewById<LinearLayout>(ViewIds.visitor_settings_layout).visibility = View.GONE
            return
        }

        val visitor = viewModel.visitor

        // With no visitor, both boxes show as inactive.
        styleCheckBox(requireView().findViewById<CheckBox>(ViewIds.visitor_can_escort), visitor?.canEscort ?: false)
        styleCheckBox(requireView().findViewById<CheckBox>(ViewIds.visitor_realtime_localization), visitor?.realTimeLocalization ?: false)

        // The hint is always hidden on the summary.
        requireView().findViewById<TextView>(ViewIds.visitor_settings_hint).visibility = View.GONE
    }

    /**
     * Makes the checkbox read-only, then colours the text and the background by state: accent and
     * active background when true, faded and plain background when false.
     */
    private fun styleCheckBox(checkBox: CheckBox, isActive: Boolean) {
        checkBox.isEnabled = false
        checkBox.isChecked = isActive
        checkBox.setTextColor(
            if (isActive) resolveColorAttr(checkBox.context, R.attr.textColorAccent)
            else resolveColorAttr(checkBox.context, R.attr.textColorFaded)
        )
        checkBox.setBackgroundColor(
            if (isActive) resolveColorAttr(checkBox.context, R.attr.switch_item_active_backgroundColor)
            else resolveColorAttr(checkBox.context, R.attr.switch_item_backgroundColor)
        )
    }
}
