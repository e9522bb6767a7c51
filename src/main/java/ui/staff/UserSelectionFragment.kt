/*
 * Lets the user pick a staff member from a searchable list, then loads that person's data for the
 * screen chosen by this fragment's arguments. Each keystroke in the search field restarts the
 * search in StaffSearchViewModel, and its results refill StaffAdapter. A tap goes through
 * onStaffSelected to openStaffEditor. That method loads data through StaffEditViewModel, which is
 * shared with the activity, stores it there as editedStaff and, on success, replaces the
 * full_screen container with the next screen, passing on the same arguments. The ARCHIVE mode
 * instead asks for confirmation in a dialog and then archives the staff member.
 */
package ui.staff

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.admin.viewmodel.ArchiveDialogFragment
import app.callbacks.ViewIds
import app.model2.AccessRight
import app.model2.AdminStaff
import app.model2.PersonTag
import app.model2.Staff
import app.model2.Tag
import app.model2.Role
import app.role.AdminRoleSelectionFragment
import app.welbero.StaffSuccessFragment
import app.welbero.StaffSummaryFragment
import app.tags.StaffTagFragment
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import core.result.ResourceStatus
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import staff.settings.StaffInfoFragment
import staff.settings.StaffSettingsFragment
import velteria.StaffAccessRightsFragment as StaffDetailFragment
import staffedit.StaffEditViewModel

class UserSelectionFragment : Fragment() {
    /**
     * Scoped to this fragment, so each instance runs its own search.
     */
    private val searchViewModel: StaffSearchViewModel by viewModel()

    /**
     * Scoped to the activity, so editedStaff set here outlives this fragment once it is replaced.
     */
    private val adminViewModel: StaffEditViewModel by sharedViewModel()

    private val staffAdapter = StaffAdapter(object : StaffAdapter.OnStaffClickListener {
        override fun onStaffClick(staff: Staff) {
            onStaffSelected(staff)
        }

    })

    private fun observeStaffs(it: Resource<List<Staff>>) {
        // A result whose data is null leaves the list that is shown unchanged.
        it.data?.let { staffAdapter.staffs = it }
    }

