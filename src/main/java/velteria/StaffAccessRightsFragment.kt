/*
 * Lists the access rights of the staff member being edited and, on add, hands them to the staff
 * summary. The data goes through the shared StaffEditViewModel: editedStaff supplies the rights
 * and the header's name and id, the default rights fill the view model's full list, and the
 * adapter's rights are copied back before the summary opens. The view ids come from ViewIds, not
 * R.id.
 */
package velteria

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.admin.viewmodel.CachedViewFragment
import app.callbacks.ViewIds
import app.model2.AccessRight
import app.welbero.StaffSummaryFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import resident.access2.AccessAdapter
import staffedit.StaffEditViewModel

class StaffAccessRightsFragment : CachedViewFragment() {

    private val viewModel : StaffEditViewModel by sharedViewModel<StaffEditViewModel>()
    /**
     * Created with the fragment rather than its view, so it outlives a view recreation and is set
     * on each new RecyclerView.
     */
    private val adapter = AccessAdapter()

    /**
     * Runs for every emission of the default rights, loading and error ones included; null data
     * gives an empty list.
     */
    private fun onAccessLoaded(resource: Resource<List<AccessRight>>) {
        // The full list of rights goes to the shared view model, while the adapter shows only the
        // edited staff's own rights, or none.
        viewModel.setAccessRightsList(resource.data?.toMutableList<AccessRight?>() ?: ArrayList())
        adapter.accessRights = viewModel.editedStaff?.accessRight?: emptyList()
    }
    /**
     * Back pops this screen without copying the adapter's rights to the view model; only add does
     * that.
     */
    private fun onBackClicked(view: View) {
        activity?.supportFragmentManager?.popBackStack()
    }
    private fun onAddClicked(view: View) {
        // The adapter's current rights are copied to the view model before the summary opens, so
        // the summary sees the edits.
        viewModel.setAccessRights(adapter.accessRights.toMutableList<AccessRight?>())
        // The summary is added over this screen, not swapped in, and receives this fragment's
        // arguments; back returns here.
        activity?.supportFragmentManager?.beginTransaction()
            ?.add(R.id.full_screen,StaffSummaryFragment().also { it.arguments = arguments },)
            ?.addToBackStack(null)
            ?.commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The layout must hold the ViewIds recyclerView, headerContainer and buttonsContainer
        // views, or the lookups below fail with a null.
        return inflater.inflate(R.layout.staff_access, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view!!.findViewById<RecyclerView>(ViewIds.recyclerView).setAdapter(adapter)
        // Defaults are loaded only when the staff has no rights list yet; an existing list, even
        // an empty one, is shown as is.
        if (viewModel.editedStaff?.accessRight == null) {
            // Observed with the view's lifecycle owner, so the observer goes away with the view
            // and a new one is added on the next onViewCreated.
            viewModel.defaultAccessRights
                .observe(viewLifecycleOwner) { onAccessLoaded(it) }
        } else {
            adapter.accessRights = viewModel.editedStaff?.accessRight ?: emptyList()
        }
        requireView().findViewById<View>(ViewIds.headerContainer).also {
            it.findViewById<TextView>(ViewIds.nameText).text = viewModel.editedStaff?.name
            // An id of -1 picks the creation title; any other id, or a null staff, picks the edit
            // header.
            it.findViewById<TextView>(ViewIds.titleText).text =
                if (viewModel.editedStaff?.id == -1) getString(R.string.TRANSLATION_NEWAPP_RESIDENT_ACCESS_TITLE)
                else getString(R.string.TRANSLATION_NEWAPP_RESIDENT_EDIT_ACCESS_RIGHTS_HEADER)
            it.findViewById<ImageView>(ViewIds.lockIcon)
                .setImageResource(R.drawable.icon_lock_inverse)
        }
        requireView().findViewById<View>(ViewIds.buttonsContainer).also {
            it.findViewById<LinearLayout>(ViewIds.backButton).setOnClickListener { onBackClicked(it) }
            it.findViewById<LinearLayout>(ViewIds.addButton).setOnClickListener{onAddClicked(it)}
        }
    }
}
