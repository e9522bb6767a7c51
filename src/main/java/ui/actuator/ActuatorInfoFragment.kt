/*
 * Fills three inputs from the actuator held by the shared AdminActuatorViewModel. On next, it
 * writes them back into a copy of that actuator before opening the following step. The other steps
 * of the flow read the same view model, so the actuator set here is the one they see; this screen
 * sets an empty one when none is held. The arguments decide which step comes next and are passed
 * to it unchanged.
 */
package ui.actuator

import actuator.AdminActuator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.admin.viewmodel.CachedViewFragment
import app.ui.tag2.ActuatorTagFragment
import ch.nornetor.smartalarmv2.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import ui.actuator2.ActuatorSummaryFragment
import ui.alarm.actuator.AdminActuatorViewModel

/**
 * The actuator's base info step: name, description and room number of the actuator held by the
 * shared view model. Opened with CREATION_TAG by the administration's "add an actuator" row (a new
 * actuator, then its tags), or with INFO_EDITION_TAG from the actuator picker (then the summary,
 * which saves the base info).
 */
class ActuatorInfoFragment : CachedViewFragment() {

    /**
     * Koin gives the activity's instance, so every screen of the activity works on the same
     * actuator.
     */
    private val viewModel: AdminActuatorViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.actuator_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing actuator means creation: a new one, with id -1 until the server gives it one.
        if (viewModel.adminActuator == null) {
            viewModel.setAdminActuator(AdminActuator())
        }
        val actuator = viewModel.adminActuator
        // An id of -1 picks the new-actuator title; any other id, or a null actuator, picks the
        // edition title.
        view.findViewById<TextView>(R.id.actuatorInfoTitle).text = getString(
            if (actuator?.id == -1) R.string.TRANSLATION_NEWAPP_ADMIN_ACTUATOR_NEW_TITLE
            else R.string.TRANSLATION_NEWAPP_ADMIN_ACTUATOR_EDITION_TITLE
        )
        // setText with a null name, description or room number leaves the input empty.
        view.findViewById<EditText>(R.id.actuatorNameInput).setText(actuator?.name)
        view.findViewById<EditText>(R.id.actuatorDescriptionInput).setText(actuator?.description)
        view.findViewById<EditText>(R.id.actuatorRoomNumberInput).setText(actuator?.roomNumber)
        // Back pops only the top entry and leaves the shared actuator as it is.
        view.findViewById<View>(R.id.actuatorInfoBack).setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }
        view.findViewById<View>(R.id.actuatorInfoNext).setOnClickListener { onNextClick() }
    }

    private fun onNextClick() {
        val name = requireView().findViewById<EditText>(R.id.actuatorNameInput).text.toString()
        // A blank name, such as three spaces, stops here with a toast; nothing is written to the
        // view model and no step opens.
        if (name.isBlank()) {
            Toast.makeText(context, getString(R.string.TRANSLATION_NEWAPP_ADMIN_ACTUATOR_TOAST_NAME_MISSING), Toast.LENGTH_SHORT).show()
            return
        }
        // Only the name is checked; the description and room number are stored as typed, empty
        // strings included. copy keeps the id and every other field, and with no actuator held, ?.
        // makes the value that gets set null.
        viewModel.setAdminActuator(
            viewModel.adminActuator?.copy(
                name = name,
                description = requireView().findViewById<EditText>(R.id.actuatorDescriptionInput).text.toString(),
                roomNumber = requireView().findViewById<EditText>(R.id.actuatorRoomNumberInput).text.toString()
            )
        )
        // An edition of the base info goes to the summary, which saves it; a creation goes on to
        // the tags. The same arguments go on.
        val next = if (arguments?.containsKey("INFO_EDITION_TAG") == true) ActuatorSummaryFragment() else ActuatorTagFragment()
        // The next step gets this same Bundle, so the INFO_EDITION_TAG or CREATION_TAG key stays
        // visible to it.
        next.arguments = arguments
        // add rather than replace keeps this screen and its typed inputs underneath, and
        // addToBackStack lets back return to it.
        activity?.supportFragmentManager?.beginTransaction()
            ?.add(R.id.full_screen, next)
            ?.addToBackStack(null)
            ?.commit()
    }
}
