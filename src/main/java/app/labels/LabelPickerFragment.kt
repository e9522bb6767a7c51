/*
 * Shows the stored labels in a RecyclerView so the user can pick one, and opens
 * UserSelectionFragment with the picked label as its argument. onViewCreated sets up the shared
 * header and footer, hides the create-label controls, builds the adapter and wires the close and
 * finish buttons. onActivityCreated then observes the view model's label list. Successful results
 * either fill the adapter or show the empty-list text. Because onViewCreated runs before
 * onActivityCreated, the adapter exists before the first result arrives.
 */
package app.labels

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewIds
import app.model2.Label
import app.ui.adapter.LabelPickerAdapter
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ch.nornetor.smartalarmv2.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import core.result.Resource
import core.result.ResourceStatus

class LabelPickerFragment : Fragment() {

    companion object {}

    /**
     * Assigned in onViewCreated; onLabelsChanged writes to it, so a result delivered before that
     * assignment would throw.
     */
    private lateinit var adapter : LabelPickerAdapter
    /**
     * Resolved through Koin on first access, which is the observe call in onActivityCreated.
     */
    private val viewModel: LabelViewModel by lazy { getViewModel<LabelViewModel>() }

    /**
     * UI implementation
     */
    private fun onItemPicked(item: Label) {
        openLabelEditor(item)
    }

    private fun openLabelEditor(label: Label) {
        val bundle = Bundle()
        // The receiving fragment must read the same "PICKED_LABEL" key, and Label has to be
        // Serializable for putSerializable to accept it.
        bundle.putSerializable("PICKED_LABEL", label)
        // Replaces whatever fills the full_screen container and adds the change to the back stack,
        // so back returns to this list; if the fragment is detached, the activity is null and
        // nothing happens.
        activity?.supportFragmentManager?.beginTransaction()
                ?.replace(R.id.full_screen, UserSelectionFragment().apply { arguments = bundle })
                ?.addToBackStack(null)
                ?.commit()
    }

    /**
     * Only SUCCESS results are handled; other statuses leave both the list and the empty text as
     * they were. Null data and an empty list are treated the same.
     */
    private fun onLabelsChanged(labelsResource: Resource<List<Label>>) {
        if (labelsResource.status == ResourceStatus.SUCCESS) {
            val labels: List<Label>? = labelsResource.data
            if (labels == null || labels.isEmpty()) {
                requireView().findViewById<TextView>(ViewIds.emptyLabelsText).visibility = View.VISIBLE
                adapter.labelList = emptyList()
            } else {
                requireView().findViewById<TextView>(ViewIds.emptyLabelsText).visibility = View.GONE
                adapter.labelList = labels
            }
        }
    }

    private fun onBackToAdminClicked(view: View) {
        // Flag 0 pops the entries above the one named "ADMIN_FRAGMENT" but keeps that entry, so
        // the admin screen ends up on top.
        activity?.supportFragmentManager?.popBackStack(
            "ADMIN_FRAGMENT",
            0
        )
    }

    private fun onCloseClicked(view: View) {
        // Pops only the top entry, returning to whichever screen opened this picker.
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * Android components extensions
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.label_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hide header image
        requireView()
            .findViewById<View>(ViewIds.header)
            .findViewById<ImageView>(ViewIds.headerImage)
            .visibility = View.GONE
        // Set finish button text
        requireView()
            .findViewById<View>(ViewIds.footer)
            .findViewById<LinearLayout>(ViewIds.finishButton)
            .findViewById<TextView>(ViewIds.finishButtonText)
            .text = getString(R.string.TRANSLATION_NEWAPP_ADMIN_CONTACT_SUMMARY_BUTTON_FINISH)
        // The finish button, relabelled above, leads back to the admin screen instead of simply
        // closing.
        requireView()
            .findViewById<View>(ViewIds.footer)
            .findViewById<LinearLayout>(ViewIds.finishButton)
            .setOnClickListener {
                onBackToAdminClicked(it)
            }

        requireView().findViewById<View>(ViewIds.footer).findViewById<CardView>(ViewIds.footerCard).visibility = View.GONE
        // Create layout manager
        val layoutManager = LinearLayoutManager(activity)
        // The RecyclerView lays out and shows no rows until it has a layout manager.
        requireView().findViewById<RecyclerView>(ViewIds.labelList).layoutManager = layoutManager
        // Set header txt
        requireView()
            .findViewById<View>(ViewIds.header)
            .findViewById<TextView>(ViewIds.headerTitle)
            .text = getString(R.string.TRANSLATION_NEWAPP_ADMIN_LABEL_ASSIGN_CONTACTS_TO_LABEL_PICK_LABEL_TITLE)
        // set header image
        requireView()
            .findViewById<View>(ViewIds.header)
            .findViewById<ImageView>(ViewIds.headerImage)
            .setImageResource(R.drawable.ic_action_edit_label)
        // Create and bind adapter
        adapter = LabelPickerAdapter(object : LabelPickerAdapter.OnLabelClickListener {
            override fun onLabelClick(item: Label) {
                onItemPicked(item)
            }
        })
        requireView()
            .findViewById<RecyclerView>(ViewIds.labelList)
            .adapter = adapter
        // Hide create label button
        requireView().findViewById<FloatingActionButton>(ViewIds.addLabelButton).visibility = View.GONE;
        // Also hides the add-button caption and the toolbar, leaving this screen without any path
        // to create a label.
        listOf(ViewIds.addLabelButtonLabel, ViewIds.labelListToolbar).forEach { requireView().findViewById<View>(it).visibility = View.GONE }
        // Close button listener
        requireView()
            .findViewById<View>(ViewIds.footer)
            .findViewById<LinearLayout>(ViewIds.closeButton)
            .setOnClickListener {
                onCloseClicked(it)
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed; onLabelsChanged
        // calls requireView and relies on this.
        viewModel.getAllLabels().observe(viewLifecycleOwner, {
            onLabelsChanged(it)
        })
    }
}
