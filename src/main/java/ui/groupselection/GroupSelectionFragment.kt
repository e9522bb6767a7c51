/*
 * Runs the group-selection step of staff login. onCreate parses the StaffLogin from the arguments.
 * onViewCreated fills the header, observes the group list from GroupViewModel and hosts a
 * SelectFragment child fed with the full list and an empty selection. The child's ResultCallback
 * turns the Next button on and off, dimming its CardView to half opacity while it is disabled.
 * Next copies the chosen groups into user and moves to phone selection or the login summary
 * depending on the current role; Back returns to role selection or the site main screen depending
 * on how many roles the user has.
 */
package ui.groupselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.Observer
import app.callbacks.ResultCallback
import app.callbacks.ViewIds
import app.login.phone.PhoneSelectionFragment
import app.model2.Group
import app.model2.StaffLogin
import app.site.SiteMainFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import login.LoginSummaryFragment
import staff.login.StaffLoginHost
import ch.nornetor.carealarmapp.SelectFragment
import ch.nornetor.smartalarmv2.R
import ui.roles.RoleSelectionFragment

class GroupSelectionFragment : Fragment(), StaffLoginHost {

    /**
     * Resolved through Koin only on first access, which happens when onViewCreated subscribes to
     * getGroups.
     */
    private val viewModel : GroupViewModel by lazy { getViewModel() }
    /**
     * A single instance is reused for every emission of the groups LiveData, so its arguments and
     * listener are overwritten each time new data arrives.
     */
    private val selectFragment = SelectFragment()
    /**
     * Must be set in onCreate before any view code reads it; accessing it earlier throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var user: StaffLogin

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws IllegalStateException if the fragment was created without an
        // arguments bundle.
        user = parseUser(requireArguments())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.group_selection, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Init graphics
        requireView().findViewById<TextView>(ViewIds.headerTitle).text = getString(R.string.TRANSLATION_LOGIN_GROUP_SELECTION)
        requireView().findViewById<ImageView>(ViewIds.headerIcon).setImageResource(R.drawable.icon_group_inverse)
        requireView().findViewById<TextView>(ViewIds.headerName).text = user.name
        // Next button starts disabled
        requireView().findViewById<View>(ViewIds.navigationBar)
                     .findViewById<LinearLayout>(ViewIds.nextButton)
                     .isEnabled = false
        (requireView().findViewById<View>(ViewIds.navigationBar)
                                    .findViewById<LinearLayout>(ViewIds.nextButton)
                                    .parent as CardView
                        ).alpha = 0.5f
        // INVISIBLE hides the function row but keeps its space in the layout, so the header does
        // not shift when the user has no function.
        if (user.function.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(ViewIds.functionLayout).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<TextView>(ViewIds.headerFunction).text = user.function
        }
        // Always empty, so the child starts with no group preselected.
        val selectedElements: List<Group> = listOf()
        viewModel.getGroups().observe(viewLifecycleOwner, Observer {
            // Emissions whose data is null are skipped, leaving any child fragment already shown
            // unchanged.
            val allElements = it.data ?: return@Observer
            // Provide data for group selection fragment
            selectFragment.apply {
                // Lists are converted to arrays so they can be stored with putSerializable.
                arguments = Bundle().also { bundle ->
                    bundle.putSerializable("selected_list", selectedElements.toTypedArray())
                    bundle.putSerializable("all_element_list", allElements.toTypedArray())
                    bundle.putInt("type_adapter", 1)
                }
            }
            // Replacing under a fixed tag means each new emission swaps the container's content
            // for the same SelectFragment instead of stacking copies.
            childFragmentManager.commit {
                replace(R.id.selectGroupFragment, selectFragment, "GroupSelectionFragment")
            }

            // Enable/disable next button
            selectFragment.setListener(object : ResultCallback {
                // Disables Next and dims its card while the child is loading.
                override fun onLoading() {
                    requireView().findViewById<View>(ViewIds.navigationBar)
                                 .findViewById<LinearLayout>(ViewIds.nextButton)
                                 .isEnabled = false
                    // The opacity change runs only while the fragment is attached to a context.
                    if (context != null) {
                        (requireView().findViewById<View>(ViewIds.navigationBar)
                                                    .findViewById<LinearLayout>(ViewIds.nextButton)
                                                    .parent as CardView
                                        ).alpha = 0.5f
                    }
                }
              // A success callback leaves the Next button in its current state.
              override   fun onSuccess(){
                }

                // This callback re-enables Next and restores full opacity, reversing the dimming
                // applied in onLoading.
                override fun onError(){
                    requireView().findViewById<View>(ViewIds.navigationBar)
                                 .findViewById<LinearLayout>(ViewIds.nextButton)
                                 .isEnabled = true
                    if (context != null) {
                        (requireView().findViewById<View>(ViewIds.navigationBar)
                                                    .findViewById<LinearLayout>(ViewIds.nextButton)
                                                    .parent as CardView
                                        ).alpha = 1.0f
                    }
                }

                // Cancelling leaves the Next button unchanged.
                override fun onCancel(){
                }
            })
        })

        // Define interactions
        requireView().findViewById<View>(ViewIds.navigationBar)
                     .findViewById<LinearLayout>(ViewIds.backButton)
                     .setOnClickListener {
                           // Back to the previous step
                           if (user.roles.size > 1)
                                 // A user with more than one role goes back to role selection; a
                                 // user with one role or none goes to SiteMainFragment.
                                 activity?.supportFragmentManager?.navigateAndReplace(RoleSelectionFragment())
                           else
                               activity?.supportFragmentManager?.navigateAndReplace(SiteMainFragment())
        }

        // The selection is read only at click time; filterIsInstance drops any element that is not
        // a Group. user is then replaced with a copy holding the chosen groups before navigating.
        requireView().findViewById<View>(ViewIds.navigationBar)
                     .findViewById<LinearLayout>(ViewIds.nextButton)
                     .setOnClickListener {
                           // Store the selected groups and continue
                           user = user.copy(selectedGroups = selectFragment.getSelectedElements().filterIsInstance<Group>().toMutableList())
                            // Roles that require a phone go to PhoneSelectionFragment; all others
                            // go straight to LoginSummaryFragment.
                            if (user.currentRole.requiresPhone)
                                activity?.supportFragmentManager?.let { navigateTo(it, PhoneSelectionFragment()) }
                            else
                                activity?.supportFragmentManager?.let { navigateTo(it, LoginSummaryFragment()) }
        }
    }
}