    private fun onBackClicked(view: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * Only the first key found, checked in this order, picks the action; when none is present a
     * tap does nothing. Observers are tied to this fragment's lifecycle, and a null return from
     * the view model means nothing is observed.
     */
    private fun openStaffEditor(staff: Staff) {

        val adminStaff = AdminStaff(
            id = staff.personId,
            name = staff.personName,
            pictureUrl = staff.personPictureUrl
        )

        // INFO_EDITION_TAG and PROFIL_TAG both load the full AdminStaff by id, but they lead to
        // StaffInfoFragment and StaffSummaryFragment respectively.
        if (arguments?.containsKey("INFO_EDITION_TAG") == true) {
            adminViewModel.getAdminStaff(adminStaff.id)?.observe(this) {
                onProfileEditResult(it)
            }
        } else if (arguments?.containsKey("SETTING_EDITION_TAG") == true) {
            adminViewModel.getStaffInfos(adminStaff.id)?.observe(this) {
                onSettingEditResult(it)
            }
        } else if (arguments?.containsKey("ROLE_EDITION") == true) {
            adminViewModel.getStaffRoles(adminStaff.id)?.observe(this) {
                onRoleEditResult(adminStaff, it)
            }
        } else if (arguments?.containsKey("TAG_EDITION") == true) {
            // TAG_EDITION loads the person's tag and reaches StaffTagFragment through
            // onAccessEditResult; ACCESS_EDITION loads access rights and reaches the aliased
            // StaffAccessRightsFragment through onTagsEditResult.
            adminViewModel.getStaffTags(adminStaff)?.observe(this) {
                onAccessEditResult(adminStaff, it)
            }
        } else if (arguments?.containsKey("ACCESS_EDITION") == true) {
            adminViewModel.getAccessRights(adminStaff)?.observe(this) {
                onTagsEditResult(adminStaff, it)
            }
        } else if (arguments?.containsKey("PROFIL_TAG") == true){
            adminViewModel.getAdminStaff(adminStaff.id)?.observe(this) {
                onTagEditResult(it)
            }
        } else if (arguments?.containsKey("ARCHIVE") == true) {
            showArchiveDialog(adminStaff)
        }
    }

    /**
     * Like the other result handlers, this acts only on SUCCESS; any other status, or a null
     * resource, leaves the user on the list.
     */
    private fun onTagEditResult(it: Resource<AdminStaff?>?) {
        if(it?.status == ResourceStatus.SUCCESS){
            adminViewModel.editedStaff = it.data
            showTagFragment()
        }
    }

    private fun onProfileEditResult(it: Resource<AdminStaff?>?) {
        if(it?.status == ResourceStatus.SUCCESS){
            adminViewModel.editedStaff = it.data
            showProfileFragment()
        }
    }

    private fun onSettingEditResult(it: Resource<AdminStaff?>?) {
        if(it?.status == ResourceStatus.SUCCESS){
            adminViewModel.editedStaff = it.data
            showSettingFragment()
        }
    }

    private fun onRoleEditResult(adminStaff: AdminStaff, res: Resource<MutableList<Role?>?>?) {
        if(res?.status == ResourceStatus.SUCCESS){
            // Null entries are dropped, and null data gives an empty role list; for example,
            // [roleA, null] becomes [roleA].
            adminViewModel.editedStaff =
                adminStaff.copy(roles = res.data?.filterNotNull() ?: emptyList())
            showRoleFragment()
        }
    }

    private fun onAccessEditResult(adminStaff: AdminStaff, response: Resource<PersonTag?>?) {
        if (response?.status == ResourceStatus.SUCCESS) {
            val personTag = response.data
            // With null data editedStaff is the selected staff without tags, and the access screen still opens.
            adminViewModel.editedStaff = adminStaff
            personTag?.let {
                // editedStaff therefore carries at most one tag, the one in PersonTag.tag,
                // together with its tagUsage.
                val tags = mutableListOf<Tag>()
                it.tag?.let {
                    tags.add(it)
                }
                adminViewModel.editedStaff = adminStaff.copy(
                    tagUsage = personTag.tagUsage,
                    tags = tags
                )
            }

            showAccessFragment()
        }
    }

    private fun onTagsEditResult(adminStaff: AdminStaff, it: Resource<MutableList<AccessRight?>?>?) {
        if(it?.status == ResourceStatus.SUCCESS) {
            // Null entries are removed, but null data leaves accessRight null rather than empty.
            adminViewModel.editedStaff = adminStaff.copy(accessRight = it.data?.filterNotNull())
            showDetailFragment()
        }
    }

    private fun showArchiveDialog(adminStaff: AdminStaff) {

        val dialog = ArchiveDialogFragment()

        // The dialog receives the display name and STAFF_ARCHIVED set to true. Its target is
        // whichever fragment sits in main_fragment, with request code 1.
        val staffArchived = Bundle()
        staffArchived.putBoolean("STAFF_ARCHIVED", true)
        staffArchived.putString("STAFF_DISPLAYNAME", adminStaff.name)



        dialog.arguments = staffArchived
        dialog.setTargetFragment(
            parentFragmentManager.findFragmentById(R.id.main_fragment),
            1
        )
        // Button 2 confirms the archiving, button 1 cancels it
        dialog.setClickListener(
            2,
            View.OnClickListener {
                onArchiveConfirmed(adminStaff, dialog, it)
            })
        dialog.setClickListener(
            1,
            View.OnClickListener { onArchiveCancelled(dialog, it) })
        dialog.show(parentFragmentManager, "ArchiveDialog")
    }

    private fun onArchiveConfirmed(
        adminStaff: AdminStaff,
        dialog: ArchiveDialogFragment,
        it: View?
    ) {
        // Each confirm tap starts a new archive request with a new observer on this fragment's
        // lifecycle.
        adminViewModel.archiveStaff(adminStaff).observe(this) {
            onArchiveResult(adminStaff, dialog, it)
        }
    }

    private fun onArchiveResult(
        adminStaff: AdminStaff,
        dialog: ArchiveDialogFragment,
        staffResponse: Resource<Staff?>?
    ) {
        // On SUCCESS the dialog closes and a StaffSuccessFragment is added on top of full_screen
        // with a back-stack entry. It is added rather than replaced, and it gets the same archived
        // flag and name. On ERROR a toast appears and the dialog stays open. Any other status does
        // nothing.
        when (staffResponse?.status) {
            ResourceStatus.SUCCESS -> {

                val staffArchived = Bundle()
                staffArchived.putBoolean("STAFF_ARCHIVED", true)
                staffArchived.putString("STAFF_DISPLAYNAME", adminStaff.name)

                val fragment = StaffSuccessFragment()
                fragment.arguments = staffArchived
                dialog.dismiss()
                activity?.supportFragmentManager?.beginTransaction()?.apply {
                    add(R.id.full_screen, fragment)
                    addToBackStack(null)
                }?.commit()
            }
            ResourceStatus.ERROR -> {
                Toast.makeText(
                    this.context,
                    getString(R.string.TRANSLATION_NEWAPP_TOAST_ERROR_ARCHIVE_FAILED),
                    Toast.LENGTH_SHORT
                ).show()
            }
            else -> {

            }
        }
    }

    private fun onArchiveCancelled(
        dialog: ArchiveDialogFragment,
        it: View?
    ) {
        dialog.dismiss()
    }

    /**
     * Each show method hands this fragment's own arguments bundle to the next screen, so that
     * screen sees the same mode key. It replaces full_screen with a back-stack entry, so Back
     * returns to this list; with no activity attached, nothing happens.
     */
    private fun showProfileFragment(){
        val infosFragment = StaffInfoFragment()
        infosFragment.arguments = arguments
        activity?.supportFragmentManager?.beginTransaction()?.apply {
            replace(R.id.full_screen, infosFragment)
            addToBackStack(null)
        }?.commit()
    }

    /**
     * Opened for ROLE_EDITION once the roles have loaded.
     */
    private fun showRoleFragment(){
        val roleFragment = AdminRoleSelectionFragment()
        roleFragment.arguments = arguments
        activity?.supportFragmentManager?.beginTransaction()?.apply {
            replace(R.id.full_screen, roleFragment)
            addToBackStack(null)
        }?.commit()
    }

    /**
     * Opened for SETTING_EDITION_TAG once getStaffInfos succeeds.
     */
    private fun showSettingFragment(){
        val settingsFragment = StaffSettingsFragment()
        settingsFragment.arguments = arguments
        activity?.supportFragmentManager?.beginTransaction()?.apply {
            replace(R.id.full_screen, settingsFragment)
            addToBackStack(null)
        }?.commit()
    }

    /**
     * Opened for PROFIL_TAG.
     */
    private fun showTagFragment(){
        val tagFragment = StaffSummaryFragment()
        tagFragment.arguments = arguments
        activity?.supportFragmentManager?.beginTransaction()?.apply {
            replace(R.id.full_screen, tagFragment)
            addToBackStack(null)
        }?.commit()
    }

    /**
     * Opened for TAG_EDITION, including when the loaded PersonTag is null.
     */
    private fun showAccessFragment(){
        val accessFragment = StaffTagFragment()
        accessFragment.arguments = arguments
        activity?.supportFragmentManager?.beginTransaction()?.apply {
            replace(R.id.full_screen, accessFragment)
            addToBackStack(null)
        }?.commit()
    }

    /**
     * Opened for ACCESS_EDITION after the access rights have loaded.
     */
    private fun showDetailFragment(){
        val detailFragment = StaffDetailFragment()
        detailFragment.arguments = arguments
        activity?.supportFragmentManager?.beginTransaction()?.apply {
            replace(R.id.full_screen, detailFragment)
            addToBackStack(null)
        }?.commit()
    }





    /**
     * Selecting only opens the editor; this fragment does not keep the chosen staff member.
     */
    private fun onStaffSelected(staff: Staff) {
        openStaffEditor(staff)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.user_selection, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The adapter is attached before the first search, so the first results have a list to
        // fill.
        requireView().findViewById<RecyclerView>(ViewIds.staff_list).adapter = staffAdapter

        // The list loads once with a null query before any text is typed; observing afterwards
        // still delivers the mediator's latest value.
        searchViewModel.searchStaffs(null)
        // Using viewLifecycleOwner ends this observer with the view, so a recreated view does not
        // stack a second observer on the same fragment.
        searchViewModel.staffs.observe(viewLifecycleOwner) { observeStaffs(it) }
        requireView().findViewById<AutoCompleteTextView>(ViewIds.login_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every change, including a deletion, restarts the search with the field's current
                // text as a string.
                searchViewModel.searchStaffs(s.toString())
            }

        })

        val profilTag = arguments?.containsKey("PROFIL_TAG")
        // Only PROFIL_TAG selects the view title; every other mode gets the edit title.
        requireView().findViewById<TextView>(ViewIds.screen_title).text = if(profilTag == true ) {
            getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_VIEW_STAFF_VIEW_TITLE)
        } else getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_VIEW_STAFF_EDIT_TITLE)
        // The back area pops the activity's back stack, returning to the screen that added this
        // one.
        requireView().findViewById<View>(ViewIds.header).findViewById<LinearLayout>(ViewIds.header_back).setOnClickListener {
            onBackClicked(
                it
            )
        }
        // The header's action area is hidden on this screen.
        requireView().findViewById<View>(ViewIds.header).findViewById<LinearLayout>(ViewIds.header_action).visibility = View.GONE
    }
}
