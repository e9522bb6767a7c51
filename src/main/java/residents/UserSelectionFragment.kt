/*
 * Shows a searchable list of residents. When one is tapped, it loads the data needed for the edit
 * mode named in the fragment arguments and then opens the matching screen. ResidentListViewModel
 * feeds the list: each text change re-runs the search, and the observed result replaces the
 * adapter's list. openResident checks the argument keys in a fixed order, stores the loaded
 * resident on the activity-shared AdminResidentViewModel and replaces the full-screen container.
 * The archive mode instead shows a confirmation dialog, which archives the resident and then lays
 * a success screen on top.
 */
package residents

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
import app.alarm.ui.ResidentTagFragment
import app.callbacks.ViewIds
import app.groupselection.GroupSelectionFragment
import app.model2.AdminResident
import app.model2.Resident
import app.resident.summary.ResidentSuccessFragment
import app.resident.summary.ResidentSummaryFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ch.nornetor.smartalarmv2.R
import core.result.ResourceStatus
import resident.access2.ResidentAccessFragment
import resident.admin.AdminResidentViewModel
import resident.info.ResidentInfoFragment
import resident.info.ResidentSettingsFragment

/**
 * This fragment is displaying the Admin-RecyclerView for all residents.
 */
class UserSelectionFragment : Fragment() {

    /**
     * Scoped to this fragment, so each new fragment instance starts with its own search state.
     */
    private val residentListModel: ResidentListViewModel by viewModel()
    /**
     * Shared with the hosting activity, so the adminResident set here outlives this fragment and
     * is visible to other fragments that use the same model.
     */
    private val residentEditModel: AdminResidentViewModel by sharedViewModel()

    /**
     * The adapter is created with the fragment rather than with its view, so it and its last list
     * survive a view re-creation. Taps go straight to openResident.
     */
    private val adapter = ResidentAdapter(object : ResidentAdapter.OnResidentClickListener {
        override fun onResidentClicked(item: Resident) {
            openResident(item)
        }
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.user_selection, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().apply {
            findViewById<RecyclerView>(ViewIds.residentList).adapter = adapter

            // The first search uses a null query. The mediator only observes its source once it
            // gets the observer below, so starting the search first loses nothing.
            residentListModel.searchResidents(null)
            residentListModel.getResidents().observe(viewLifecycleOwner) { resource ->
                resource.data?.let {
                    this@UserSelectionFragment.adapter.residents = it
                }
            }

            findViewById<AutoCompleteTextView>(ViewIds.login_search).addTextChangedListener(object: TextWatcher{
                override fun afterTextChanged(editable: Editable?) {}
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
                // The sequence holds the whole current text, so every keystroke re-runs the search
                // with the full string and swaps the source.
                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    residentListModel.searchResidents(sequence.toString())
                }
            })

            // Only the presence of the key matters, not its value. A missing arguments bundle
            // counts as absent and selects the edit title.
            val profilTag = arguments?.containsKey("PROFIL_TAG") ?: false
            findViewById<TextView>(ViewIds.topBarTitle).apply { text = getString(
                if(profilTag) R.string.TRANSLATION_NEWAPP_ADMIN_RESIDENT_VIEW_TOPBAR_TITLE
                else R.string.TRANSLATION_NEWAPP_ADMIN_RESIDENT_EDIT_TOPBAR_TITLE
            ) }
            // Back pops the activity's back stack, which undoes the transaction that added this
            // screen.
            requireView().findViewById<View>(ViewIds.topBar).findViewById<LinearLayout>(ViewIds.backButton).setOnClickListener {
                activity?.supportFragmentManager?.popBackStack()
            }
            // GONE hides the shared top bar's action button and also frees its space in the bar.
            requireView().findViewById<View>(ViewIds.topBar).findViewById<LinearLayout>(ViewIds.actionButton).visibility = View.GONE
        }

    }

