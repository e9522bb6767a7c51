/*
 * Shows residents as contact cards in a swipe-to-refresh list. On the first non-empty load, the
 * observer builds one card per resident. On later loads it copies changed resident data into the
 * existing cards and refreshes only those cards. onViewCreated must create the adapter before it
 * attaches the observer, because the observer reads adapter.itemCount. A pull to refresh swaps the
 * observer for a new one attached to a fresh read of the residents property.
 */
package app.localisation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.bind
import app.callbacks.ViewIds
import app.contact.ContactCardItem
import com.xwray.groupie.GroupieAdapter
import app.list.ItemList
import app.model2.CustomerDetail
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import org.koin.androidx.viewmodel.ext.android.viewModel

class LocalisationFragment : Fragment() {

    private val viewModel by viewModel<ResidentsViewModel>()
    /**
     * Assigned in onViewCreated. The observer reads it, so it must be set before any observer is
     * attached.
     */
    private lateinit var adapter: GroupieAdapter
    private var items = ItemList()
    private var residents: List<CustomerDetail> = ArrayList()
    /**
     * Maps each resident id to its card, so later loads can update a card in place. With duplicate
     * ids, only the last resident's card is kept.
     */
    private val residentItems = mutableMapOf<Int, ContactCardItem>()

    private fun createResidentsObserver(context: Context): Observer<Resource<List<CustomerDetail>>> {
        return Observer { resource ->
            resource.data?.let { residents ->
                if (residents.isNotEmpty()) {
                    // An empty adapter means the cards have not been built yet, so they are built
                    // from scratch. Any other state takes the update path.
                    if (adapter.itemCount == 0) {
                        residentItems.clear()
                        items = ItemList()
                        for (resident in residents) {
                            val adapterItem = ContactCardItem(context, resident, viewModel)
                            residentItems[resident.id] = adapterItem
                        }
                        // mutableMapOf keeps insertion order, so the cards follow the order in
                        // which each id first appeared in the list.
                        items.addAll(residentItems.values)
                        bind(adapter, items)
                    } else {
                        // The update path only touches residents that already have a card. A
                        // resident new in this load gets no card, and a card whose resident is
                        // gone stays in the list.
                        for (item in residentItems) {
                            val resident = residents.firstOrNull { it.id == item.key }
                            if (resident != null) {
                                // The comparison uses equals, so only cards whose data differ are
                                // refreshed. For example, if one of three residents changed, one
                                // card is refreshed.
                                if (item.value.resident != resident) {
                                    residentItems[item.key]?.resident = resident
                                    residentItems[item.key]?.refresh()
                                }
                            }
                        }
                    }
                }
                // Stops the refresh indicator whenever data is present, even an empty list. A
                // resource with null data leaves the indicator as it was.
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = false
            }
        }
    }

    /**
     * Attaches a new observer to the LiveData returned by reading residents again, so that
     * source's current value is delivered.
     */
    private fun onRefresh() {
        val context = context
        // Nothing happens when the fragment is not attached to a context.
        if (context != null) {
            viewModel.residents.removeObservers(viewLifecycleOwner)
            viewModel.residents.observe(viewLifecycleOwner, createResidentsObserver(context))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The view is inflated without being attached to the container, because the fragment
        // framework adds it.
        return inflater.inflate(R.layout.localisation_main, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).setOnRefreshListener {
            this.onRefresh()
        }

        val adapterLayout = LinearLayoutManager(activity)
        // Must be assigned before the observer is attached at the end of this method.
        adapter = GroupieAdapter()

        val swipeRecyclerView = requireView().findViewById<RecyclerView>(ViewIds.residentList)
        swipeRecyclerView.layoutManager = adapterLayout
        swipeRecyclerView.adapter = adapter
        val context = context
        // These are the same attach steps as in onRefresh, run once for each created view.
        if (context != null) {
            viewModel.residents.removeObservers(viewLifecycleOwner)
            viewModel.residents.observe(viewLifecycleOwner, createResidentsObserver(context))
        }
    }

}
