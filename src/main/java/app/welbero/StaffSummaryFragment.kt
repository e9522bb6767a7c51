/*
 * Shows a read-only summary of the staff member held in the shared StaffEditViewModel's
 * editedStaff, and on confirm sends it through the view-model call picked by the fragment's
 * argument keys. onViewCreated fills each section once: name, function, email, picture, phones,
 * roles, tag, access rights and options. The argument keys decide which sections stay visible, and
 * the phone section waits on a LiveData right check. onStart also observes the cropped picture
 * file when editedStaff is null or has id -1. Saving observes the returned Resource, then opens
 * StaffSuccessFragment on success or shows the message in a toast on error.
 */
package app.welbero

import android.content.res.ColorStateList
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
import com.google.android.flexbox.FlexboxLayout
import app.admin.viewmodel.CachedViewFragment
import app.admin.viewmodel.PhoneCardBinder
import app.contacts.actions.GetEnumValueUseCase
import app.model2.Level
import app.android.util.resolveColor as getColorFromAttr
import app.util.ImageLoader.loadImage
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import core.result.ResourceStatus
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.component.KoinComponent
import staffedit.StaffEditViewModel
import java.io.File

/**
 * Behaviour depends only on which keys the arguments bundle contains (CREATION_TAG, PROFIL_TAG,
 * INFO_EDITION_TAG, SETTING_EDITION_TAG, ROLE_EDITION, TAG_EDITION, ACCESS_EDITION), never on
 * their values.
 */
