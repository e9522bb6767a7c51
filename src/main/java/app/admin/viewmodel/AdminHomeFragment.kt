/*
 * Shows the admin home menu and sends each tile tap to a create, update, archive, label, profile
 * or contacts screen, each opened by replacing the activity's full_screen container and adding the
 * step to the back stack. Creation paths first clear the matching activity-scoped ViewModel, then
 * pass CREATION_TAG=true; update paths pass UPDATE=true plus one mode key taken from the companion
 * tags. refreshMenuState decides whether the menu is usable: when the admin is blocked it dims the
 * tiles and swaps their listeners for a toast, and otherwise it restores them and observes
 * canCreateUsers. onLicenceStateChanged then turns the four add panels on or off. The menu state
 * is refreshed on view creation, on resume, and when the back stack reaches two entries.
 */
package app.admin.viewmodel

import ui.alarm.actuator.AdminActuatorViewModel
import actuatoredit.ActuatorEditFragment
import ui.actuator.ActuatorInfoFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ch.nornetor.smartalarmv2.R
import app.contact2.ContactInfoFragment
import app.contact2.ContactViewModel
import core.result.Resource
import app.admin.databinding.AdminHomepageBinding
import app.labels.AdminLabelListFragment
import app.labels.LabelPickerFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.component.KoinComponent
import app.persons.PersonSelectionFragment
import app.ui.profile.EditPasswordFragment
import app.ui.profile.EditProfilePictureFragment
import resident.admin.AdminResidentViewModel
import resident.info.ResidentInfoFragment
import residents.UserSelectionFragment as ResidentSelectionFragment
import app.referent.SiteContactsFragment
import staffedit.StaffEditViewModel
import staff.settings.StaffInfoFragment
import ui.staff.UserSelectionFragment as StaffSelectionFragment
import app.contacts2.UserSelectionFragment
import app.callbacks.ViewIds
import app.visitor2.VisitorDetailViewModel
import app.visitor4.VisitorInfoFragment
import app.visitor.ui.UserSelectionFragment as VisitorSelectionFragment

/**
 * Gets its ViewModels from Koin through KoinComponent. The five sharedViewModel delegates are
 * scoped to the host activity, so they outlive this fragment and are shared with the screens it
 * opens. Only adminViewModel belongs to this fragment alone.
 */
class AdminHomeFragment : Fragment(), KoinComponent {
    /**
     * Fragment-scoped and created lazily on first access, which happens in onCreateView. It
     * supplies isBlockingAdmin and canCreateUsers to refreshMenuState.
     */
    private val adminViewModel by lazy { getViewModel<ProfileRightsViewModel>() }
    /**
     * Activity-scoped, so a resident chosen on another screen stays here. onTagPanelClicked and
     * openCreationResidentFragment null it before opening the creation screen.
     */
    private val accessViewModel by sharedViewModel<AdminResidentViewModel>()
    private val tagViewModel by sharedViewModel<StaffEditViewModel>()
    private val personViewModel by sharedViewModel<VisitorDetailViewModel>()
    private val roleViewModel by sharedViewModel<ContactViewModel>()
    private val profileViewModel by sharedViewModel<AdminActuatorViewModel>()

