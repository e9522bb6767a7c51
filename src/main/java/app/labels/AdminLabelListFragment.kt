/*
 * Admin screen that lists labels. onViewCreated reuses the shared label list layout, hides the
 * parts it doesn't use and binds a LabelListAdapter. onActivityCreated then observes getAllLabels
 * and passes each successful list to the adapter. The finish button pops back to the admin
 * fragment. The floating button opens label creation on top of this list unless the arguments mark
 * label edition.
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
import app.ui.adapter.LabelListAdapter
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ch.nornetor.smartalarmv2.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import core.result.Resource
import core.result.ResourceStatus

class AdminLabelListFragment : Fragment() {
    private lateinit var adapter: LabelListAdapter
    /**
     * Koin resolves it on first use, which happens in onViewCreated when the adapter is built.
     */
    private val viewModel: LabelViewModel by lazy { getViewModel<LabelViewModel>() }

    /**
     * UI implementation
     */
    private fun onLabelsChanged(labelsResource: Resource<List<Label>>) {
        // Only SUCCESS updates the list; other statuses leave the current rows and empty-state
        // text as they are.
        if (labelsResource.status == ResourceStatus.SUCCESS) {
            val labels: List<Label>? = labelsResource.data
            // A null or empty list shows the empty-state text and clears the adapter, so old rows
            // never stay on screen.
            if (labels == null || labels.isEmpty()) {
                requireView().findViewById<TextView>(ViewIds.emptyLabelsText).visibility = View.VISIBLE
                adapter.labelList = emptyList()
            } else {
                requireView().findViewById<TextView>(ViewIds.emptyLabelsText).visibility = View.GONE
                adapter.labelList = labels
            }
        }
    }

    private fun onAdminClicked(view: View) {
        // Pops every entry above "ADMIN_FRAGMENT" but keeps that entry, since flags are 0 and not
        // POP_BACK_STACK_INCLUSIVE; if no entry has that name, nothing is popped.
        activity?.supportFragmentManager?.popBackStack(
            "ADMIN_FRAGMENT",
            0
        )
    }

    /**
     * Does nothing when "LABEL_EDITION" is true; missing arguments (the admin home opens the list
     * with none) or a missing key read as false.
     */
    private fun onCreateLabelClicked(view: View) {
        val args = arguments
        run {
            val labelEdition = args?.getBoolean("LABEL_EDITION") == true
            if (!labelEdition) {
                // Added on top of this fragment rather than replacing it, so the list stays
                // underneath and Back returns to it.
                activity?.supportFragmentManager?.beginTransaction()
                    ?.add(R.id.full_screen, LabelEditionFragment())
                    ?.addToBackStack(null)
                    ?.commit()
            }
        }
    }

    /**
     * Android components extensions
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the shared label_list layout; onViewCreated then hides the parts this admin
        // list doesn't use.
        return inflater.inflate(R.layout.label_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireView() is valid here because onCreateView returned a view. The chained lookups
        // find views nested inside the header and the footer.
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
        // The listener sits on the finishButton layout, not on its text, so a tap anywhere on the
        // button pops back.
        requireView()
            .findViewById<View>(ViewIds.footer)
            .findViewById<LinearLayout>(ViewIds.finishButton)
            .setOnClickListener {
                onAdminClicked(it)
            }

        // The footer card is hidden while the finish button inside the same footer keeps its
        // listener.
        requireView().findViewById<View>(ViewIds.footer).findViewById<CardView>(ViewIds.footerCard).visibility = View.GONE
        // The contact's label screen's bar and the picker's close button, left empty here, are hidden.
        listOf(ViewIds.labelListToolbar, ViewIds.closeButton).forEach { requireView().findViewById<View>(it).visibility = View.GONE }
        // Create layout manager
        val layoutManager = LinearLayoutManager(activity)
        // The RecyclerView needs a layout manager before it can lay out the adapter's rows.
        requireView().findViewById<RecyclerView>(ViewIds.labelList).layoutManager = layoutManager
        // Set header txt
        requireView()
            .findViewById<View>(ViewIds.header)
            .findViewById<TextView>(ViewIds.headerTitle)
            .text = getString(R.string.TRANSLATION_NEWAPP_ADMIN_LABELS_LABEL_EDITION_PICK_LABEL_TO_EDIT)
        // Create and bind adapter
        adapter = LabelListAdapter(
            this,
            viewModel
        )
        // The adapter gets this fragment and the view model; onLabelsChanged supplies its rows
        // later through labelList.
        requireView().findViewById<RecyclerView>(ViewIds.labelList).adapter = adapter
        // Set listener for create label button
        requireView().findViewById<FloatingActionButton>(ViewIds.addLabelButton)
                .setOnClickListener { v ->
                    onCreateLabelClicked(v)
                }
    }

    /**
     * The observer is registered after onViewCreated, so adapter is already assigned when the
     * first value arrives.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bound to viewLifecycleOwner so the observer is dropped in onDestroyView and
        // requireView() is never called without a view.
        viewModel.getAllLabels().observe(viewLifecycleOwner, {
            // Every emission goes through onLabelsChanged, which acts only on SUCCESS.
            onLabelsChanged(it)
        })
    }
}
