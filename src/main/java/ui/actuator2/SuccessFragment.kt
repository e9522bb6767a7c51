/*
 * Shows one message that names the shared actuator. Its button empties the shared view model and
 * returns to the administration entry. The message reads the actuator still held when the view is
 * created, so the actuator is cleared only by the button.
 */
package ui.actuator2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.admin.viewmodel.CachedViewFragment
import ch.nornetor.smartalarmv2.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import ui.alarm.actuator.AdminActuatorViewModel

/**
 * The success screen the actuator summary opens once the server took the actuator (created, or
 * updated with UPDATE in the arguments), as the visitors' and residents' success screens do: its
 * button clears the shared actuator and goes back to the administration screen.
 */
class SuccessFragment : CachedViewFragment() {

    private val viewModel: AdminActuatorViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuses the visitors' success layout, which is where the success_message and done_button
        // ids come from.
        return inflater.inflate(R.layout.visitor_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no actuator held, the message gets an empty name instead of null.
        val name = viewModel.adminActuator?.name ?: ""
        // The UPDATE key alone picks the edit message, whatever its value. The name fills the
        // string's format argument.
        view.findViewById<TextView>(R.id.success_message).text = getString(
            if (arguments?.containsKey("UPDATE") == true) R.string.TRANSLATION_NEWAPP_ADMIN_ACTUATOR_EDIT_SUCCESS
            else R.string.TRANSLATION_NEWAPP_ADMIN_ACTUATOR_CREATE_SUCCESS, name
        )
        view.findViewById<View>(R.id.done_button).setOnClickListener {
            // Clearing the shared actuator makes the next creation's info step find none and start
            // a new one with id -1.
            viewModel.adminActuator = null
            viewModel.resetAdminActuator()
            // Pops every entry above the one named ADMIN_FRAGMENT and keeps that entry because the
            // flag is 0; if no entry has that name, nothing is popped.
            activity?.supportFragmentManager?.popBackStack("ADMIN_FRAGMENT", 0)
        }
    }
}