    private fun openResident(resident: Resident) {
        // With no arguments, no branch below matches, so a tap does nothing.
        val activityArgs = arguments

        // Built only from the list row's fields. Most branches below enrich this object, or
        // replace it with a resident loaded for that mode.
        val adminResident = AdminResident(
            id = resident.personId,
            name = resident.personName,
            firstName = resident.firstName,
            lastName = resident.lastName,
            roomName = resident.roomName,
            pictureUrl = resident.personPictureUrl,
        )

        // Keys are checked in this order and only the first one present is used. For example, a
        // bundle that holds both GROUP_EDITION and PROFIL_TAG opens group selection.
        if (activityArgs != null) {
            if (activityArgs.containsKey("GROUP_EDITION")) {
                // Observed with the fragment itself as owner rather than viewLifecycleOwner.
                // Navigation runs every time a SUCCESS arrives, and any other status is ignored.
                residentEditModel.getResidentGroups(adminResident).observe(this) { resource ->
                    if (resource.status == ResourceStatus.SUCCESS) {
                        // Null group data becomes an empty list, so the stored resident never has
                        // null groups here.
                        residentEditModel.adminResident =
                            adminResident.copy(groups = resource.data ?: listOf())
                        // replace swaps this fragment out of full_screen, and addToBackStack lets
                        // Back return to the list. The same argument bundle, with its edit key, is
                        // passed on.
                        activity?.supportFragmentManager?.beginTransaction()
                            ?.replace(
                                R.id.full_screen,
                                GroupSelectionFragment().apply { arguments = activityArgs })
                            ?.addToBackStack(null)
                            ?.commit()
                    }
                }
            } else if (activityArgs.containsKey("INFO_EDITION_TAG")) {
                residentEditModel.getAdminResidentById(adminResident.id).observe(this) { resource ->
                    if (resource.status == ResourceStatus.SUCCESS) {
                        // Here the loaded resident replaces the one built from the row, and a null
                        // data value is stored as it is.
                        residentEditModel.adminResident = resource.data
                        activity?.supportFragmentManager?.beginTransaction()
                            ?.replace(
                                R.id.full_screen,
                                ResidentInfoFragment().apply { arguments = activityArgs })
                            ?.addToBackStack(null)
                            ?.commit()
                    }
                }
            } else if (activityArgs.containsKey("SETTING_EDITION_TAG")) {
                // Follows the same flow as info edition, but loads through getResidentByIdForAdmin
                // and opens the settings screen.
                residentEditModel.getResidentByIdForAdmin(adminResident.id).observe(this) { resource ->
                    if (resource.status == ResourceStatus.SUCCESS) {
                        residentEditModel.adminResident = resource.data
                        activity?.supportFragmentManager?.beginTransaction()
                            ?.replace(
                                R.id.full_screen,
                                ResidentSettingsFragment().apply { arguments = activityArgs })
                            ?.addToBackStack(null)
                            ?.commit()
                    }
                }
            } else if (activityArgs.containsKey("TAG_EDITION")) {
                residentEditModel.getResidentTags(adminResident).observe(this) { resource ->
                    if (resource.status == ResourceStatus.SUCCESS) {
                        // If the tag data is null, the stored resident is left unchanged, but the
                        // tag screen below still opens.
                        resource.data?.let {
                            residentEditModel.adminResident = adminResident.copy(
                                mainTagId = it.mainTagId,
                                tags = it.tags,
                                smartwatches = it.smartwatches
                            )
                        }
                        activity?.supportFragmentManager?.beginTransaction()
                            ?.replace(R.id.full_screen, ResidentTagFragment().apply { arguments = activityArgs })
                            ?.addToBackStack(null)
                            ?.commit()
                    }
                }
            } else if (activityArgs.containsKey("ACCESS_EDITION")) {
                // accessRight is copied from the result even when the result's data is null.
                residentEditModel.getAccessRights(adminResident).observe(this) { resource ->
                    if (resource.status == ResourceStatus.SUCCESS) {
                        residentEditModel.adminResident =
                            adminResident.copy(accessRight = resource.data)
                        activity?.supportFragmentManager?.beginTransaction()
                            ?.replace(
                                R.id.full_screen,
                                ResidentAccessFragment().apply { arguments = activityArgs })
                            ?.addToBackStack(null)
                            ?.commit()
                    }
                }
            } else if (activityArgs.containsKey("PROFIL_TAG")) {
                // The profile view loads the same way as info edition but opens the summary
                // screen.
                residentEditModel.getAdminResidentById(adminResident.id).observe(this) { resource ->
                    if (resource.status == ResourceStatus.SUCCESS) {
                        residentEditModel.adminResident = resource.data
                        activity?.supportFragmentManager?.beginTransaction()
                            ?.replace(
                                R.id.full_screen,
                                ResidentSummaryFragment().apply { arguments = activityArgs })
                            ?.addToBackStack(null)
                            ?.commit()
                    }
                }
            } else if (activityArgs.containsKey("ARCHIVE")) {
                // Archiving needs no prior loading. The dialog works with the resident built from
                // the row.
                showArchiveDialog(adminResident)
            }
        }
    }

    /**
     * Builds the confirmation dialog. The listener registered under 2 archives the resident and,
     * on success, shows a success screen. The one under 1 only dismisses the dialog.
     */
    private fun showArchiveDialog(adminResident: AdminResident) {
        val archiveDialog = ArchiveDialogFragment()
        val dialogArgs = Bundle()
        // The dialog and the later success screen both receive the display name and the archived
        // flag under the same keys.
        dialogArgs.putBoolean("RESIDENT_ARCHIVED", true)
        dialogArgs.putString("RESIDENT_DISPLAYNAME", adminResident.name)
        archiveDialog.arguments = dialogArgs
        archiveDialog.setTargetFragment(parentFragmentManager.findFragmentById(R.id.main_fragment), 1)
        archiveDialog.setClickListener(2, View.OnClickListener {
            // Each click calls archiveResident again and adds another observer tied to this
            // fragment's lifecycle.
            residentEditModel.archiveResident(adminResident).observe(this) { resource ->
                when (resource.status) {
                    ResourceStatus.SUCCESS -> {
                        archiveDialog.dismiss()
                        val successBundle = Bundle()
                        successBundle.putString("RESIDENT_DISPLAYNAME", adminResident.name)
                        successBundle.putBoolean("RESIDENT_ARCHIVED", true)
                        // add, unlike replace, puts the success screen on top while this fragment
                        // stays underneath. The transaction is on the back stack, so Back removes
                        // it.
                        activity?.supportFragmentManager?.beginTransaction()?.add(R.id.full_screen, ResidentSuccessFragment().apply { arguments = successBundle })?.addToBackStack(null)?.commit()
                    }
                    ResourceStatus.ERROR -> {
                        // On error the dialog is not dismissed, so the archive button can be
                        // pressed again.
                        Toast.makeText(context, getString(R.string.TRANSLATION_NEWAPP_TOAST_ERROR_ARCHIVE_FAILED), Toast.LENGTH_SHORT).show()
                    }
                    else -> {}
                }
            }
        })
        archiveDialog.setClickListener(1, View.OnClickListener {
            archiveDialog.dismiss()
        })
        // Shown through the parent fragment manager under the tag ArchiveDialog.
        archiveDialog.show(parentFragmentManager, "ArchiveDialog")
    }
}
