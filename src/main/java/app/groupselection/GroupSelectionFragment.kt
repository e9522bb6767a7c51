/*
 * Lets the user pick groups for the resident held in the activity-shared AdminResidentViewModel.
 * onViewCreated fills the header, disables Next and observes the group list. Each emission that
 * carries data packs the preselected and available groups into arguments and adds the embedded
 * SelectFragment. That fragment's loading and error callbacks then dim or re-enable Next.
 * Confirming writes the chosen groups back to the view model and opens ResidentTagFragment or
 * ResidentSummaryFragment. View lookups go through a per-view cache that onDestroyView empties.
 */
package app.groupselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import app.admin.viewmodel.CachedViewFragment
import app.alarm.ui.ResidentTagFragment
import app.callbacks.ResultCallback
import app.callbacks.ViewIds
import app.model2.Group
import app.resident.summary.ResidentSummaryFragment
import ch.nornetor.carealarmapp.SelectFragment
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import resident.admin.AdminResidentViewModel
import ui.groupselection.GroupViewModel
import java.util.LinkedHashMap

class GroupSelectionFragment: CachedViewFragment()
{
    /**
     * Keyed by view id and valid only for the current view hierarchy; entries are never removed
     * singly, only all at once in clearViewCache.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    private val groupViewModel: GroupViewModel by viewModel()
    /**
     * Activity-scoped, so the resident and the groups set here are the same ones other fragments
     * of the activity read.
     */
    private val selectionViewModel: AdminResidentViewModel by sharedViewModel()

    /**
     * One instance for the fragment's lifetime; onConfirmClick reads its selection.
     */
    private val selectFragment = SelectFragment()

    private fun onGroupsLoaded(selectedGroupList: List<Group>, resource: Resource<List<Group>>)
    {
        // Resources without data are ignored, so nothing is shown until the list arrives.
        val availableGroups = resource.data ?: return

        // The arrays go in as Serializable values under the keys SelectFragment reads.
        val bundle = Bundle()
        bundle.putSerializable("selected_list", selectedGroupList.toTypedArray())
        bundle.putSerializable("all_element_list", availableGroups.toTypedArray())
        bundle.putInt("type_adapter", 1)
        selectFragment.arguments = bundle

        val transaction = parentFragmentManager.beginTransaction()
        transaction.add(ViewIds.selectGroupFragment, selectFragment, "GroupSelectionFragment")
        transaction.commit()

        // commit only schedules the transaction, so this listener is set before SelectFragment is
        // actually attached.
        selectFragment.setListener(object: ResultCallback
        {
            override fun onLoading()
            {
                fun LinearLayout.disable()
                {
                    isEnabled = false

                    // Assumes the button sits directly inside a CardView; another parent type
                    // throws ClassCastException.
                    val card = parent as CardView
                    card.alpha = 0.5f
                }

                findCachedView(ViewIds.footer)!!.findViewById<LinearLayout>(ViewIds.nextButton)!!.disable()
            }

            override fun onError()
            {
                fun LinearLayout.enable()
                {
                    isEnabled = true

                    val card = parent as CardView
                    card.alpha = 1f
                }

                findCachedView(ViewIds.footer)!!.findViewById<LinearLayout>(ViewIds.nextButton)!!.enable()
            }

            // Cancel and success leave the Next button in whatever state it was last set to.
            override fun onCancel() = Unit
            override fun onSuccess() = Unit
        })
    }

    private fun onBackClick(view: View)
    {
        // Pops the activity's manager, not parentFragmentManager, which holds SelectFragment.
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun onConfirmClick(view: View)
    {
        // filterIsInstance drops any selected element that is not a Group.
        selectionViewModel.setResidentGroups(selectFragment.getSelectedElements().filterIsInstance<Group>())

        val adminResident = selectionViewModel.adminResident

        // A resident whose id is -1 goes on to ResidentTagFragment; any other resident, or none at
        // all, goes to ResidentSummaryFragment. Both receive this fragment's arguments and are
        // pushed onto the back stack over full_screen.
        if (adminResident != null && adminResident.id == -1)
        {
            // Returns without navigating when the fragment is detached.
            val fragmentManager = activity?.supportFragmentManager ?: return
            val fragmentTransaction = fragmentManager.beginTransaction()

            val fragment = ResidentTagFragment()
            fragment.arguments = arguments

            fragmentTransaction.add(ViewIds.full_screen, fragment)
                .addToBackStack(null)
                .commit()
        }
        else
        {
            val fragmentManager = activity?.supportFragmentManager ?: return
            val fragmentTransaction = fragmentManager.beginTransaction()

            val fragment = ResidentSummaryFragment()
            fragment.arguments = arguments

            fragmentTransaction.add(ViewIds.full_screen, fragment)
                .addToBackStack(null)
                .commit()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.admin_group_selection, container, false)
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // Shows no name when the view model holds no resident.
        findCachedView(ViewIds.header)!!.findViewById<TextView>(ViewIds.headerName)!!.text = selectionViewModel.adminResident?.name

        val adminResident = selectionViewModel.adminResident
        if (adminResident != null && adminResident.id == -1)
            findCachedView(ViewIds.header)!!.findViewById<TextView>(ViewIds.headerTitle)!!.text = getString(R.string.TRANSLATION_LOGIN_GROUP_SELECTION)
        else
            findCachedView(ViewIds.header)!!.findViewById<TextView>(ViewIds.headerTitle)!!.text = getString(R.string.TRANSLATION_NEWAPP_RESIDENT_EDIT_GROUPS_HEADER)

        findCachedView(ViewIds.header)!!.findViewById<ImageView>(ViewIds.headerIcon)!!.setImageResource(R.drawable.icon_group_inverse)

        fun LinearLayout.disable()
        {
            isEnabled = false

            val card = parent as CardView
            card.alpha = 0.5f
        }

        // Next starts disabled; in this file only SelectFragment's onError callback re-enables it.
        findCachedView(ViewIds.footer)!!.findViewById<LinearLayout>(ViewIds.nextButton)!!.disable()

        // Read once, so later changes to the resident's groups do not reach the observer.
        val selectedGroups = selectionViewModel.adminResident?.groups ?: emptyList()
        // Tied to the view lifecycle, so observation stops when the view is destroyed.
        groupViewModel.getGroups().observe(viewLifecycleOwner, Observer { resource ->
            onGroupsLoaded(selectedGroups, resource)
        })

        findCachedView(ViewIds.footer)!!.findViewById<LinearLayout>(ViewIds.backButton)!!.setOnClickListener(::onBackClick)
        findCachedView(ViewIds.footer)!!.findViewById<LinearLayout>(ViewIds.nextButton)!!.setOnClickListener(::onConfirmClick)
    }

    override fun clearViewCache()
    {
        viewCache.clear()
    }

    // Looks a view up in the fragment's view once and keeps it until the cache is cleared
    fun findCachedView(id: Int): View?
    {
        var cachedView = viewCache[id]
        // A cached view is returned as is; a miss looks the id up in the current view.
        if (cachedView == null)
        {
            // Returns null without caching if there is no view yet or the id is absent, so a later
            // call retries the lookup.
            cachedView = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cachedView
        }
        return cachedView
    }
}
