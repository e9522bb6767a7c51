/*
 * Shows the screen for picking which residents a visitor escorts, and writes the picks back to the
 * visitor held in the shared VisitorDetailViewModel. The Next button starts disabled. Once
 * allResidents delivers data, one SelectFragment gets every resident plus those already linked to
 * the visitor, and Next is enabled. Next copies the selected personIds into the visitor. It then
 * opens the summary screen when the arguments hold EDITION_ESCORTED_RESIDENT, otherwise the tag
 * screen. Both screens receive this fragment's arguments. Views come from a per-view cache that is
 * emptied in onDestroyView.
 */
package app.admin.visitor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.admin.viewmodel.CachedViewFragment
import app.model2.Resident
import app.visitor.tag.VisitorTagFragment
import app.visitor2.VisitorDetailViewModel
import app.visitor5.VisitorSummaryFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import ch.nornetor.carealarmapp.SelectFragment
import ch.nornetor.smartalarmv2.R
import core.result.Resource

class VisitorResidentSelectionFragment : CachedViewFragment() {
    private val viewModel: VisitorDetailViewModel by sharedViewModel()
    /**
     * This instance lives as long as the fragment, not its view, so a recreated view reuses it and
     * the isAdded check stops a second add.
     */
    private val selectFragment = SelectFragment()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.admin_visitor_resident_selection, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy; without clearing, findCachedView would
        // keep returning them after the view is recreated.
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findCachedView(R.id.copyrightFrameLayout)?.findViewById<LinearLayout>(R.id.nextLinearLayout)?.isEnabled = false
        findCachedView(R.id.header)?.findViewById<TextView>(R.id.headerTextView)?.text =
            getString(R.string.TRANSLATION_NEWAPP_ADMIN_VISITOR_SELECT_ESCORTED_RESIDENTS_TITLE)

        // The first non-null data emission adds selectFragment under its tag; later ones keep it.
        viewModel.allResidents.observe(viewLifecycleOwner) { onResidentsLoaded(this, it) }

        findCachedView(R.id.backImageButton)?.setOnClickListener { onBackClicked(this, it) }
        findCachedView(R.id.nextLinearLayout)?.setOnClickListener { onNextClicked(this, it) }
    }

    /**
     * Keyed by view id; holds only views of the current root.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun clearViewCache() {
        viewCache.clear()
    }

    // Looks the view up in the fragment's root once and keeps it for later calls
    fun findCachedView(id: Int): View? {
        val cache = viewCache
        var view = cache[id]
        if (view == null) {
            // A missing root or id returns null without caching, so a later call tries the lookup
            // again.
            view = getView()?.findViewById(id) ?: return null
            cache[id] = view
        }
        return view
    }

    private fun onResidentsLoaded(host: VisitorResidentSelectionFragment, resource: Resource<List<Resident>>) {
        // Emissions with null data change nothing, so Next stays disabled until a list arrives.
        resource.data?.let { residentList ->
                val visitorsResidents = residentList.filter { resident ->
                    host.viewModel.visitor?.residentIds?.contains(resident.personId) == true
                }

                // Preselected residents are those whose personId is in visitor.residentIds, e.g.
                // ids [3, 7] against residents 1, 3, 5 preselect only resident 3; a null visitor
                // or residentIds preselects none.
                val selectedElementsArgument = visitorsResidents.toTypedArray()
                val elementList = residentList.toTypedArray()
                val args = Bundle().apply {
                    putSerializable("selected_list", selectedElementsArgument)
                    putSerializable("all_element_list", elementList)
                    putInt("type_adapter", 5)
                }
                // The arguments are replaced on every data emission, even after the fragment has
                // been added.
                host.selectFragment.arguments = args

                // The fragment goes into the parent manager, not the child manager, inside
                // selectResidentFragment.
                if (!host.selectFragment.isAdded) host.parentFragmentManager.beginTransaction().apply {
                    add(
                        R.id.selectResidentFragment,
                        host.selectFragment,
                        "ResidentSelectionFragment"
                    )
                    commit()
                }

                host.findCachedView(R.id.copyrightFrameLayout)?.findViewById<LinearLayout>(R.id.nextLinearLayout)?.isEnabled = true
            }
    }

    private fun onBackClicked(host: VisitorResidentSelectionFragment, view: View) {
        host.activity?.supportFragmentManager?.popBackStack()
    }

    private fun onNextClicked(host: VisitorResidentSelectionFragment, view: View) {
        // Runs first so the next screen, which shares the view model, sees the updated
        // residentIds.
        host.applySelection()
        // Only the key's presence matters; its value is never read.
        if(host.arguments?.containsKey("EDITION_ESCORTED_RESIDENT") == true) {
            host.activity?.supportFragmentManager?.beginTransaction()?.apply {
                add(R.id.full_screen, VisitorSummaryFragment().apply {
                    arguments = host.arguments
                })?.addToBackStack(null)?.commit()
        }

        }else{
            host.activity?.supportFragmentManager?.beginTransaction()?.apply {
                add(R.id.full_screen, VisitorTagFragment().apply {
                    arguments = host.arguments
                })
                addToBackStack(null)
                commit()
            }
        }
    }

    /**
     * Each selected element is cast to Resident, so any other type throws ClassCastException; a
     * null visitor stays null.
     */
    private fun applySelection() {
        val selectedElements = selectFragment.getSelectedElements()
        viewModel.visitor = viewModel.visitor?.copy(
            residentIds = selectedElements.map { (it as Resident).personId }
        )
    }
}
