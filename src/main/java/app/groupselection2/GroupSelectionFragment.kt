/*
 * Lets the user choose groups for a staff member and saves the choice. The staff contact comes
 * from the shared profile view model. On its first emission, the fragment loads all groups and
 * passes both lists to a child SelectFragment through a bundle. The child reports back through a
 * ResultCallback, which turns the save button on or off. Saving calls logout. Only when logout
 * succeeds does the fragment store the role and the chosen group ids, call reconnect and leave the
 * screen.
 */
package app.groupselection2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.callbacks.ResultCallback
import app.callbacks.ViewIds
import app.model2.Group
import app.model2.StaffContact
import app.repository2.AuthRepository
import app.repository2.PreferenceStore
import ch.nornetor.carealarmapp.SelectFragment
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import core.result.ResourceStatus
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ui.groupselection.GroupViewModel

class GroupSelectionFragment : Fragment(), KoinComponent {

    /**
     * Koin scopes this view model to this fragment, while profileViewModel is shared with the host
     * activity.
     */
    private val groupViewModel: GroupViewModel by viewModel()
    private val profileViewModel: DoNotDisturbViewModel by sharedViewModel()

    /**
     * Stays null until dndStatus first emits, so it also acts as the flag that starts loading the
     * groups only once.
     */
    private var selectedGroups: List<Group>? = null
    /**
     * A single child instance is created with this fragment and reused, with fresh arguments, for
     * every groups result.
     */
    private val selectFragment: SelectFragment = SelectFragment()
    /**
     * Stays null when the argument is missing, and then saving leaves notificationCount as it is.
     */
    private var newRole: Int? = null

    private val groupRepository: PreferenceStore by inject()
    private val userRepository: AuthRepository by inject()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager attaches the view itself.
        val rootView = inflater.inflate(R.layout.group_selection, container, false)

        return rootView
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let { bundle ->
            if (bundle.containsKey("modify_groups_fragment_new_role")) {
                newRole = bundle.getInt("modify_groups_fragment_new_role")
            }
        }
        profileViewModel.dndStatus.observe(viewLifecycleOwner, Observer { staff ->
            // The site's groups are asked for once the user's own are known (the first emission),
            // so the list opens with them ticked; the list is built once, later emissions keep it.
            val first = selectedGroups == null
            onGroupsChanged(staff)
            if (first) groupViewModel.getGroups().observe(viewLifecycleOwner, Observer { selectionResult ->
                onSelectionResult(selectionResult)
            })
        })
        requireView().findViewById<ImageView>(ViewIds.headerIcon).setImageResource(R.drawable.icon_group_inverse)

        // The save button stays disabled until the selection reports an error state
        requireView().findViewById<View>(ViewIds.bottomButtons)?.apply {
            this.findViewById<LinearLayout>(ViewIds.saveButton)?.apply {
                isEnabled = false
                (parent as CardView).alpha = 0.5F
            }

            this.findViewById<LinearLayout>(ViewIds.cancelButton)?.setOnClickListener {
                onBackClick(it)
            }
            this.findViewById<LinearLayout>(ViewIds.saveButton)?.setOnClickListener {
                onSaveClick(it)
            }
        }

    }

    private fun onGroupsChanged(staff: StaffContact?) {
        requireView().findViewById<TextView>(ViewIds.headerTitle).text = staff?.name ?: ""
        requireView().findViewById<TextView>(ViewIds.headerSubtitle).text =
            getString(R.string.TRANSLATION_LOGIN_GROUP_SELECTION)
        // A null staff contact or null groups becomes an empty list, so selectedGroups is never
        // null again after the first emission.
        this.selectedGroups = staff?.groups ?: emptyList()
    }

    private fun onSelectionResult(selectionResult: Resource<List<Group>>) {
        // Results whose data is null are ignored, so the child is only shown once a groups list
        // arrives.
        selectionResult.data?.toTypedArray()?.let { elements ->

            val bundle = Bundle()
            // The groups from dndStatus are the preselected ones; the groups are observed only
            // after dndStatus has emitted, so selectedGroups is set (the child shows no list
            // without it).
            bundle.putSerializable(
                "selected_list",
                selectedGroups?.toTypedArray())
            bundle.putSerializable("all_element_list", elements)
            bundle.putInt(
                "type_adapter",
                1
            )
            // Each result overwrites the arguments of the same instance, replacing the previous
            // lists.
            selectFragment.arguments = bundle

            val transaction = childFragmentManager.beginTransaction()
            // Uses replace rather than add, so later results swap the child in place instead of
            // stacking copies.
            transaction.replace(
                R.id.selectGroupFragment,
                selectFragment,
                "GroupSelectSubFragment"
            )
            transaction.commit()
            // The listener is set on the instance directly, so it is in place however late the
            // asynchronous commit actually runs.
            selectFragment.setListener(object : ResultCallback {
                // While the child is loading, save is disabled and its card is dimmed to half
                // opacity.
                override fun onLoading() {
                    view?.findViewById<View>(ViewIds.bottomButtons)?.apply {
                        this.findViewById<LinearLayout>(ViewIds.saveButton)?.apply {
                            isEnabled = false
                            (parent as CardView).alpha = 0.5F
                        }
                    }
                }

                override fun onSuccess() {
                }

                override fun onError() {
                    view?.findViewById<View>(ViewIds.bottomButtons)?.apply {
                        this.findViewById<LinearLayout>(ViewIds.saveButton)?.apply {
                            // Enables save and restores full opacity on the card.
                            isEnabled = true
                            (parent as CardView).alpha = 1.0F
                        }
                    }

                }

                override fun onCancel() {
                }

            })
        }
    }

    private fun onBackClick(view: View) {
        // Leaves the screen by popping the activity's back stack, so nothing is saved.
        activity?.supportFragmentManager?.popBackStack()
    }


    private fun onSaveClick(view: View) {
        // The coroutine is tied to the view lifecycle, so destroying the view during the delay
        // cancels the save.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {

            // Suspends for 100 ms without blocking the main thread before reading the child's
            // selection.
            delay(100 )

            // A null or empty selection only shows a toast, and nothing is saved.
            if (selectFragment.getSelectedElements().isNullOrEmpty()) {
                Toast.makeText(
                    context, getString(
                        R.string
                            .TRANSLATION_NEWAPP_PROFILE_SELECT_AT_LEAST_A_GROUP
                    ),
                    Toast.LENGTH_LONG
                )
                    .show()
            } else {
                // Only a SUCCESS status continues, so for any other status the screen stays open
                // with nothing stored.
                userRepository.logout(isManual = true)
                    .observe(viewLifecycleOwner, Observer { userResource ->
                        if (userResource.status == ResourceStatus.SUCCESS) {
                            newRole?.let {
                                groupRepository.notificationCount = it
                            }

                            val newGroupList = selectFragment.getSelectedElements()
                            // Keeps only the Group elements and takes their ids, so a selection of
                            // groups 3 and 7 is stored as [3, 7].
                            val newGroupIdList = newGroupList.filterIsInstance<Group>().map { it.id }
                            groupRepository.permittedIds = newGroupIdList

                            // Reconnects only after the new ids are written, so the reconnect
                            // reads the updated preferences.
                            profileViewModel.reconnect()

                            activity?.supportFragmentManager?.popBackStack()
                        }
                    })
            }
        }
    }


}
