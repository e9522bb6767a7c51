/*
 * Screen for editing a resident's access rights, backed by an activity-scoped view model shared
 * with neighbouring screens. When its view is created, it shows the rights already on
 * adminResident. If those are null, it first loads defaults and stores them in the view model.
 * Toggles live only in the adapter until Edit copies them into the view model and stacks the
 * summary screen on top; Back pops the back stack without copying them.
 */
package resident.access2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewIds
import app.resident.summary.ResidentSummaryFragment
import app.model2.AccessRight
import app.admin.viewmodel.CachedViewFragment as BaseFragment
import core.result.Resource
import resident.admin.AdminResidentViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import ch.nornetor.smartalarmv2.R

class ResidentAccessFragment : BaseFragment() {
    private val viewModel: AdminResidentViewModel by sharedViewModel()
    private val accessAdapter = AccessAdapter()

    private fun onAccessRightsLoaded(resource: Resource<List<AccessRight>>) {
        // A null data payload stores an empty list. The adapter is then filled from adminResident
        // rather than from the resource, so it shows whatever the view model kept.
        viewModel.setAccessRights(resource.data?.toMutableList() ?: mutableListOf())
        accessAdapter.accessRights = viewModel.adminResident?.accessRight ?: emptyList()
    }

    private fun onBackClicked(v: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun onEditClicked(v: View) {
        viewModel.setAccessRightList(accessAdapter.accessRights)
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.add(R.id.full_screen, ResidentSummaryFragment().apply { arguments = this@ResidentAccessFragment.arguments })
            ?.addToBackStack(null)
            ?.commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.resident_access, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView: RecyclerView = requireView().findViewById(ViewIds.access_list)
        recyclerView.adapter = accessAdapter
        // Defaults are fetched only while no list is set, so returning to this screen keeps the
        // list already held by the view model instead of reloading it.
        if (viewModel.adminResident?.accessRight == null) {
            viewModel.getDefaultAccessRights().observe(viewLifecycleOwner, ::onAccessRightsLoaded)
        } else {
            accessAdapter.accessRights = viewModel.adminResident?.accessRight ?: emptyList()
        }
        val header = requireView().findViewById<View>(ViewIds.header_layout)
        header
            .findViewById<TextView>(ViewIds.header_name)
            .text = viewModel.adminResident?.name
        val adminResident = viewModel.adminResident
        // An id of -1 marks a resident that has not been saved yet and selects the creation title;
        // a null resident falls through to the edit header.
        val isNewResident = adminResident != null && adminResident.id == -1
        header
            .findViewById<TextView>(ViewIds.header_title)
            .text = getString(
            if (isNewResident) {
                R.string.TRANSLATION_NEWAPP_RESIDENT_ACCESS_TITLE
            } else {
                R.string.TRANSLATION_NEWAPP_RESIDENT_EDIT_ACCESS_RIGHTS_HEADER
            }
        )
        header
            .findViewById<ImageView>(ViewIds.header_icon)
            .setImageResource(R.drawable.icon_lock_inverse)

        val footer = requireView().findViewById<View>(ViewIds.footer_layout)
        footer.findViewById<LinearLayout>(ViewIds.back_button).setOnClickListener(::onBackClicked)
        footer.findViewById<LinearLayout>(ViewIds.edit_button).setOnClickListener(::onEditClicked)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
