/*
 * Shows the alarms from AlarmListViewModel in a vertical list with pull-to-refresh and an empty
 * view. onViewCreated sets up the layout manager and the adapter. onActivityCreated then hooks up
 * the refresh gesture and starts observing the view model's alarms. Each result goes to
 * onAlarmsLoaded, which sets the adapter's list, the empty view and the spinner. The adapter field
 * must exist before the first result arrives, and onViewCreated running before onActivityCreated
 * ensures that.
 */
package app.alarm.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ch.nornetor.smartalarmv2.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AlarmListFragment : androidx.fragment.app.Fragment() {

    private lateinit var adapter: AlarmListAdapter
    /**
     * Resolved through Koin on first use and then kept, so the fragment and its adapter share one
     * view model instance.
     */
    private val viewModelDelegate by lazy { getViewModel(clazz = AlarmListViewModel::class) }

    // region Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.alarm_main, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    // endregion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(app.callbacks.ViewIds.alarm_list).layoutManager = layoutManager

        // Row observers are tied to the view lifecycle owner, so they stop when this view is
        // destroyed rather than when the fragment is.
        adapter = AlarmListAdapter(activity, viewLifecycleOwner, viewModelDelegate)
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(app.callbacks.ViewIds.alarm_list).adapter = adapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val swipeRefresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout = requireView().findViewById(app.callbacks.ViewIds.swipe_refresh)
        swipeRefresh.setOnRefreshListener { onRefresh() }
        loadAlarms()
    }

    fun loadAlarms() {
        // Removing earlier observers first stops each refresh from stacking another observer,
        // which would make onAlarmsLoaded run once more per update.
        viewModelDelegate.alarms.removeObservers(viewLifecycleOwner)
        // A newly added LiveData observer receives the current value at once, so re-observing
        // delivers the latest alarms again.
        viewModelDelegate.alarms.observe(viewLifecycleOwner, ::onAlarmsLoaded)
    }

    //region LiveData handlers
    private fun onAlarmsLoaded(resource: core.result.Resource<*>) {
        val data = resource.data
        // When data is present it must be a collection for this cast to succeed.
        if (data == null || (data as Collection<*>).isEmpty()) {
            // The empty view shows and the spinner stops once the load is over, done or failed;
            // while it loads the spinner keeps running. The list is cleared either way.
            if (resource.status != core.result.ResourceStatus.LOADING) {
                requireView().findViewById<View>(app.callbacks.ViewIds.empty_view).visibility = View.VISIBLE
                requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(app.callbacks.ViewIds.swipe_refresh).isRefreshing = false
            }
            adapter.alarmList = emptyList()
        } else {
            requireView().findViewById<View>(app.callbacks.ViewIds.empty_view).visibility = View.GONE
            // Setting the list through the observable property redraws the rows.
            adapter.alarmList = resource.data as List<app.model2.Alarm>
            requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(app.callbacks.ViewIds.swipe_refresh).isRefreshing = false
        }
    }
    //endregion

    //region UI events handlers
    private fun onRefresh() {
        // Refresh only re-subscribes to the same LiveData, and the spinner stops when
        // onAlarmsLoaded gets a non-loading or non-empty result.
        this.loadAlarms()
    }
    //endregion
}
