/*
 * Shows the closing message of a staff action and sends the user back to the administration
 * screen. Which message appears depends only on which argument keys are present. The name comes
 * from the arguments for an archive and from the shared view model otherwise.
 */
package app.welbero

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import ch.nornetor.smartalarmv2.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import staffedit.StaffEditViewModel

/**
 * The end of a staff wizard or archive (StaffSummaryFragment, ui.staff.UserSelectionFragment): says
 * what was done to whom (STAFF_ARCHIVED with STAFF_DISPLAYNAME, UPDATE, else a creation); its button
 * clears the shared staff and goes back to the administration screen.
 */
class StaffSuccessFragment : Fragment() {

    /**
     * sharedViewModel returns the activity's StaffEditViewModel, the same one the wizard screens
     * filled.
     */
    private val viewModel: StaffEditViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.staff_success, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        val text = when {
            // The archive key is checked first, so it wins when UPDATE is present too. Only the
            // presence of a key counts, and no arguments at all give the creation text.
            bundle?.containsKey("STAFF_ARCHIVED") == true ->
                String.format(getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_ARCHIVE_SUCCESS), bundle.getString("STAFF_DISPLAYNAME") ?: "")
            bundle?.containsKey("UPDATE") == true ->
                String.format(getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_EDIT_SUCCESS), viewModel.editedStaff?.name ?: "")
            else ->
                String.format(getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_CREATE_SUCCESS), viewModel.editedStaff?.name ?: "")
        }
        view.findViewById<TextView>(R.id.successText).text = text
        view.findViewById<View>(R.id.successButton).setOnClickListener {
            viewModel.editedStaff = null
            // Flag 0 pops the entries above ADMIN_FRAGMENT but keeps that entry, so the
            // administration screen that MainActivity.openTab pushed is shown again.
            activity?.supportFragmentManager?.popBackStack("ADMIN_FRAGMENT", 0)
        }
    }
}
