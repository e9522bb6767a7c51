/*
 * Screen for changing a staff member's password. The view model first loads the current AdminStaff
 * into currentStaff. Save then checks the three password fields against the view model's authToken
 * before calling updateStaff. Both the load and the update return LiveData observed on
 * viewLifecycleOwner, so their callbacks stop when the view is destroyed. A successful update
 * persists the staff id and pops this screen off the activity's back stack.
 */
package app.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.callbacks.ViewIds
import app.model2.AdminStaff
import ch.nornetor.carealarmapp.core.MandatoryTextInputEditText
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import core.result.ResourceStatus
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.ui.profile.EditProfilePictureViewModel as EditPasswordViewModel

class EditPasswordFragment: Fragment() {
    /**
     * Koin resolves the view model on first use, which happens in onViewCreated, after the
     * fragment is attached.
     */
    private val viewModel: EditPasswordViewModel by lazy {
        getViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.edit_profile_password, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(ViewIds.titleText).text = getString(R.string.TRANSLATION_NEWAPP_PROFILE_EDIT_PASSWORD_TITLE)
        requireView().findViewById<ImageView>(ViewIds.titleIcon).setImageResource(R.drawable.ic_action_edit_password_full)

        // Only a SUCCESS result stores the staff; loading and error results leave currentStaff
        // unchanged.
        viewModel.loadAdminStaff().observe(viewLifecycleOwner) { onPasswordUpdateState(this, it) }
        requireView().findViewById<LinearLayout>(ViewIds.cancelButton).setOnClickListener { onCancelClicked(this, it) }
        requireView().findViewById<LinearLayout>(ViewIds.saveButton).setOnClickListener { onSaveClicked(this, it) }
    }

    private fun onPasswordUpdateState(
        fragment: EditPasswordFragment,
        result: Resource<*>
    ) {
        if (result.status == ResourceStatus.SUCCESS) {
            // The cast is nullable, so a SUCCESS carrying no data sets currentStaff to null, and
            // Save then does nothing.
            val response = result.data as AdminStaff?
            fragment.viewModel.currentStaff = response
        }
    }

    private fun onCancelClicked(
        fragment: EditPasswordFragment,
        it: View
    ) {
        fragment.activity?.supportFragmentManager?.popBackStack()
    }

    private fun onSaveClicked(
        fragment: EditPasswordFragment,
        it: View
    ) {
        // The old-password field goes to setNewPassword and the confirm field goes to setPassword.
        // Both are staged before validation runs, so they are set even when validation then fails.
        if (fragment.viewModel.currentStaff != null) {
            fragment.viewModel.setNewPassword(fragment.requireView().findViewById<MandatoryTextInputEditText>(ViewIds.oldPasswordInput).text.toString())
            fragment.viewModel.setPassword(fragment.requireView().findViewById<MandatoryTextInputEditText>(ViewIds.confirmPasswordInput).text.toString())
        }
        // The update runs only when staff is loaded and validatePasswordInputs returns true.
        fragment.viewModel.currentStaff?.let { staffToUpdate ->
            if(fragment.validatePasswordInputs())
                fragment.viewModel.updateStaff(staffToUpdate)
                    .observe(fragment.viewLifecycleOwner) { result -> onPasswordChangeResult(fragment, result) }
        }
    }

    private fun onPasswordChangeResult(
        fragment: EditPasswordFragment,
        result: Resource<*>
    ) {
        // On SUCCESS the screen shows a toast, persists the staff id and leaves; statuses other
        // than SUCCESS and ERROR show nothing.
        if (result.status == ResourceStatus.SUCCESS) {
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.TRANSLATION_NEWAPP_PROFILE_EDIT_PASSWORD_TOAST_PASSWORD_MODIFIED_SUCCESS), Toast.LENGTH_SHORT).show()
            fragment.viewModel.persistStaffId()
            fragment.activity?.supportFragmentManager?.popBackStack()
        }

        if (result.status == ResourceStatus.ERROR) {
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.TRANSLATION_NEWAPP_PROFILE_EDIT_PASSWORD_TOAST_PASSWORD_MODIFIED_ERROR), Toast.LENGTH_SHORT).show()

        }
    }

    /**
     * The checks run in a fixed order, and only the first failure is reported, as one short toast.
     * Passing returns true with no toast. The old-password field must equal viewModel.authToken
     * exactly before the new values are examined.
     */
    fun validatePasswordInputs(): Boolean {
        val newpass: String = requireView().findViewById<MandatoryTextInputEditText>(ViewIds.newPasswordInput).text.toString()
        val confirm: String = requireView().findViewById<MandatoryTextInputEditText>(ViewIds.confirmPasswordInput).text.toString()
        val toast: Toast = if (viewModel.authToken != requireView().findViewById<MandatoryTextInputEditText>(ViewIds.oldPasswordInput).text.toString()) {
            Toast.makeText(requireContext(), getString(R.string.TRANSLATION_NEWAPP_PROFILE_EDIT_PASSWORD_TOAST_PASSWORD_ANCIENT_PASSWORD_IS_WRONG), Toast.LENGTH_SHORT)
        } else {
            // Example: with authToken "secret1", old "secret1", and new and confirm both "abc",
            // neither field equals the token, the new value is non-empty and both match, so the
            // length check fails (3 < 6). Emptiness is tested before the mismatch, so an empty new
            // field reports emptiness whatever the confirm text is.
            when {
                // A confirm value equal to the current token fails here even when the new value
                // differs.
                viewModel.authToken == newpass || viewModel.authToken == confirm -> {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.TRANSLATION_NEWAPP_PROFILE_EDIT_PASSWORD_TOAST_NEW_PASSWORD_MUST_DIFFER_FROM_ANCIENT),
                        Toast.LENGTH_SHORT
                    )
                }

                newpass.isEmpty() -> {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.TRANSLATION_NEWAPP_PROFILE_EDIT_PASSWORD_TOAST_NEW_PASSWORD_CANT_BE_EMPTY),
                        Toast.LENGTH_SHORT
                    )
                }

                newpass != confirm -> {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.TRANSLATION_NEWAPP_PROFILE_EDIT_PASSWORD_TOAST_BOTH_PASSWORD_MUST_BE_THE_SAME),
                        Toast.LENGTH_SHORT
                    )
                }

                // This overload takes the string resource id and lets Toast resolve it.
                newpass.length < 6 -> {
                    Toast.makeText(
                        requireContext(),
                        R.string.TRANSLATION_NEWAPP_PROFILE_EDIT_PASSWORD_TOAST_PASSWORD_MUST_HAVE_AT_LEAST_SIX_CHARACTER,
                        Toast.LENGTH_SHORT
                    )
                }

                else -> {
                    return true
                }
            }
        }
        // Only the failure branches reach this line, because the passing branch returns from
        // inside the when.
        toast.show()
        return false
    }
}