    /**
     * Stored in a field so that onPause can remove the same instance that onResume added.
     */
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        onResumeCheckLicence()
    }

    // Refreshes the menu once the back stack holds two entries
    private fun onResumeCheckLicence() {
        // Null when the fragment has no activity. A null count never equals 2, so nothing is
        // refreshed in that case.
        val backStackCount = activity?.supportFragmentManager?.backStackEntryCount
        // Only an exact count of two triggers a refresh. For example, a stack going from 3 to 2
        // entries refreshes the menu, while going to 1 or 0 does not.
        if (backStackCount == 2) {
            refreshMenuState()
        }
    }

    /**
     * Each value is used as a Boolean key in the update Bundles built by the open*UpdateFragment
     * methods. The receiving screens must read the same string, so changing a value changes the
     * key they see.
     */
    companion object {
        private const val TAG_EDITION_TAG = "TAG_EDITION"
        private const val ACCESS_EDITION_TAG = "ACCESS_EDITION"
        private const val ARCHIVE_TAG = "ARCHIVE"
        /**
         * Unlike most of the others, this value keeps the "_TAG" suffix. For example, the Bundle
         * key is "SETTING_EDITION_TAG" and not "SETTING_EDITION".
         */
        private const val SETTING_EDITION_TAG = "SETTING_EDITION_TAG"
        private const val PROFIL_TAG = "PROFIL_TAG"
        private const val ROLE_EDITION_TAG = "ROLE_EDITION"
        private const val INFO_EDITION_TAG = "INFO_EDITION_TAG"
        private const val GROUP_EDITION_TAG = "GROUP_EDITION"
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passes false for attachToParent because a fragment's view is attached to its container
        // by the FragmentManager, not by the inflater.
        val binding = DataBindingUtil.inflate<AdminHomepageBinding>(
            inflater,
            R.layout.admin_homepage,
            container,
            false
        )

        // The view lifecycle is the lifecycle owner, so bindings only update while this view
        // exists.
        binding.lifecycleOwner = viewLifecycleOwner
        // Binds the fragment-scoped admin ViewModel to the layout's viewModel variable so that
        // layout expressions can read it.
        binding.setViewModel(adminViewModel)
        // Passes the fragment itself into the layout's fragmentManager variable.
        binding.setFragmentManager(this)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * The listener is added on each resume and removed in onPause. Because the two are paired, at
     * most one registration exists while the fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        activity?.supportFragmentManager?.addOnBackStackChangedListener(backStackListener)
        //call licence check when the screen is reatached to the ui
        refreshMenuState()
    }

    /**
     * Removing the listener here stops back-stack changes from refreshing the menu while this
     * fragment is not resumed.
     */
    override fun onPause() {
        super.onPause()
        activity?.supportFragmentManager?.removeOnBackStackChangedListener(backStackListener)
    }


    /**
     * Order matters here. Both listener setups run before refreshMenuState because its blocking
     * branch overwrites those listeners with the toast handler.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupClickListeners()
        setupMenuClickListeners()
        refreshMenuState()
    }

    private fun setupClickListeners() {
        // Binds the five add tiles: contact, actuator, visitor, staff and resident.
        // onLicenceStateChanged calls this again to give the add panels back their real actions
        // after they were swapped for the max-users toast.
        requireView().findViewById<View>(ViewIds.contact_add).setOnClickListener {
            onCreationGroupClicked(
                it
            )
        }
        requireView().findViewById<View>(ViewIds.actuator_add).setOnClickListener { onCreationPersonClicked(it) }
        requireView().findViewById<View>(ViewIds.visitor_add).setOnClickListener { onPersonPanelClicked(it) }
        requireView().findViewById<View>(ViewIds.staff_add).setOnClickListener { onAccessPanelClicked(it) }
        requireView().findViewById<View>(ViewIds.resident_add).setOnClickListener { onTagPanelClicked(it) }
    }

    /**
     * Clears the activity-scoped contact before the contact creation screen opens.
     * openCreationGroupFragment clears it again and also calls resetContact.
     */
    private fun onCreationGroupClicked(view: View) {
        roleViewModel.setContact(null)
        openCreationGroupFragment()
    }

    /**
     * The actuator selection is cleared inside openCreationPersonFragment, not here.
     */
    private fun onCreationPersonClicked(view: View) {
        openCreationPersonFragment()
    }

    /**
     * Opens visitor creation with no visitor selected in the shared VisitorDetailViewModel.
     */
    private fun onPersonPanelClicked(view: View) {
        personViewModel.setVisitor(null)
        openCreationVisitorFragment()
    }

    private fun onAccessPanelClicked(view: View) {
        // Clears the shared staff selection. openCreationStaffFragment repeats this and also
        // clears the staff tag.
        tagViewModel.editedStaff = null
        openCreationStaffFragment()
    }

    /**
     * Opens resident creation after the shared resident is nulled.
     */
    private fun onTagPanelClicked(view: View) {
        accessViewModel.adminResident = null
        openCreationResidentFragment()
    }

    /**
     * User update entries open the contacts2 UserSelectionFragment with UPDATE plus ARCHIVE,
     * PROFIL_TAG or INFO_EDITION_TAG.
     */
    private fun onArchivePanelClicked(view: View) {
        openUserUpdateFragment(ARCHIVE_TAG)
    }

    private fun onProfilTagPanelClicked(view: View) {
        openUserUpdateFragment(PROFIL_TAG)
    }

    /**
     * The argument becomes the ARCHIVED_PERSON flag. archived_persons passes true and
     * unarchived_persons passes false.
     */
    private fun onPersonArchiveClicked(view: View) {
        openArchivedPersonFragment(true)
    }

    private fun onPersonUnarchiveClicked(view: View) {
        openArchivedPersonFragment(false)
    }

    /**
     * Actuator update entries all reach ActuatorEditFragment and differ only by their mode key.
     * For example, actuator_group gives UPDATE=true and GROUP_EDITION=true.
     */
    private fun onArchivePanelUpdateClicked(view: View) {
        openActuatorUpdateFragment(ARCHIVE_TAG)
    }

    private fun onGroupEditionPanelClicked(view: View) {
        openActuatorUpdateFragment(GROUP_EDITION_TAG)
    }

    private fun onProfilTagPanelUpdateClicked(view: View) {
        openActuatorUpdateFragment(PROFIL_TAG)
    }

    private fun onInfoEditionPanelClicked(view: View) {
        openActuatorUpdateFragment(INFO_EDITION_TAG)
    }

    private fun onTagEditionPanelClicked(view: View) {
        openActuatorUpdateFragment(TAG_EDITION_TAG)
    }

    //Licensing
    private fun onMaxUsersReachedClicked(view: View) {
        // Set by onLicenceStateChanged on the four add panels when canCreateUsers reports false.
        Toast.makeText(
            context,
            getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_LICENCING_MAX_USERS_REACHED),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Set by refreshMenuState on every view returned by menuItemViews while isBlockingAdmin is
     * true.
     */
    private fun onLicensingStoppedClicked(view: View) {
        Toast.makeText(
            context,
            getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_LICENCING_STOPPED),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Bound to the edit_password tile and opens EditPasswordFragment.
     */
    private fun onAuxiliaryClicked(view: View) {
        openEditPasswordFragment()
    }

    /**
     * Bound to the label_list tile and opens AdminLabelListFragment.
     */
    private fun onFullScreenClicked(view: View) {
        openFullScreenFragment()
    }

    /**
     * Bound to the edit_profile_picture tile and opens EditProfilePictureFragment.
     */
    private fun onGroupPanelClicked(view: View) {
        openGroupFragment()
    }

    /**
     * Binds every menu tile to its real handler and overwrites any toast listener left by the
     * blocking state. refreshMenuState calls this again in its non-blocking branch for that
     * reason. The add tiles are not bound here; setupClickListeners handles them.
     */
    private fun setupMenuClickListeners() {
        requireView().findViewById<View>(ViewIds.edit_password).setOnClickListener {
            onAuxiliaryClicked(it)
        }
        requireView().findViewById<View>(ViewIds.edit_profile_picture).setOnClickListener { onGroupPanelClicked(it) }
        requireView().findViewById<View>(ViewIds.resident_info).setOnClickListener { onInfoEditionSettingsClicked(it) }
        requireView().findViewById<View>(ViewIds.resident_setting).setOnClickListener { onSettingPanelClicked(it) }
        requireView().findViewById<View>(ViewIds.resident_group).setOnClickListener { onGroupEditionClicked(it) }
        requireView().findViewById<View>(ViewIds.resident_tag).setOnClickListener { onTagEditionOpenClicked(it) }
        requireView().findViewById<View>(ViewIds.resident_access).setOnClickListener { onAccessEditionOpenClicked(it) }
        requireView().findViewById<View>(ViewIds.resident_profil).setOnClickListener { onProfilTagOpenClicked(it) }
        requireView().findViewById<View>(ViewIds.resident_archive).setOnClickListener { onArchiveOpenClicked(it) }
        requireView().findViewById<View>(ViewIds.staff_info).setOnClickListener { onInfoEditionCreateClicked(it) }
        requireView().findViewById<View>(ViewIds.staff_setting).setOnClickListener { onSettingEditionCreateClicked(it) }
        requireView().findViewById<View>(ViewIds.staff_role).setOnClickListener { onRoleEditionClicked(it) }
        requireView().findViewById<View>(ViewIds.staff_tag).setOnClickListener { onTagEditionCreateClicked(it) }
        requireView().findViewById<View>(ViewIds.staff_access).setOnClickListener { onAccessEditionCreateClicked(it) }
        requireView().findViewById<View>(ViewIds.staff_profil).setOnClickListener { onProfilTagUpdateClicked(it) }
        requireView().findViewById<View>(ViewIds.staff_archive).setOnClickListener { onArchiveUpdateClicked(it) }
        requireView().findViewById<View>(ViewIds.site_contacts).setOnClickListener { onAboutClicked(it) }
        requireView().findViewById<View>(ViewIds.visitor_info).setOnClickListener { onInfoEditionClicked(it) }
        requireView().findViewById<View>(ViewIds.visitor_setting).setOnClickListener { onSettingEditionClicked(it) }
        requireView().findViewById<View>(ViewIds.visitor_tag).setOnClickListener { onTagEditionClicked(it) }
        requireView().findViewById<View>(ViewIds.visitor_access).setOnClickListener { onAccessEditionClicked(it) }
        requireView().findViewById<View>(ViewIds.visitor_profil).setOnClickListener { onProfilTagClicked(it) }
        requireView().findViewById<View>(ViewIds.visitor_archive).setOnClickListener { onArchiveClicked(it) }
        // This handler passes a literal key, "EDITION_ESCORTED_RESIDENT", instead of a companion
        // constant.
        requireView().findViewById<View>(ViewIds.visitor_escorted_resident).setOnClickListener {
            onEscortedResidentClicked(
                it
            )
        }

        requireView().findViewById<View>(ViewIds.user_info).setOnClickListener {
            onInfoEditionUpdateClicked(it)
        }

        // label_list routes through onFullScreenClicked, which opens the admin label list.
        requireView().findViewById<View>(ViewIds.label_list).setOnClickListener {
            onFullScreenClicked(it)
        }

        // Opens the contacts2 UserSelectionFragment with LABEL_EDITION=true.
        requireView().findViewById<View>(ViewIds.user_label_edition).setOnClickListener {
            onLabelEditionClicked(it)
        }

        // Opens LabelPickerFragment with LABEL_EDITION=true.
        requireView().findViewById<View>(ViewIds.label_picker).setOnClickListener { onProfilTagEditionClicked(it) }
        requireView().findViewById<View>(ViewIds.user_profil).setOnClickListener { onProfilTagPanelClicked(it) }
        requireView().findViewById<View>(ViewIds.user_archive).setOnClickListener { onArchivePanelClicked(it) }
        // Opens the person list with ARCHIVED_PERSON=false.
        requireView().findViewById<View>(ViewIds.unarchived_persons).setOnClickListener { onPersonUnarchiveClicked(it) }
        requireView().findViewById<View>(ViewIds.archived_persons).setOnClickListener { onPersonArchiveClicked(it) }
        // Each actuator tile maps to one mode key on ActuatorEditFragment.
        requireView().findViewById<View>(ViewIds.actuator_info).setOnClickListener { onInfoEditionPanelClicked(it) }
        requireView().findViewById<View>(ViewIds.actuator_tag).setOnClickListener { onTagEditionPanelClicked(it) }
        requireView().findViewById<View>(ViewIds.actuator_group).setOnClickListener { onGroupEditionPanelClicked(it) }
        requireView().findViewById<View>(ViewIds.actuator_archive).setOnClickListener { onArchivePanelUpdateClicked(it) }
        requireView().findViewById<View>(ViewIds.actuator_profil).setOnClickListener { onProfilTagPanelUpdateClicked(it) }
    }

    // Menu items affected by the licence state; missing views stay null
    private fun menuItemViews(): List<View?> {
        // Reads the nullable view property, so this returns a list of 28 nulls when no view
        // exists. It also gives a null entry for any id missing from the layout, and callers skip
        // those nulls. Tiles not listed here, such as edit_password, the *_profil tiles and the
        // user, label and archived-person tiles, keep their normal listeners even while the admin
        // is blocked.
        val root = view
        return listOf(
            root?.findViewById<View>(ViewIds.edit_profile_picture),
            root?.findViewById<View>(ViewIds.resident_add),
            root?.findViewById<View>(ViewIds.resident_info),
            root?.findViewById<View>(ViewIds.resident_setting),
            root?.findViewById<View>(ViewIds.resident_group),
            root?.findViewById<View>(ViewIds.resident_tag),
            root?.findViewById<View>(ViewIds.resident_access),
            root?.findViewById<View>(ViewIds.resident_archive),
            root?.findViewById<View>(ViewIds.staff_add),
            root?.findViewById<View>(ViewIds.staff_info),
            root?.findViewById<View>(ViewIds.staff_setting),
            root?.findViewById<View>(ViewIds.staff_role),
            root?.findViewById<View>(ViewIds.staff_tag),
            root?.findViewById<View>(ViewIds.staff_access),
            root?.findViewById<View>(ViewIds.staff_archive),
            root?.findViewById<View>(ViewIds.site_contacts),
            root?.findViewById<View>(ViewIds.visitor_add),
            root?.findViewById<View>(ViewIds.visitor_info),
            root?.findViewById<View>(ViewIds.visitor_setting),
            root?.findViewById<View>(ViewIds.visitor_tag),
            root?.findViewById<View>(ViewIds.visitor_access),
            root?.findViewById<View>(ViewIds.visitor_archive),
            root?.findViewById<View>(ViewIds.visitor_escorted_resident),
            root?.findViewById<View>(ViewIds.actuator_add),
            root?.findViewById<View>(ViewIds.actuator_info),
            root?.findViewById<View>(ViewIds.actuator_tag),
            root?.findViewById<View>(ViewIds.actuator_group),
            root?.findViewById<View>(ViewIds.actuator_archive)
        )
    }

    /**
     * Called by the canCreateUsers observer. It toggles only the four add panels for staff,
     * visitor, resident and actuator; the contact add tile is not in this list. requireView is
     * used here because the observer is tied to viewLifecycleOwner, so this only runs while the
     * view exists.
     */
    private fun onLicenceStateChanged(resource: Resource<Boolean>) {
        val panelViews = listOf<View>(
            requireView().findViewById(ViewIds.staff_add),
            requireView().findViewById(ViewIds.visitor_add),
            requireView().findViewById(ViewIds.resident_add),
            requireView().findViewById(ViewIds.actuator_add)
        )

        // A Resource with null data, such as one still loading or one that failed, leaves the
        // panels exactly as they were.
        resource.data?.let {
            when (it) {
                // False means no more users can be created. Each panel is dimmed to 60% opacity
                // and its click now shows the max-users toast instead of opening a creation
                // screen.
                false -> {
                    // Disable all panels and show toast
                    for (view in panelViews) {
                        view.alpha = 0.6f
                        view.setOnClickListener(::onMaxUsersReachedClicked)
                        // Hide the plus icon
                        view.findViewById<ImageView>(ViewIds.plus_icon).visibility = View.GONE
                    }
                }

                // True restores full opacity and the plus icon, then rebinds the real listeners.
                true -> {
                    // Enable all panels
                    for (view in panelViews) {
                        view.alpha = 1.0f
                        view.findViewById<ImageView>(ViewIds.plus_icon).visibility = View.VISIBLE
                    }
                    // Required because the false branch replaced these panels' listeners. Without
                    // this call, a panel that was disabled earlier would keep showing the toast
                    // after the licence allows creation again.
                    setupClickListeners()
                }
            }
        }
    }

    /**
     * Resident update entries open the residents UserSelectionFragment. For example, this tile
     * gives UPDATE=true and SETTING_EDITION_TAG=true.
     */
    private fun onSettingPanelClicked(view: View) {
        openResidentUpdateFragment(SETTING_EDITION_TAG)
    }

    private fun onInfoEditionSettingsClicked(view: View) {
        openResidentUpdateFragment(INFO_EDITION_TAG)
    }

    private fun onGroupEditionClicked(view: View) {
        openResidentUpdateFragment(GROUP_EDITION_TAG)
    }

    private fun onTagEditionOpenClicked(view: View) {
        openResidentUpdateFragment(TAG_EDITION_TAG)
    }

    private fun onAccessEditionOpenClicked(view: View) {
        openResidentUpdateFragment(ACCESS_EDITION_TAG)
    }

    private fun onProfilTagOpenClicked(view: View) {
        openResidentUpdateFragment(PROFIL_TAG)
    }

    private fun onArchiveOpenClicked(view: View) {
        openResidentUpdateFragment(ARCHIVE_TAG)
    }

    /**
     * Staff update entries open the staff UserSelectionFragment with UPDATE plus one mode key.
     * ROLE_EDITION is used only on this path.
     */
    private fun onInfoEditionCreateClicked(view: View) {
        openStaffUpdateFragment(INFO_EDITION_TAG)
    }

    private fun onSettingEditionCreateClicked(view: View) {
        openStaffUpdateFragment(SETTING_EDITION_TAG)
    }

    private fun onRoleEditionClicked(view: View) {
        openStaffUpdateFragment(ROLE_EDITION_TAG)
    }

    private fun onTagEditionCreateClicked(view: View) {
        openStaffUpdateFragment(TAG_EDITION_TAG)
    }

    private fun onAccessEditionCreateClicked(view: View) {
        openStaffUpdateFragment(ACCESS_EDITION_TAG)
    }

    private fun onProfilTagUpdateClicked(view: View) {
        openStaffUpdateFragment(PROFIL_TAG)
    }

    private fun onArchiveUpdateClicked(view: View) {
        openStaffUpdateFragment(ARCHIVE_TAG)
    }

    /**
     * Bound to site_contacts and opens SiteContactsFragment.
     */
    private fun onAboutClicked(view: View) {
        openSiteContactsFragment()
    }

    /**
     * Visitor update entries open the visitor UserSelectionFragment with UPDATE plus one mode key.
     */
    private fun onInfoEditionClicked(view: View) {
        openVisitorUpdateFragment(INFO_EDITION_TAG)
    }

    private fun onSettingEditionClicked(view: View) {
        openVisitorUpdateFragment(SETTING_EDITION_TAG)
    }

    private fun onTagEditionClicked(view: View) {
        openVisitorUpdateFragment(TAG_EDITION_TAG)
    }

    private fun onAccessEditionClicked(view: View) {
        openVisitorUpdateFragment(ACCESS_EDITION_TAG)
    }

    private fun onProfilTagClicked(view: View) {
        openVisitorUpdateFragment(PROFIL_TAG)
    }

    private fun onArchiveClicked(view: View) {
        openVisitorUpdateFragment(ARCHIVE_TAG)
    }

    private fun onEscortedResidentClicked(view: View) {
        // The receiving screen must read this exact literal, since no constant in the companion
        // holds it.
        openVisitorUpdateFragment("EDITION_ESCORTED_RESIDENT")
    }

    private fun onInfoEditionUpdateClicked(view: View) {
        openUserUpdateFragment(INFO_EDITION_TAG)
    }

    /**
     * Bound to user_label_edition.
     */
    private fun onLabelEditionClicked(view: View) {
        openLabelEditionFragment()
    }

    private fun onProfilTagEditionClicked(view: View) {
        openLabelEditionV2()
    }

    /**
     * Shows the shape every open* method follows: do nothing if there is no activity, otherwise
     * replace whatever occupies full_screen and add the change to the back stack under a null
     * name. A Back press then pops it and returns to the previous screen. commit() schedules the
     * transaction rather than running it at once.
     */
    private fun openFullScreenFragment() {
        activity?.supportFragmentManager?.let { fragmentManager ->
            val transaction = fragmentManager.beginTransaction()
            val labelListFragment = AdminLabelListFragment()
            transaction
                .replace(R.id.full_screen, labelListFragment)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Clears the shared actuator first so that ActuatorInfoFragment, opened with
     * CREATION_TAG=true, starts with no actuator selected.
     */
    private fun openCreationPersonFragment() {
        profileViewModel.setAdminActuator(null)
        val bundle = Bundle()
        bundle.putBoolean("CREATION_TAG", true)
        activity?.supportFragmentManager?.let { fragmentManager ->
            val transaction = fragmentManager.beginTransaction()
            val actuatorCreationFragment =
                ActuatorInfoFragment()
            actuatorCreationFragment.arguments = bundle
            transaction
                .replace(R.id.full_screen, actuatorCreationFragment)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Both setContact(null) and resetContact run before ContactInfoFragment opens in creation
     * mode.
     */
    private fun openCreationGroupFragment() {
        roleViewModel.setContact(null)
        roleViewModel.resetContact()
        val bundle = Bundle()
        bundle.putBoolean("CREATION_TAG", true)
        activity?.supportFragmentManager?.let { fragmentManager ->
            val transaction = fragmentManager.beginTransaction()
            val contactCreationFragment = ContactInfoFragment()
            contactCreationFragment.arguments = bundle

            transaction
                .replace(R.id.full_screen, contactCreationFragment)
                .addToBackStack(null)
                .commit()
        }
    }

    private fun openGroupFragment() {
        activity?.supportFragmentManager?.let { fragmentManager ->
            val transaction = fragmentManager.beginTransaction()
            val profilePictureFragment = EditProfilePictureFragment()
            transaction
                .replace(R.id.full_screen, profilePictureFragment)
                .addToBackStack(null)
                .commit()
        }
    }

    private fun openEditPasswordFragment() {
        activity?.supportFragmentManager?.let { fragmentManager ->
            val transaction = fragmentManager.beginTransaction()
            val editPasswordFragment = EditPasswordFragment()
            transaction
                .replace(R.id.full_screen, editPasswordFragment)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Uses the contacts2 UserSelectionFragment, the same class as the user update path. Here the
     * arguments hold LABEL_EDITION=true instead of UPDATE.
     */
    private fun openLabelEditionFragment() {

        activity?.supportFragmentManager?.let { fragmentManager ->
            val transaction = fragmentManager.beginTransaction()
            val bundle = Bundle()
            bundle.putBoolean("LABEL_EDITION", true)
            val contactCreationFragment =
                UserSelectionFragment()
            contactCreationFragment.arguments = bundle

            transaction
                .replace(R.id.full_screen, contactCreationFragment)
                .addToBackStack(null)
                .commit()
        }
    }


    /**
     * Same arguments as openLabelEditionFragment, but the target is LabelPickerFragment.
     */
    private fun openLabelEditionV2() {
        activity?.supportFragmentManager?.let { fragmentManager ->
            val transaction = fragmentManager.beginTransaction()
            val bundle = Bundle()
            bundle.putBoolean("LABEL_EDITION", true)
            val contactCreationFragment =
                LabelPickerFragment()
            contactCreationFragment.arguments = bundle

            transaction
                .replace(R.id.full_screen, contactCreationFragment)
                .addToBackStack(null)
                .commit()
        }
    }


    private fun openSiteContactsFragment() {
        activity?.supportFragmentManager?.let { fragmentManager ->
            val transaction = fragmentManager.beginTransaction()
            val siteContactsFragment = SiteContactsFragment()
            transaction
                .replace(R.id.full_screen, siteContactsFragment)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Clears both the edited staff and its tag on the shared StaffEditViewModel before
     * StaffInfoFragment opens with CREATION_TAG=true.
     */
    private fun openCreationStaffFragment() {
        tagViewModel.editedStaff = null
        tagViewModel.clearEditedStaffTag()
        val bundle = Bundle()
        bundle.putBoolean("CREATION_TAG", true)

        activity?.supportFragmentManager?.let { fragmentManager ->
            val transaction = fragmentManager.beginTransaction()
            val staffCreationFragment = StaffInfoFragment()
            staffCreationFragment.arguments = bundle

            transaction
                .replace(R.id.full_screen, staffCreationFragment)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Nulls the visitor and then calls resetVisitor before VisitorInfoFragment opens in creation
     * mode.
     */
    private fun openCreationVisitorFragment() {
        personViewModel.setVisitor(null)
        personViewModel.resetVisitor()
        val bundle = Bundle()
        bundle.putBoolean("CREATION_TAG", true)

        activity?.supportFragmentManager?.let { fragmentManager ->
            val transaction = fragmentManager.beginTransaction()
            val visitorCreationFragment = VisitorInfoFragment()
            visitorCreationFragment.arguments = bundle

            transaction
                .replace(R.id.full_screen, visitorCreationFragment)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * PersonSelectionFragment receives the archived flag as ARCHIVED_PERSON. For example, true
     * shows the archived tile's view.
     */
    private fun openArchivedPersonFragment(archived: Boolean) {
        activity?.supportFragmentManager?.let { fragmentManager ->
            val transaction = fragmentManager.beginTransaction()
            val bundle = Bundle()
            bundle.putBoolean("ARCHIVED_PERSON", archived)
            val userSelectionFragment = PersonSelectionFragment()
            userSelectionFragment.arguments = bundle

            transaction
                .replace(R.id.full_screen, userSelectionFragment)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Clears the shared resident through both the property and clearAdminResident before
     * ResidentInfoFragment opens with CREATION_TAG=true.
     */
    private fun openCreationResidentFragment() {
        accessViewModel.adminResident = null
        accessViewModel.clearAdminResident()
        val bundle = Bundle()
        bundle.putBoolean("CREATION_TAG", true)

        activity?.supportFragmentManager?.let { fragmentManager ->
            val transaction = fragmentManager.beginTransaction()
            val residentCreationFragment = ResidentInfoFragment()
            residentCreationFragment.arguments = bundle

            transaction
                .replace(R.id.full_screen, residentCreationFragment)
                .addToBackStack(null)
                .commit()
        }
    }


    //Update part
    private fun openUserUpdateFragment(tag: String) {
        // Every update opener puts two true Booleans in the Bundle. For example, PROFIL_TAG gives
        // {UPDATE=true, PROFIL_TAG=true}. Only one mode key is set per call.
        activity?.supportFragmentManager?.let { fragmentManager ->
            val transaction = fragmentManager.beginTransaction()
            val bundle = Bundle()
            bundle.putBoolean("UPDATE", true)
            bundle.putBoolean(tag, true)
            val userSelectionFragment = UserSelectionFragment()
            userSelectionFragment.arguments = bundle

            transaction
                .replace(R.id.full_screen, userSelectionFragment)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Actuator variant, routing to ActuatorEditFragment with the same two-key Bundle.
     */
    private fun openActuatorUpdateFragment(tag: String) {
        activity?.supportFragmentManager?.let { fragmentManager ->
            val transaction = fragmentManager.beginTransaction()
            val bundle = Bundle()
            bundle.putBoolean("UPDATE", true)
            bundle.putBoolean(tag, true)
            val userSelectionFragment = ActuatorEditFragment()
            userSelectionFragment.arguments = bundle

            transaction
                .replace(R.id.full_screen, userSelectionFragment)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Staff variant, routing to the staff UserSelectionFragment.
     */
    private fun openStaffUpdateFragment(tag: String) {
        activity?.supportFragmentManager?.let { fragmentManager ->
            val transaction = fragmentManager.beginTransaction()
            val bundle = Bundle()
            bundle.putBoolean("UPDATE", true)
            bundle.putBoolean(tag, true)
            val userSelectionFragment = StaffSelectionFragment()
            userSelectionFragment.arguments = bundle
            transaction
                .replace(R.id.full_screen, userSelectionFragment)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Visitor variant, routing to the visitor UserSelectionFragment.
     */
    private fun openVisitorUpdateFragment(tag: String) {
        activity?.supportFragmentManager?.let { fragmentManager ->
            val transaction = fragmentManager.beginTransaction()
            val bundle = Bundle()
            bundle.putBoolean("UPDATE", true)
            bundle.putBoolean(tag, true)
            val userSelectionFragment = VisitorSelectionFragment()
            userSelectionFragment.arguments = bundle

            transaction
                .replace(R.id.full_screen, userSelectionFragment)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Resident variant, routing to the residents UserSelectionFragment.
     */
    private fun openResidentUpdateFragment(tag: String) {
        activity?.supportFragmentManager?.let { fragmentManager ->
            val transaction = fragmentManager.beginTransaction()
            val bundle = Bundle()
            bundle.putBoolean("UPDATE", true)
            bundle.putBoolean(tag, true)
            val userSelectionFragment = ResidentSelectionFragment()
            userSelectionFragment.arguments = bundle

            transaction
                .replace(R.id.full_screen, userSelectionFragment)
                .addToBackStack(null)
                .commit()
        }
    }


    /**
     * Runs from onViewCreated, onResume and the back-stack listener. It has two branches: a
     * blocked admin dims the listed tiles to 60% and points them at the licensing-stopped toast,
     * while an unblocked admin gets restored listeners, full opacity and the licence observer.
     */
    private fun refreshMenuState() {
        // The blocking check comes first and wins. While it is true, canCreateUsers is not
        // observed in this call, so the add panels keep the licensing-stopped toast.
        if (adminViewModel.isBlockingAdmin()) {
            // Set blocking state for all items
            for (view in menuItemViews()) {
                view?.let {
                    it.alpha = 0.6f
                    // Replaces whatever listener was bound, including the real handlers from the
                    // two setup methods.
                    it.setOnClickListener(::onLicensingStoppedClicked)

                    // Hide the plus icon
                    it.findViewById<ImageView>(ViewIds.plus_icon).visibility = View.GONE
                }
            }
        } else {
            // Restores the menu handlers first. The add panels in menuItemViews are not rebound
            // here; they get their real listeners back only when the licence observer below
            // delivers true.
            setupMenuClickListeners()

            // Re-enable all items in the menu
            for (view in menuItemViews()) {
                // Resets full opacity and shows the plus icon on each listed tile that exists. The
                // canCreateUsers observer that follows uses viewLifecycleOwner, so it stops when
                // this view is destroyed, and it may dim the four add panels again.
                view?.let {
                    it.alpha = 1.0f

                    // Show the plus icon
                    it.findViewById<ImageView>(ViewIds.plus_icon).visibility = View.VISIBLE
                }
            }

            // Observe the licence state
            adminViewModel.canCreateUsers.observe(viewLifecycleOwner) { resource ->
                onLicenceStateChanged(resource)
            }
        }
    }


}
