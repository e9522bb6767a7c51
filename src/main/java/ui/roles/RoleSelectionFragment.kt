/*
 * Shows a staff member's name, optional function and a spinner of roles, lets the user change the
 * current role, and moves the login flow on. onCreate sets user through getUserFromArguments
 * before any view work, so onViewCreated can fill the labels and preselect user.currentRole.
 * Picking a spinner item replaces user with a copy holding that role. The done action picks the
 * next screen from that role's flags, and the back action adds UserSelectionFragment.
 */
package ui.roles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import app.login.phone.PhoneSelectionFragment
import app.model2.StaffLogin
import app.role.picker.RoleSpinnerAdapter
import ch.nornetor.smartalarmv2.R
import login.LoginSummaryFragment
import staff.UserSelectionFragment
import staff.login.StaffLoginHost
import ui.groupselection.GroupSelectionFragment

class RoleSelectionFragment : Fragment(), StaffLoginHost {

    private lateinit var adapter: RoleSpinnerAdapter
    /**
     * Implements the StaffLoginHost property and is reassigned with a copy on each spinner
     * selection.
     */
    override lateinit var user: StaffLogin

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        user = getUserFromArguments(requireArguments())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.role_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast requires the spinner's direct parent to be a CardView, or it throws.
        val cardRoleSelection = requireView().findViewById<Spinner>(R.id.et_role_selection).parent as CardView
        cardRoleSelection.setOnClickListener {
            onSpinnerCardClick(it)
        }

        requireView().findViewById<TextView>(R.id.tv_select_role_title).text =
            getString(R.string.TRANSLATION_LOGIN_ROLE_SELECTION)
        requireView().findViewById<TextView>(R.id.tv_name).text = user.name

        // INVISIBLE rather than GONE keeps the function row's space in the layout.
        if (user.function.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_function).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_function).text = user.function
        }

        // The adapter gets its own copy of the list, so its positions line up with user.roles,
        // which the listener below indexes by p2.
        val spinnerData = ArrayList(user.roles)
        adapter = RoleSpinnerAdapter(
            requireContext(),
            R.layout.profile_role_spinner_item,
            spinnerData
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.et_role_selection).adapter = adapter
        val selectedRole = user.currentRole
        requireView().findViewById<Spinner>(R.id.et_role_selection).setSelection(
            adapter.getPosition(selectedRole)
        )
        requireView().findViewById<Spinner>(R.id.et_role_selection).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    p0: AdapterView<*>?,
                    p1: View?,
                    p2: Int,
                    p3: Long
                ) {
                    // This lookup picks the shown role only while user.roles keeps the same order
                    // as spinnerData.
                    user = user.copy(currentRole = user.roles[p2])
                }

                override fun onNothingSelected(p0: AdapterView<*>?) { }
            }

        requireView().findViewById<View>(R.id.actor_action_bar_container).findViewById<LinearLayout>(R.id.ll_action_done).setOnClickListener {
            onRoleNavigationClick(it)
        }

        requireView().findViewById<View>(R.id.actor_action_bar_container).findViewById<LinearLayout>(R.id.ll_action_back).setOnClickListener {
            onAddClick(it)
        }
    }

    private fun onSpinnerCardClick(view: View) {
        requireView().findViewById<Spinner>(R.id.et_role_selection).performClick()
    }

    /**
     * Bound to the back action; it does nothing when no activity is attached.
     */
    private fun onAddClick(view: View) {
        activity?.supportFragmentManager?.addFragment(UserSelectionFragment()) ?: return
    }

    private fun onRoleNavigationClick(view: View) {
        // Groups win over telephony: a role with both flags goes to group selection, and one with
        // neither goes to the login summary.
        val nextFragment: Fragment = when {
            user.currentRole.useGroups -> GroupSelectionFragment()
            user.currentRole.useTelephony -> PhoneSelectionFragment()
            else -> LoginSummaryFragment()
        }

        // Returns without navigating when no activity is attached.
        replaceFragment(activity?.supportFragmentManager ?: return, nextFragment)
    }
}
