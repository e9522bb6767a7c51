/*
 * Shows the roles step of the staff-editing flow: a header naming the edited staff member, an
 * embedded role selection list, and back and next buttons. Role data lives in a StaffEditViewModel
 * shared at activity scope, so the other screens of the flow see the same edited staff. Once
 * getUsedRoles succeeds, the staff's current roles and all used roles are handed to a
 * SelectFragment that is added only once, and its callback toggles the next button. Pressing next
 * writes the chosen roles to the view model and opens a follow-up screen chosen by whether the
 * staff is new and by its tag usage level.
 */
package app.role

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import app.callbacks.ResultCallback
import app.callbacks.ViewIds
import app.model2.Level
import app.model2.Role
import velteria.StaffAccessRightsFragment as StaffEditFragment
import staffedit.StaffEditViewModel
import app.welbero.StaffSummaryFragment
import app.tags.StaffTagFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import ch.nornetor.carealarmapp.SelectFragment
import ch.nornetor.smartalarmv2.R
import core.result.ResourceStatus

class AdminRoleSelectionFragment : Fragment() {
    /**
     * Activity-scoped, so edits made on earlier screens are visible here and edits made here reach
     * later screens.
     */
    private val viewModel by sharedViewModel<StaffEditViewModel>()
    /**
     * Created with this fragment rather than with its view, so its arguments survive a view
     * recreation, which the arguments == null check below relies on.
     */
    private val selectFragment = SelectFragment()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.admin_role_selection, container, false)
    }

    @SuppressLint("CommitTransaction")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Getting current values
        requireView().findViewById<View>(ViewIds.header).findViewById<TextView>(ViewIds.headerName).text = viewModel.editedStaff?.name

        // An id of -1 marks a staff member not yet saved, who gets the login role selection title,
        // while an existing staff member gets the edit-roles title.
        if (viewModel.editedStaff?.id == -1){
            requireView().findViewById<View>(ViewIds.header).findViewById<TextView>(ViewIds.headerTitle).text = getString(R.string.TRANSLATION_LOGIN_ROLE_SELECTION)
        } else {
            requireView().findViewById<View>(ViewIds.header).findViewById<TextView>(ViewIds.headerTitle).text = getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_EDIT_ROLES_HEADER)
        }

        requireView().findViewById<View>(ViewIds.header).findViewById<ImageView>(ViewIds.headerIcon).setImageResource(R.drawable.icon_role_inverse)
        // Next starts disabled and dimmed to half opacity until the selection list reports back
        // through its callback.
        requireView().findViewById<View>(ViewIds.bottomBar).findViewById<LinearLayout>(
            ViewIds.nextButton).isEnabled = false
        (requireView().findViewById<View>(ViewIds.bottomBar).findViewById<LinearLayout>(
            ViewIds.nextButton).parent as CardView).alpha = 0.5f

        //getting values
        val selectedRoles = viewModel.editedStaff?.roles?: listOf()

        // The first successful emission builds the arguments and adds the SelectFragment instance;
        // later emissions are skipped, as arguments cannot be set once that instance is attached.
        viewModel.getUsedRoles().observe(viewLifecycleOwner) { it ->
            if (it.status == ResourceStatus.SUCCESS) {
                it.data?.takeIf { selectFragment.arguments == null }?.let {
                    val bundle = Bundle()
                    bundle.putSerializable("selected_list", selectedRoles.toTypedArray())
                    bundle.putSerializable("all_element_list", it.toTypedArray())
                    bundle.putInt("type_adapter", 4)
                    selectFragment.arguments = bundle

                    parentFragmentManager.beginTransaction().let { trans ->
                        trans.add(
                            R.id.selectRoleFragment,
                            selectFragment,
                            "RoleSelectionFragment"
                        )
                        trans.commit()

                        selectFragment.setListener(
                            object: ResultCallback {
                                // onLoading disables and dims next, onError re-enables it at full
                                // opacity, and onSuccess and onCancel leave its state as it is.
                                override fun onLoading() {
                                    requireView().findViewById<View>(ViewIds.bottomBar).findViewById<LinearLayout>(
                                        ViewIds.nextButton).isEnabled = false
                                    (requireView().findViewById<View>(ViewIds.bottomBar).findViewById<LinearLayout>(
                                        ViewIds.nextButton).parent as CardView).alpha = 0.5f
                                }

                                override fun onSuccess() {

                                }

                                override fun onError() {
                                    requireView().findViewById<View>(ViewIds.bottomBar).findViewById<LinearLayout>(
                                        ViewIds.nextButton).isEnabled = true
                                    (requireView().findViewById<View>(ViewIds.bottomBar).findViewById<LinearLayout>(
                                        ViewIds.nextButton).parent as CardView).alpha = 1f
                                }

                                override fun onCancel() {

                                }
                            }
                        )
                    }
                }

            }
        }

        requireView().findViewById<View>(ViewIds.bottomBar).findViewById<LinearLayout>(
            ViewIds.backButton).setOnClickListener {
            // This pops the activity's back stack, not the parent fragment manager that holds the
            // embedded list.
            activity?.supportFragmentManager?.popBackStack()
        }



        // Save the selected roles and open the next screen
        requireView().findViewById<View>(ViewIds.bottomBar).findViewById<LinearLayout>(
            ViewIds.nextButton).setOnClickListener {
            // Only Role entries are kept, so any other element type returned by the selection is
            // dropped before the roles are saved.
            val selectedElements = selectFragment.getSelectedElements().filterIsInstance<Role>().toMutableList<Role?>()
            viewModel.setRoles(selectedElements)
            val editedStaff = viewModel.editedStaff
            val ft = activity?.supportFragmentManager?.beginTransaction()?: return@setOnClickListener
            // A new staff member (id -1) whose tag usage is not LowLevel goes to StaffTagFragment,
            // and a new one at LowLevel goes to StaffEditFragment. An existing staff member, or a
            // null editedStaff, goes to StaffSummaryFragment.
            val newFrag = when {
                editedStaff != null && editedStaff.id==-1 && editedStaff.tagUsage != Level.LowLevel ->
                    StaffTagFragment()
                editedStaff != null && editedStaff.id==-1 ->
                    StaffEditFragment()
                else ->
                    StaffSummaryFragment()
            }
            // This fragment's own arguments are forwarded unchanged to the next screen.
            newFrag.arguments = arguments
            // add rather than replace keeps this screen underneath, and addToBackStack lets back
            // return to it with its selection list still attached.
            ft.add(R.id.full_screen, newFrag)
            ft.addToBackStack(null)
            ft.commit()
        }
    }
}
