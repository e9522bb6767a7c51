/*
 * Picks the success text from which argument keys are present, fills in the contact's name, and
 * wires the button that leaves the contact flow. CONTACT_ARCHIVED is checked before UPDATE, and
 * the creation text is used when neither key is present.
 */
package app.contact2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.admin.viewmodel.CachedViewFragment
import app.callbacks.ViewIds
import ch.nornetor.smartalarmv2.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Shown after a contact is created, saved (UPDATE) or archived (CONTACT_ARCHIVED); its way out goes
 * back to the administration screen.
 */
class ContactSuccessFragment : CachedViewFragment() {

    private val viewModel: ContactViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.contact_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing name argument becomes an empty string, so the format call below always has a
        // value to insert.
        val name = arguments?.getString("CONTACT_DISPLAYNAME") ?: ""
        val text = when {
            arguments?.containsKey("CONTACT_ARCHIVED") == true -> R.string.TRANSLATION_NEWAPP_ADMIN_CONTACT_SUCCESS_ARCHIVED
            arguments?.containsKey("UPDATE") == true -> R.string.TRANSLATION_NEWAPP_ADMIN_CONTACT_SUCCESS_EDITED
            else -> R.string.TRANSLATION_NEWAPP_ADMIN_CONTACT_SUCCESS_CREATED
        }
        // The chosen translation receives the name as its only format argument.
        view.findViewById<TextView>(ViewIds.success_message).text = String.format(getString(text), name)
        view.findViewById<LinearLayout>(ViewIds.back_to_admin).setOnClickListener {
            // The next contact screen starts without this contact or its picture.
            viewModel.setContact(null)
            // Clears the files kept in the shared view model along with the contact.
            viewModel.clearFiles()
            // A flag of 0 pops every entry above the one named ADMIN_FRAGMENT and leaves that
            // entry itself on the stack.
            activity?.supportFragmentManager?.popBackStack("ADMIN_FRAGMENT", 0)
        }
    }
}
