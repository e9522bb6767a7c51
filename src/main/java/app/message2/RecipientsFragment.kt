/*
 * Lets the user pick message recipients from two lists, groups and roles, each shown in a child
 * SelectFragment filled from AccessViewModel data. Pre-selected items read from the arguments are
 * passed to each child when it is first added. A header checkbox per list toggles select-all on
 * its child, and the child's callbacks set the checkbox back. Save reads both selections and their
 * all-selected flags, hands them to the listener set through setSelectionListener, and leaves the
 * screen.
 */
package app.message2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import app.callbacks.ResultCallback
import app.callbacks.ViewIds
import app.message2.AccessViewModel_old as AccessViewModel
import app.model2.Group
import app.model2.Role

import ch.nornetor.carealarmapp.SelectFragment
import ch.nornetor.smartalarmv2.R

import org.koin.androidx.viewmodel.ext.android.getViewModel

import core.result.ResourceStatus

class RecipientsFragment:Fragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The boolean flags report whether every item of that list was selected.
     */
    interface SelectionListener {
        fun onSelectionConfirmed(groupsList: List<Group>, allGroups: Boolean, rolesList: List<Role>, allRoles: Boolean)
    }

    /**
     * Held only in this field, so with none set, save still closes the screen but delivers
     * nothing.
     */
    private var listener: SelectionListener? = null

    private val viewModel: AccessViewModel by lazy {
        getViewModel(clazz = AccessViewModel::class)
    }

    /**
     * Created once per fragment instance and added at most once by the observers below, guarded by
     * isAdded.
     */
    private val groupFragment: SelectFragment = SelectFragment()
    private val roleFragment: SelectFragment = SelectFragment()

    /**
     * Keeps a header checkbox in step with its SelectFragment: onSuccess unchecks it and onCancel
     * checks it, while loading and error leave it unchanged.
     */
    private class TitleCheckListener constructor(private val checkBox: CheckBox): ResultCallback {
        override fun onLoading() {
        }

        override fun onSuccess() {
            checkBox.isChecked = false
        }

        override fun onError() {
        }

        override fun onCancel() {
            checkBox.isChecked = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.activity_recipients_select, container, false)
        val toolbar: Toolbar = view.findViewById(R.id.send_message_toolbar)
        toolbar.inflateMenu(R.menu.select_activity_menu)
        toolbar.title = getString(R.string.TRANSLATION_NEWAPP_RECIPIENTS)
        toolbar.navigationIcon = ResourcesCompat.getDrawable(resources, R.drawable.back_icon, null)
        toolbar.setNavigationOnClickListener { activity?.supportFragmentManager?.popBackStack() }
        // Save forwards the selections before going back; every menu item ends by returning the
        // result of Fragment.onOptionsItemSelected.
        toolbar.setOnMenuItemClickListener {
                    when (it.itemId) {
                        R.id.action_save -> {
                            // filterIsInstance drops any selected element that is not a Group, or
                            // below, not a Role.
                            val groups = groupFragment.getSelectedElements().filterIsInstance<Group>()
                            val allGroups = groupFragment.isAllSelected()
                            val roles = roleFragment.getSelectedElements().filterIsInstance<Role>()
                            val allRoles = roleFragment.isAllSelected()
                            listener?.onSelectionConfirmed(groups, allGroups, roles, allRoles)
                            activity?.onBackPressed()
                        }
                    }
                    super.onOptionsItemSelected(it)
                }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        // Read as parcelable arrays and put into the child arguments as serializable arrays; a
        // missing key gives null.
        val preSelectedGroups = args?.getParcelableArray("pre_selected_groups")?.filterIsInstance<Group>()
        val preSelectedRoles = args?.getParcelableArray("pre_selected_roles")?.filterIsInstance<Role>()

        val groupsHeader = requireView().findViewById<View>(ViewIds.recipient_group_title)
        groupsHeader.findViewById<TextView>(ViewIds.title_text)
            .text = getString(R.string.TRANSLATION_NEWAPP_ANNOUNCE_RECIPIENTS_SELECTION_GROUPS)
        // The groups section stays hidden unless groups are present. The groupFragment is added
        // once, on the first emission with groups.
        viewModel.getLoginGroups().observe(viewLifecycleOwner) { groupsData ->
            groupsData.data?.run {
                // The resource status is not checked here: any emission with non-empty data
                // reveals the section.
                if (isNotEmpty()) {
                    requireView().findViewById<LinearLayout>(ViewIds.groups_layout).visibility = View.VISIBLE
                    val preSelectedGroupsArray = (preSelectedGroups ?: emptyList()).toTypedArray()
                    val allGroups = this.toTypedArray()
                    val groupArguments = Bundle().apply {
                        putSerializable("selected_list", preSelectedGroupsArray)
                        putSerializable("all_element_list", allGroups)
                        putInt("type_adapter", 1)
                    }
                    // Arguments are set only on the first add, so later emissions do not change
                    // the child's lists.
                    if (!groupFragment.isAdded) {
                        groupFragment.arguments = groupArguments
                        val transaction = childFragmentManager.beginTransaction()
                        transaction.add(R.id.fragmentGroupsContainer, groupFragment, "GroupSelectionFragment")
                        transaction.commit()
                    }
                    val checkBox = requireView().findViewById<View>(ViewIds.recipient_group_title).findViewById<CheckBox>(ViewIds.title_checkbox)
                    // Bound again on every emission, replacing the previous listener and click
                    // handler.
                    bindCheckBox(groupFragment, checkBox)
                }
            }
        }

        val rolesHeader = requireView().findViewById<View>(ViewIds.recipient_role_title)
        rolesHeader.findViewById<TextView>(ViewIds.title_text)
            .text = getString(R.string.TRANSLATION_NEWAPP_ANNOUNCE_RECIPIENTS_SELECTION_ROLES)
        // Unlike groups, roles are used only on SUCCESS, and no layout visibility changes here.
        viewModel.getUsedRoles().observe(viewLifecycleOwner) { rolesData ->
            if (rolesData.status == ResourceStatus.SUCCESS) {
                rolesData.data?.run {
                    // Without pre-selected roles an empty group array is passed
                    val preSelectedRolesArray = preSelectedRoles?.toTypedArray() ?: emptyArray<Group>()
                    val allRoles = this.toTypedArray()
                    val roleArguments = Bundle().apply {
                        putSerializable("selected_list", preSelectedRolesArray)
                        putSerializable("all_element_list", allRoles)
                        putInt("type_adapter", 1)
                    }
                    if (!roleFragment.isAdded) {
                        roleFragment.arguments = roleArguments
                        val transaction = childFragmentManager.beginTransaction()
                        transaction.add(R.id.fragmentRolesContainer, roleFragment, "RoleSelectionFragment")
                        transaction.commit()
                    }
                    val checkBox = requireView().findViewById<View>(ViewIds.recipient_role_title).findViewById<CheckBox>(ViewIds.title_checkbox)
                    bindCheckBox(roleFragment, checkBox)
                }
            }
        }
    }


    /**
     * Wires both directions: a click on the header selects or clears every item in the child to
     * match the checkbox, and the child's results update the checkbox through TitleCheckListener.
     */
    private fun bindCheckBox(fragment: Fragment, checkBox: CheckBox) {
        (fragment as? SelectFragment)?.setListener(TitleCheckListener(checkBox))
        checkBox.setOnClickListener {
            (fragment as? SelectFragment)?.selectAll(checkBox.isChecked)
        }
    }

    /**
     * Must be called before save is pressed for the selection to reach anyone; passing null stops
     * delivery.
     */
    fun setSelectionListener(listener: SelectionListener?) {
        this.listener = listener
    }
}
