package actuatoredit

import actuator.AdminActuator
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.actuator.ActuatorsViewModel
import app.admin.viewmodel.ArchiveDialogFragment
import app.model2.Actuator
import app.ui.tag2.ActuatorTagFragment
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import core.result.ResourceStatus
import groupselect.GroupSelectionFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.actuator.ActuatorInfoFragment
import ui.actuator2.ActuatorSummaryFragment
import ui.alarm.actuator.AdminActuatorViewModel

/**
 * The actuator picker of the administration's actuator rows: lists the site's actuators (searched
 * by name) and leads the chosen one to the step its row names in the arguments (INFO_EDITION_TAG,
 * TAG_EDITION, GROUP_EDITION, PROFIL_TAG), or archives it after a confirmation (ARCHIVE).
 */
class ActuatorEditFragment : Fragment() {

    private val listViewModel: ActuatorsViewModel by viewModel()
    private val viewModel: AdminActuatorViewModel by sharedViewModel()

    private var actuators: List<Actuator> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.actuator_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.actuatorSelectionTitle).text = getString(
            if (arguments?.containsKey("PROFIL_TAG") == true) R.string.TRANSLATION_NEWAPP_ADMIN_ACTUATOR_SELECT_TO_VIEW
            else R.string.TRANSLATION_NEWAPP_ADMIN_ACTUATOR_SELECT_TO_EDIT
        )
        val list = view.findViewById<ListView>(R.id.actuatorList)
        list.setOnItemClickListener { _, _, position, _ -> onActuatorClick(actuators[position]) }
        listViewModel.getActuators().observe(viewLifecycleOwner) { onActuatorsLoaded(it) }
        listViewModel.loadActuators(null)
        view.findViewById<EditText>(R.id.actuatorSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                listViewModel.loadActuators(s.toString())
            }
            override fun afterTextChanged(s: Editable?) = Unit
        })
        view.findViewById<View>(R.id.actuatorBackButton).setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    private fun onActuatorsLoaded(result: Resource<List<Actuator>>) {
        val loaded = result.data ?: return
        actuators = loaded
        requireView().findViewById<ListView>(R.id.actuatorList).adapter =
            ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, loaded.map { it.name })
    }

    private fun onActuatorClick(actuator: Actuator) {
        if (arguments?.containsKey("ARCHIVE") == true) {
            showArchiveDialog(actuator)
            return
        }
        // The other steps work on the actuator as the administration edits it.
        viewModel.getActuatorById(actuator.id).observe(viewLifecycleOwner) { result ->
            if (result.status == ResourceStatus.SUCCESS && result.data != null) {
                viewModel.setAdminActuator(result.data)
                showStep()
            }
        }
    }

    private fun showStep() {
        val next: Fragment = when {
            arguments?.containsKey("INFO_EDITION_TAG") == true -> ActuatorInfoFragment()
            arguments?.containsKey("TAG_EDITION") == true -> ActuatorTagFragment()
            arguments?.containsKey("GROUP_EDITION") == true -> GroupSelectionFragment()
            else -> ActuatorSummaryFragment()
        }
        // The same arguments go on, so the step sees which edition it is.
        next.arguments = arguments
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.full_screen, next)
            ?.addToBackStack(null)
            ?.commit()
    }

    private fun showArchiveDialog(actuator: Actuator) {
        val dialog = ArchiveDialogFragment()
        dialog.setClickListener(2) { onArchiveConfirmed(actuator, dialog) }
        dialog.setClickListener(1) { dialog.dismiss() }
        dialog.show(parentFragmentManager, "ArchiveDialog")
    }

    private fun onArchiveConfirmed(actuator: Actuator, dialog: ArchiveDialogFragment) {
        viewModel.archiveActuator(actuator.id).observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResourceStatus.SUCCESS -> {
                    dialog.dismiss()
                    // The list is read again, without the archived actuator.
                    listViewModel.loadActuators(requireView().findViewById<EditText>(R.id.actuatorSearch).text.toString())
                }
                ResourceStatus.ERROR -> Toast.makeText(context, getString(R.string.TRANSLATION_NEWAPP_TOAST_ERROR_ARCHIVE_FAILED), Toast.LENGTH_SHORT).show()
                else -> Unit
            }
        }
    }
}
