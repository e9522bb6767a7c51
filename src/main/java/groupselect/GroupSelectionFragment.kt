/*
 * Shows a group picker for the actuator held in the shared AdminActuatorViewModel and writes the
 * picked group ids back to it. The header shows the actuator's name, and its subtitle depends on
 * whether the actuator id is -1. Each groups emission from GroupViewModel becomes the arguments of
 * a single SelectFragment child, which is added once. Confirm stores the ids and adds an
 * ActuatorSummaryFragment over R.id.full_screen on the back stack, passing on this fragment's
 * arguments, while cancel pops the back stack.
 */
package groupselect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.admin.viewmodel.CachedViewFragment
import app.callbacks.ViewIds
import app.model2.Group
import ch.nornetor.carealarmapp.SelectFragment
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.actuator2.ActuatorSummaryFragment
import ui.alarm.actuator.AdminActuatorViewModel
import ui.groupselection.GroupViewModel

class GroupSelectionFragment : CachedViewFragment() {

    private val adminViewModel: GroupViewModel by viewModel()
    /**
     * sharedViewModel gives the activity-scoped instance, so the actuator read here and the ids
     * set on confirm outlive this fragment.
     */
    private val viewModel: AdminActuatorViewModel by sharedViewModel()

    /**
     * A single child instance per fragment. Each groups emission replaces its arguments, and it is
     * added only once.
     */
    private val selectFragment = SelectFragment()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.admin_group_selection, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireView is safe to call here because onViewCreated runs only after onCreateView has
        // returned the inflated layout.
        val header = requireView().findViewById(ViewIds.header) as View
        val headerText = header.findViewById(ViewIds.headerTitle) as TextView
        // If no actuator is set, the title becomes null and the subtitle falls to the edit-groups
        // string, since null is not equal to -1.
        headerText.text = viewModel.adminActuator?.name

        val headerSubText = header.findViewById(ViewIds.headerSubtitle) as TextView
        headerSubText.text = getString(
            if(viewModel.adminActuator?.id == -1)
                R.string.TRANSLATION_LOGIN_GROUP_SELECTION
            else
                R.string.TRANSLATION_NEWAPP_RESIDENT_EDIT_GROUPS_HEADER
        )

        header.findViewById<ImageView>(ViewIds.headerIcon).setImageResource(R.drawable.icon_group_inverse)

        // The ids are read once here, so every later emission rebuilds the preselection from this
        // snapshot rather than from what the user has since picked.
        val selectedGroupIds = viewModel.adminActuator?.groupIds
        adminViewModel.getGroups().observe(viewLifecycleOwner) {
            onSelectionChanged(selectedGroupIds, it)
        }

        val footer = requireView().findViewById<View>(ViewIds.footer)

        footer.findViewById<LinearLayout>(ViewIds.cancelButton).setOnClickListener {
            onCancelClick(it)
        }

        footer.findViewById<LinearLayout>(ViewIds.confirmButton).setOnClickListener {
            onConfirmClick(it)
        }
    }

    private fun onConfirmClick(view: View) {
        // Each selected element is cast to Group, so anything else coming back from the child
        // throws ClassCastException.
        viewModel.setAdminActuatorGroupIds(selectFragment.getSelectedElements().map { (it as Group).id })

        when(viewModel.adminActuator?.id ){
            -1 -> {
                // add, not replace, keeps this fragment underneath, so popping the entry returns
                // here; if activity is null the safe-call chain does nothing.
                activity?.supportFragmentManager?.beginTransaction()
                    ?.add(
                        R.id.full_screen,
                        ActuatorSummaryFragment().apply { arguments = this@GroupSelectionFragment.arguments }
                    )
                    ?.addToBackStack(null)
                    ?.commit()
            }
            else -> {
                activity?.supportFragmentManager?.beginTransaction()
                    ?.add(
                        R.id.full_screen,
                        ActuatorSummaryFragment().apply { arguments = this@GroupSelectionFragment.arguments }
                    )
                    ?.addToBackStack(null)
                    ?.commit()
            }
        }

    }

    private fun onSelectionChanged(
        selectedIds: List<Int>?,
        resource: Resource<List<Group>>
    ) {
        // Emissions with null data, for example while loading, leave the child untouched.
        resource.data?.let { allGroups ->
            val args = Bundle()
            // Selected ids without a matching group stay as null entries
            args.putSerializable(
                "selected_list",
                (selectedIds?.map { id -> allGroups.find { group -> group.id == id } } ?: emptyList<Group>()).toTypedArray()
            )
            args.putSerializable("all_element_list", allGroups.toTypedArray())
            // The Bundle keys and the adapter type 1 are what SelectFragment reads; changing them
            // here alone breaks the child.
            args.putInt("type_adapter", 1)
            selectFragment.arguments = args
            // Without the isAdded check every new emission would add the same instance again and
            // fail; later emissions only swap arguments.
            if (!selectFragment.isAdded) parentFragmentManager.beginTransaction()
                .add(
                    R.id.selectGroupFragment,
                    selectFragment, "GroupSelectionFragment"
                )
                .commit()
        }
    }

    private fun onCancelClick(view: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

}
