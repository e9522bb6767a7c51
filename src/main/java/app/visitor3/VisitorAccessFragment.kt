/*
 * Shows the access rights of the visitor held in a VisitorDetailViewModel shared with the
 * activity, so the summary screen that follows reads the same state. If the visitor has no rights
 * yet, the default rights are loaded, stored in the view model and then shown. Otherwise the
 * visitor's own rights are shown directly. Confirming stores the adapter's current rights as
 * temporary rights and opens VisitorSummaryFragment on top.
 */
package app.visitor3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.admin.viewmodel.CachedViewFragment
import app.callbacks.ViewIds
import app.model2.AccessRight
import app.visitor2.VisitorDetailViewModel
import app.visitor5.VisitorSummaryFragment
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import resident.access2.AccessAdapter

class VisitorAccessFragment : CachedViewFragment() {
    private val viewModel by sharedViewModel<VisitorDetailViewModel>()

    /**
     * The adapter is created with the fragment rather than with the view, so it outlives a
     * recreated view.
     */
    private val adapter = AccessAdapter()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.visitor_access, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        requireView().findViewById<RecyclerView>(ViewIds.accessRightsList).adapter = adapter

        if (viewModel.visitor?.accessRight == null) {
            // Each emission of the defaults overwrites the visitor's rights in the view model.
            viewModel.defaultAccessRights.observe(viewLifecycleOwner, Observer { resource -> onVisitorsChanged(resource) })
        } else {
            adapter.accessRights = viewModel.visitor?.accessRight ?: emptyList()
        }

        val headerView = requireView().findViewById<View>(ViewIds.accessHeader)
        headerView.findViewById<TextView>(ViewIds.headerTitle).text = viewModel.visitor?.name
        // An id of -1 picks the access title. Any other id, or no visitor at all, picks the edit
        // header.
        headerView.findViewById<TextView>(ViewIds.headerSubtitle).text = if (viewModel.visitor?.id == -1) getString(R.string.TRANSLATION_NEWAPP_RESIDENT_ACCESS_TITLE) else getString(R.string.TRANSLATION_NEWAPP_RESIDENT_EDIT_ACCESS_RIGHTS_HEADER)
        headerView.findViewById<ImageView>(ViewIds.headerIcon).setImageResource(R.drawable.icon_lock_inverse)

        requireView().findViewById<View>(ViewIds.accessButtons).findViewById<LinearLayout>(ViewIds.backButton).setOnClickListener { onBackClicked(it) }
        requireView().findViewById<View>(ViewIds.accessButtons).findViewById<LinearLayout>(ViewIds.confirmButton).setOnClickListener { onAccessClicked(it) }
    }

    private fun onVisitorsChanged(resource: Resource<List<AccessRight>>) {
        // The adapter is filled from the view model after storing, not from the resource, so it
        // shows what setAccessRights kept. A resource without data gives an empty list.
        viewModel.setAccessRights(resource.data?.toMutableList() ?: arrayListOf())
        adapter.accessRights = viewModel.visitor?.accessRight ?: emptyList()
    }

    private fun onBackClicked(view: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun onAccessClicked(view: View) {
        // The rights are stored in the shared view model so the summary screen can read them.
        viewModel.setTempAccessRights(adapter.accessRights)
        activity?.supportFragmentManager?.apply {
            // add, rather than replace, keeps this fragment under the summary. The back stack
            // entry lets back return here, and the summary receives this fragment's arguments.
            beginTransaction().add(R.id.full_screen, VisitorSummaryFragment().apply {
                arguments = this@VisitorAccessFragment.arguments
            }).addToBackStack(null).commit()
        }
    }

}