class StaffSummaryFragment : CachedViewFragment(), KoinComponent {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so the editedStaff read here is the
     * one filled by the other edit screens of the same activity.
     */
    private val staffViewModel : StaffEditViewModel by sharedViewModel()
    /**
     * Used here only to hand to PhoneCardBinder for each phone card.
     */
    private val activityViewModel : GetEnumValueUseCase by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.staff_summary, container, false)
    }

    override fun onStart() {
        super.onStart()

        // True for a staff not yet saved (no editedStaff, or id -1); only then is the cropped file
        // followed, so a picture picked during creation replaces the icon.
        val shouldUpdateStaff : Boolean = staffViewModel.editedStaff == null || staffViewModel.editedStaff?.id == -1

        //Icone agent
        if (shouldUpdateStaff)
            // Observed with the fragment itself as owner, so the subscription follows the fragment
            // lifecycle rather than the view's.
            staffViewModel.getCroppedFile().observe(this, ::updateUserIcon)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //En-tête
        if (arguments?.containsKey("PROFIL_TAG") == true)
            // Only the profile mode swaps the header text; the other modes keep the layout's own
            // title.
            view.findViewById<TextView>(R.id.profil_edition_title).text = getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_SUMMARY_TITLE)
        //Nom
        view.findViewById<TextView>(R.id.staff_name).text = staffViewModel.editedStaff?.name
        val staffFunctionLayout: LinearLayout = view.findViewById(R.id.staff_function_layout)
        // Hidden first so a null function leaves it hidden; an empty string hides it too, and only
        // a non-empty value shows it.
        staffFunctionLayout.visibility = LinearLayout.GONE
        val staffFunction: String? = staffViewModel.editedStaff?.function
        staffFunction?.let {
            if (it.isEmpty()) {
                staffFunctionLayout.visibility = LinearLayout.GONE
            } else {
                staffFunctionLayout.visibility = LinearLayout.VISIBLE
                view.findViewById<TextView>(R.id.staff_function).text = it
            }
        }
        //Email
        val staffMail : TextView = view.findViewById(R.id.staff_mail)
        // Same default-hidden rule as the function row: null or empty email leaves the text
        // hidden.
        staffMail.visibility = TextView.GONE
        val staffEmail : String? = staffViewModel.editedStaff?.email
        staffEmail?.let {
            if (it.isEmpty()) {
                staffMail.visibility = TextView.GONE
                view.findViewById<ImageView>(R.id.staff_mail_img).visibility = ImageView.GONE
            } else {
                staffMail.visibility = TextView.VISIBLE
                staffMail.text = it
            }
        }
        //Image
        val pictureUrl : String? = staffViewModel.editedStaff?.pictureUrl
        // With a null URL nothing is loaded and the layout's default icon stays.
        pictureUrl?.let {
            val userIcon  = view.findViewById<ImageView>(R.id.user_icon)
            loadImage(userIcon, it)
        }
        //Barre de navigation
        val nav = view.findViewById<View>(R.id.navigator_layout)
        val backButton = nav.findViewById<LinearLayout>(R.id.small_nav_back_button)
        backButton.setOnClickListener(::onBackClicked)
        val confirm = nav.findViewById<LinearLayout>(R.id.small_nav_action_button)
        // Default confirm label; the profile mode below overwrites it with its own text.
        confirm.findViewById<TextView>(R.id.small_nav_action_button_text).text = getString(R.string.TRANSLATION_NEWAPP_NAV_CONFIRM)
        if (arguments?.containsKey("PROFIL_TAG") == true) {
            val confirm = nav.findViewById<LinearLayout>(R.id.small_nav_action_button)
            confirm.findViewById<TextView>(R.id.small_nav_action_button_text).text = getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_SUMMARY_CONFIRM)
        }
        // The action button leads to onSaveClicked, whose branch is chosen from the same argument
        // keys.
        nav.findViewById<LinearLayout>(R.id.small_nav_action_button).setOnClickListener(::onActionClicked)
        //Téléphones
        observeStaffPhones()
        //Rôles
        populateTags()
        //Tag
        bindTagSection()
        //Accès
        populateAccessItems()

        // Runs last, after the tag section, and may hide the whole options block.
        bindStaffOptions()

    }

    /**
     * Options are shown read-only in creation, profile and settings-edition modes; in every other
     * mode the staff_options block is hidden entirely.
     */
    private fun bindStaffOptions() {
        if (arguments?.containsKey("CREATION_TAG") == true
            || arguments?.containsKey("PROFIL_TAG") == true
            || arguments?.containsKey("SETTING_EDITION_TAG") == true) {
            bindStaffCanEscort()
            bindRealTimeLocalization()
            requireView().findViewById<TextView>(R.id.create_staff_delivery_title).visibility = TextView.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.staff_options).visibility = LinearLayout.GONE
        }
    }

    private fun bindStaffCanEscort() {
        val staffCanEscort : CheckBox = requireView().findViewById(R.id.staff_can_escort)
        staffCanEscort.initCheckBox(staffViewModel.editedStaff?.canEscort ?: false)
    }

    private fun bindRealTimeLocalization() {
        val realTimeLocation : CheckBox = requireView().findViewById(R.id.staff_realtime_localization)
        realTimeLocation.initCheckBox(staffViewModel.editedStaff?.realTimeLocalization ?: false)
    }

    /**
     * Disables the box so it only displays the value; a true value gets accent text and the active
     * background, a false one faded text and the plain background.
     */
    private fun CheckBox.initCheckBox(optionValue : Boolean) {
        this.isEnabled = false
        this.isChecked = optionValue
        this.setTextColor(if(optionValue) {this.context.getColorFromAttr(R.attr.textColorAccent)} else {this.context.getColorFromAttr(R.attr.textColorFaded)})
        this.setBackgroundColor(if(optionValue) {this.context.getColorFromAttr(R.attr.switch_item_active_backgroundColor)} else {this.context.getColorFromAttr(R.attr.switch_item_backgroundColor)})
    }

    private fun observeStaffPhones() {
        // Phones are listed only in creation, info-edition and profile modes; the right check is a
        // LiveData tied to the view lifecycle, so cards appear when it emits.
        if (arguments?.containsKey("CREATION_TAG") == true || arguments?.containsKey("INFO_EDITION_TAG") == true || arguments?.containsKey("PROFIL_TAG") == true) {
            // 1071: right to see the staff phone numbers
            staffViewModel.hasRight(1071).observe(viewLifecycleOwner, ::showStaffPhones)
        } else {
            requireView().findViewById<TextView>(R.id.read_staffPhones_section).visibility = TextView.GONE
            requireView().findViewById<LinearLayout>(R.id.staff_phones_layout).visibility = LinearLayout.GONE
        }
    }

    /**
     * Clears the layout first so a repeated emission of the right does not duplicate cards; the
     * main phone is added before the other numbers, and numbers are masked when the right is
     * missing.
     */
    private fun showStaffPhones(isAllowed: Boolean) {
        val phoneLayout: LinearLayout = requireView().findViewById(R.id.staff_phones_layout)
        phoneLayout.removeAllViews()
        staffViewModel.editedStaff?.mainPhone.also { phone ->
            phone?.let { PhoneCardBinder.addPhoneCard(layoutInflater, phone, isMainPhone = true, phoneLayout, context, activityViewModel, hideNumbers = !(isAllowed)) }
        }
        staffViewModel.editedStaff?.phoneNumbers.also { phoneNumbers ->
            phoneNumbers?.let {
                for (phoneNumber in it) {
                    PhoneCardBinder.addPhoneCard(layoutInflater, phoneNumber, isMainPhone = false, phoneLayout, context, activityViewModel, hideNumbers = !(isAllowed))
                }
            }
        }
        // Example: mainPhone null and phoneNumbers empty or null leave 0 children, so the "no
        // phone" label is shown.
        if (phoneLayout.childCount == 0) {
            requireView().findViewById<TextView>(R.id.no_staffPhone_found).visibility = TextView.VISIBLE
        }
    }

    private fun populateTags() {
        val rolesSection = requireView().findViewById<FlexboxLayout>(R.id.staff_roles_section)
        // A null or empty role list hides both title and section and returns before any label is
        // built.
        if (staffViewModel.editedStaff?.roles.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.staff_roles_title).visibility = TextView.GONE
            requireView().findViewById<FlexboxLayout>(R.id.staff_roles_section).visibility = FlexboxLayout.GONE
            return
        }
        rolesSection.removeAllViews()
        staffViewModel.editedStaff?.roles?.forEach { role ->
            val view = View.inflate(rolesSection.context, R.layout.component_label, null)
            val name = view.findViewById<TextView>(R.id.text_label_component)
            name.text = role.displayName
            val backgroundColor = view.findViewById<CardView>(R.id.background_color_label_component)
            // Every role label gets the same fixed background colour, whatever the role.
            backgroundColor.setCardBackgroundColor(ColorStateList.valueOf(0xFF03AF51.toInt()))
            rolesSection.addView(view)
        }
    }

    private fun populateAccessItems() {
        val accessItems = staffViewModel.editedStaff?.accessRight
        if (accessItems.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.staff_access_title).visibility = TextView.GONE
            requireView().findViewById<LinearLayout>(R.id.staff_access_layout).visibility = LinearLayout.GONE
            return
        }
        // Items are ordered by name through compareValues, independent of their order in
        // accessRight.
        accessItems.sortedWith { a, b -> compareValues(a.name, b.name) }.forEach { item ->
            val inflater = layoutInflater
            // The parent is passed only for layout params; attachToRoot is false, and the row is
            // added explicitly at the end of the loop.
            val switch = inflater.inflate(R.layout.switch_item, requireView().findViewById(R.id.staff_access_layout), false)
            val icon : ImageView = switch.findViewById(R.id.allowed_icon)
            icon.setImageResource(R.drawable.icon_allowed)
            val switchText = switch.findViewById<TextView>(R.id.switch_item_text)
            switchText.text = item.name
            val button = switch.findViewById<SwitchCompat>(R.id.switch_item_switch)
            // The switch stays hidden; its checked state is kept, but the allowed or denied icon
            // set below is what shows the right.
            button.visibility = View.GONE
            button.isChecked = item.hasRight
            button.isEnabled = false
            switch.findViewById<TextView>(R.id.switch_item_text).setTextColor(switch.context.getColorFromAttr(R.attr.textColorAccent))
            // 2303: access right reserved to administrators
            switch.findViewById<ImageView>(R.id.admin_only_icon).visibility = if(item.type == 2303){View.VISIBLE} else {View.INVISIBLE}
            // Overrides the allowed icon set earlier, so items without the right show the denied
            // icon.
            switch.findViewById<ImageView>(R.id.allowed_icon).setImageResource(if (item.hasRight){R.drawable.icon_allowed} else {R.drawable.icon_denied})
            switch.setBackgroundColor(switch.context.getColorFromAttr(R.attr.switch_item_active_backgroundColor))
            requireView().findViewById<LinearLayout>(R.id.staff_access_layout).addView(switch)
        }
    }

    private fun bindTagSection() {
        // The tag section is shown in creation, tag-edition and profile modes; every other mode
        // hides its title, label and container.
        val creationNewStaff : Boolean = arguments?.containsKey("CREATION_TAG") == true
                ||  arguments?.containsKey("TAG_EDITION") == true
                || arguments?.containsKey("PROFIL_TAG") == true

        if (creationNewStaff) {
            // Requires editedStaff to be non-null in these modes, since the !! throws otherwise;
            // the title embeds the enum label of tagUsage.
            requireView().findViewById<TextView>(R.id.edit_staffTag_section_title).text = String.format(getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_SUMMARY_TAG_CONFIGURATION), staffViewModel.getEnumLabel(staffViewModel.editedStaff!!.tagUsage.code))
            val tagLayout = requireView().findViewById<LinearLayout>(R.id.edit_staffTag_section)
            // Only the first tag is displayed, even if the staff has several.
            staffViewModel.editedStaff?.tags?.firstOrNull()?.also { tag ->
                val tagView = layoutInflater.inflate(R.layout.tag_item, tagLayout, false)
                tagView.findViewById<TextView>(R.id.status_tag).text = staffViewModel.getEnumLabel(tag.type)
                tagView.findViewById<TextView>(R.id.tag_id).text = tag.radioId
                tagView.findViewById<ImageView>(R.id.tag_icon).setImageResource(staffViewModel.getTagDrawable(tag.type))
                tagView.findViewById<ImageView>(R.id.tag_help_tooltip).visibility = View.GONE
                tagView.findViewById<LinearLayout>(R.id.tag_low_battery).visibility = if (tag.isLowBattery) View.VISIBLE else View.GONE
                tagView.findViewById<LinearLayout>(R.id.tag_lost).visibility = if(tag.isLost) View.VISIBLE else View.GONE
                tagView.findViewById<LinearLayout>(R.id.tag_autonomous).visibility = View.GONE
                tagLayout.addView(tagView)
            }
            // With no tag shown, the empty-state label appears unless tagUsage is Level.LowLevel.
            if (tagLayout.childCount == 0 && (staffViewModel.editedStaff?.tagUsage != Level.LowLevel)) {
                requireView().findViewById<TextView>(R.id.no_staffTag_found).visibility = TextView.VISIBLE
            }
        } else {
            requireView().findViewById<TextView>(R.id.edit_staffTag_section_title).visibility = TextView.GONE
            requireView().findViewById<TextView>(R.id.staff_tag_title).visibility = TextView.GONE
            requireView().findViewById<LinearLayout>(R.id.edit_staffTag_section).visibility = LinearLayout.GONE
        }
    }

    private fun onBackClicked(view: View) {
        // Pops only the top back-stack entry, returning to the previous edit screen without
        // saving.
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun onActionClicked(view: View) {
        onSaveClicked()
    }

    /**
     * Kept as one field so every save registers the same observer instance.
     */
    private val resultObserver = Observer<Resource<*>> { showResult(it) }

    private fun onSaveClicked() {
        val staff = staffViewModel.editedStaff ?: return
        // The first matching key wins, e.g. a bundle holding both INFO_EDITION_TAG and
        // ROLE_EDITION runs only the info update; isPreferenceActive picks the admin variant for
        // info and settings.
        val response = when {
            arguments?.containsKey("INFO_EDITION_TAG") == true ->  if (staffViewModel.isPreferenceActive) staffViewModel.updateAdminStaffInfos(staff) else staffViewModel.updateStaffInfos(staff)
            arguments?.containsKey("SETTING_EDITION_TAG") == true ->  if (staffViewModel.isPreferenceActive) staffViewModel.updateAdminStaffSettings(staff) else staffViewModel.updateBaseInfos(staff)
            arguments?.containsKey("ROLE_EDITION") == true -> staffViewModel.updateStaffRoles(staff)
            arguments?.containsKey("TAG_EDITION") == true -> staffViewModel.updateStaffTags(staff)
            arguments?.containsKey("ACCESS_EDITION") == true -> staffViewModel.updateAccessRights(staff)
            arguments?.containsKey("PROFIL_TAG") == true -> {
                // Profile mode saves nothing: it clears the shared staff and pops back to the
                // ADMIN_FRAGMENT entry, and flag 0 keeps that entry itself on the stack.
                staffViewModel.editedStaff = null
                activity?.supportFragmentManager?.popBackStack("ADMIN_FRAGMENT", 0)
                return
            }
            else -> staffViewModel.createStaff(staff) // TAG_CREATION
        }
        // A null response means no observer is attached and no result screen follows.
        response?.observe(viewLifecycleOwner, resultObserver)
    }

    private fun showResult(response: Resource<*>) {
        // UPDATE is set only when arguments exist and lack CREATION_TAG; with a null bundle
        // containsKey yields null, not false, so no flag is put.
        val staffWorksFragment = StaffSuccessFragment().apply {
            arguments = Bundle().apply {
                if (this@StaffSummaryFragment.arguments?.containsKey("CREATION_TAG") == false) putBoolean("UPDATE", true)
            }
        }
        // Any status other than SUCCESS or ERROR leaves the screen unchanged.
        if (response.status == ResourceStatus.SUCCESS) {
            activity?.supportFragmentManager?.apply {
                // The success screen is added on top of full_screen instead of replacing it, and
                // is named SUCCESS_FRAGMENT on the back stack.
                beginTransaction()
                    .add(R.id.full_screen, staffWorksFragment)
                    .addToBackStack("SUCCESS_FRAGMENT")
                    .commit()
            }
        } else if (response.status == ResourceStatus.ERROR) {
            Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun updateUserIcon(file: File?) {
        // A null file is ignored; otherwise its path string is passed to the same loader used for
        // pictureUrl.
        file?.let { loadImage(requireView().findViewById(R.id.user_icon), it.toString()) }
    }
}
