/*
 * Lets the user pick which contacts belong to a label. The label arrives in the arguments under
 * "PICKED_LABEL", and its contactsIds preselect the adapter. The contact list from
 * AdminContactRepository then fills the rows. On the save button, a copy of the label carrying the
 * adapter's selected ids is sent through LabelRepository.createLabel. On success a toast is shown
 * and the back stack returns to the "ADMIN_FRAGMENT" entry.
 */
package app.labels

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewIds
import app.model2.AdminContact
import app.model2.Label
import app.repository2.AdminContactRepository
import app.repository2.LabelRepository
import app.ui.adapter.ContactListAdapter
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import core.result.ResourceStatus
import org.koin.android.ext.android.getKoin

class UserSelectionFragment : Fragment() {
    /**
     * A LabelRepository fetched straight from Koin on first access; it is used only when
     * assigning.
     */
    private val adminViewModel: LabelRepository by lazy {
        getKoin().get<LabelRepository>()
    }

    private val contactsViewModel: AdminContactRepository by lazy {
        getKoin().get<AdminContactRepository>()
    }

    /**
     * Built together with the fragment rather than per view, so the same adapter instance is
     * reused if the view is recreated.
     */
    private val adapter = ContactListAdapter()

    private var selectedLabel: Label? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.user_selection, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(ViewIds.usersRecyclerView).adapter = adapter
        requireView().findViewById<TextView>(ViewIds.userSelectionTitle).text =
            getString(R.string.TRANSLATION_NEWAPP_ADMIN_LABEL_ASSIGN_CONTACTS_TO_LABEL_PICK_LABELS_TITLE)

        this.arguments?.let {
            selectedLabel = it.getSerializable("PICKED_LABEL") as Label
            // Preselects the label's current contacts; a label without contactsIds starts with no
            // selection.
            selectedLabel!!.contactsIds?.forEach{ id -> adapter.selectedIds.add(id)}
        }

        contactsViewModel.getContactsList().observe(viewLifecycleOwner, ::onContactsLoaded)
        requireView().findViewById<LinearLayout>(ViewIds.saveButton).setOnClickListener(::onAssignClick)
        // The back button and the search field in this layout are hidden, leaving the save button
        // as the way forward.
        requireView().findViewById<View>(ViewIds.backButton).visibility = View.GONE
        requireView().findViewById<View>(ViewIds.login_search).visibility = View.GONE
    }

    private fun onContactsLoaded(resource: Resource<List<AdminContact>>) {
        if (resource.status == ResourceStatus.SUCCESS)
            // Null data is shown as an empty list; non-success results change nothing.
            adapter.contacts = resource.data ?: emptyList()
    }

    private fun onAssignClick(v: View) {
        // Without a picked label this stays null and the click does nothing.
        selectedLabel = selectedLabel?.copy(
            contactsIds = adapter.selectedIds
        )

        selectedLabel?.let {
            adminViewModel.createLabel(it).observe(viewLifecycleOwner, Observer(::onAssignResult))
        }
    }
    private fun onAssignResult(assignResource: Resource<Label>) {
        if (assignResource.status == ResourceStatus.SUCCESS) {
            Toast.makeText(context, getString(R.string.TRANSLATION_NEWAPP_ADMIN_LABELS_ASSIGN_LABELS_CONTACTS_ADDED_TO_LABELS), Toast.LENGTH_SHORT).show()
            // Return to the admin screen, keeping it on the back stack
            activity?.supportFragmentManager?.popBackStack(
                "ADMIN_FRAGMENT",
                0
            )
        }
    }
}
