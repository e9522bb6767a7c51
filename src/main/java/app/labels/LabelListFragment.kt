/*
 * Shows every label as a selectable list, so the user can choose which labels a contact carries.
 * The contact is held in a ContactViewModel shared with the activity, and its labelsIds preselect
 * the adapter before the labels load. On save, a copy of the contact with the adapter's selected
 * ids is first stored back in the shared view model. It is then read again and sent through
 * updateAdminContact. On success the user sees a toast and returns to the "ADMIN_FRAGMENT"
 * back-stack entry.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.contact2.ContactViewModel
import app.callbacks.ViewIds
import app.model2.AdminContact
import app.model2.Label
import app.ui.adapter.SelectableLabelListAdapter
import ch.nornetor.smartalarmv2.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import core.result.Resource
import core.result.ResourceStatus
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LabelListFragment : Fragment() {

    private lateinit var adapter: SelectableLabelListAdapter
    private val labelsViewModel: LabelViewModel by lazy {
        getViewModel<LabelViewModel>()
    }

    /**
     * Scoped to the activity, so this screen sees the contact picked on an earlier screen. The
     * updated copy stored here also stays available after this screen is left.
     */
    private val assignmentViewModel: ContactViewModel by sharedViewModel()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.label_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<View>(ViewIds.labelListToolbar).findViewById<TextView>(
            ViewIds.toolbarTitle
        ).text = getString(R.string.TRANSLATION_NEWAPP_ADMIN_LABEL_ASSIGN_LABELS_TO_CONTACT_PICK_CONTACTS_TITLE)
        requireView().findViewById<FloatingActionButton>(ViewIds.addButton).visibility = View.GONE
        // The other label screens' views, which this one leaves empty, are hidden.
        listOf(ViewIds.header, ViewIds.addLabelButton, ViewIds.addLabelButtonLabel, ViewIds.footer).forEach { requireView().findViewById<View>(it).visibility = View.GONE }
        requireView().findViewById<RecyclerView>(ViewIds.labelRecyclerView).layoutManager =
            LinearLayoutManager(
                activity
            )
        // The adapter is created anew for each view, so its selection is rebuilt from the contact
        // every time the view is created.
        adapter = SelectableLabelListAdapter()
        requireView().findViewById<RecyclerView>(ViewIds.labelRecyclerView).adapter = adapter

        // Selection is filled before the labels arrive, so matching rows show as selected once the
        // list is set. Without a contact, nothing is preselected.
        assignmentViewModel.getContact()?.labelsIds?.forEach { adapter.selectedIds.add(it) }

        requireView().findViewById<LinearLayout>(ViewIds.backButton).setOnClickListener(::onBackClick)
        labelsViewModel.getAllLabels().observe(viewLifecycleOwner, Observer(::onLabelsLoaded))
        requireView().findViewById<TextView>(ViewIds.saveLabelsButton).setOnClickListener(::onSaveClick)
    }

    private fun onBackClick(v: View) {
        // Passing the name with flags 0 pops every entry above "ADMIN_FRAGMENT" but keeps that
        // entry itself on top.
        activity?.supportFragmentManager?.popBackStack("ADMIN_FRAGMENT", 0)
    }

    private fun onLabelsLoaded(listResource: Resource<List<Label>>) {
        // Non-success results and null data leave the list as it was. An empty list instead shows
        // the empty-state text and clears the adapter.
        if (listResource.status == ResourceStatus.SUCCESS) {
            listResource.data?.let {
                if (it.isEmpty()) {
                    requireView().findViewById<TextView>(ViewIds.emptyLabelsText).visibility = View.VISIBLE
                    adapter.labelList = emptyList()
                } else {
                    requireView().findViewById<TextView>(ViewIds.emptyLabelsText).visibility = View.GONE
                    adapter.labelList = it
                }
            }
        }
    }

    private fun onSaveClick(v: View) {
        // If no contact is held, the copy is null and null is stored, so the following step sends
        // nothing.
        assignmentViewModel.setContact(assignmentViewModel.getContact()?.copy(
            labelsIds = adapter.selectedIds
        ))

        // Reads the contact back from the view model so that the update sends the copy just stored
        // with the new label ids.
        assignmentViewModel.getContact()?.let {
            assignmentViewModel.updateAdminContact(it).observe(viewLifecycleOwner, Observer(::onSaveResult))
        }
    }
    /**
     * Only success is acted on; other statuses leave the screen open with its current selection.
     */
    private fun onSaveResult(saveResult: Resource<AdminContact>) {
        if (saveResult.status == ResourceStatus.SUCCESS) {
            Toast.makeText(context, getString(R.string.TRANSLATION_NEWAPP_ADMIN_LABELS_ASSIGN_LABELS_LABELS_ADDED_TO_CONTACT), Toast.LENGTH_SHORT).show()
            activity?.supportFragmentManager?.popBackStack(
                "ADMIN_FRAGMENT",
                0
            )
        }
    }
}
