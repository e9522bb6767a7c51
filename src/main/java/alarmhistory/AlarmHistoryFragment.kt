/*
 * Shows a paged alarm history with sticky section headers and a filter bar for type, person, date
 * range and location, and lets users with one specific right request a report. Each filter card
 * opens a picker fragment in place of this one, with this fragment as its target. The picker sends
 * its choice back through onActivityResult as a Serializable extra, which sets the matching filter
 * object and id, redraws the filter cards and reloads the first page. Pages arrive through the
 * view model's alarmsResult and go into the adapter. The report button sends the current filter
 * ids to the message repository and shows the result as a notification.
 */
package alarmhistory

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.alarm.filter.AlarmTypeFilter
import app.alarm.filter.AlarmTypeFilterFragment
import app.alarm.list.AlarmListViewModel
import app.contacts.icons.ListHeaderCallbacks
import app.contacts.icons.StickyHeaderDecoration
import app.model2.Alarm
import app.model2.CallResolution
import app.repository2.MessageRepository
import app.repository2.NotificationHandler
import alarm.filter.AlarmDateFilter
import alarm.filter.AlarmDateFilterFragment
import alarm.filter2.AlarmLocationFilter
import alarm.filter2.AlarmLocationFilterFragment
import alarm.filter3.AlarmFilterByPersonFragment
import alarm.filter3.AlarmPersonFilter
import ch.nornetor.smartalarmv2.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import core.result.ResourceStatus
import imageloader.load
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.Serializable
import java.util.Calendar
import java.util.Locale

/**
 * Acts as ListHeaderCallbacks for the StickyHeaderDecoration added in onViewCreated, which asks it
 * which positions start a section and what their header text is; both answers come from the
 * adapter.
 */
class AlarmHistoryFragment : Fragment(), ListHeaderCallbacks {

    private val historyViewModel: AlarmListViewModel by viewModel()
    private val reportGenerator: MessageRepository by inject()
    private val reportExporter: NotificationHandler by inject()
    private var entries: List<Alarm> = listOf<Alarm>()
    /**
     * Each filter is kept twice: once as the picked object, used to draw its card, and once as the
     * raw id or date bound that loadAlarms and onGenerateReportClick send. onActivityResult and
     * the clear methods always set or reset both halves together.
     */
    private var typeFilter: AlarmTypeFilter? = null
    private var personFilter: AlarmPersonFilter? = null
    private lateinit var adapter: HistoryAdapter
    /**
     * Copied from dateFilter.from and dateFilter.to in onActivityResult, then passed on as
     * java.util.Date through Calendar.time.
     */
    private var dateFrom: Calendar? = null
    private var dateTo: Calendar? = null
    private var dateFilter: AlarmDateFilter? = null
    private var personId: Int? = null
    private var typeId: Int? = null
    private var locationFilter: AlarmLocationFilter? = null
    private var locationId: Int? = null
    /**
     * Held so that onDestroyView can unregister it from the activity's fragment manager, which
     * lives longer than this fragment's view. Without that, the listener would still call
     * viewLifecycleOwner after the view is gone.
     */
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.alarm_history, container, false)
    }

    /**
     * Runs on every start, including when this fragment comes back from the back stack after a
     * picker closes.
     */
    override fun onStart() {
        super.onStart()
        (activity as AppCompatActivity).supportActionBar?.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the listener from the activity's manager, the same one it was added to in
        // onViewCreated.
        backStackListener?.let { activity?.supportFragmentManager?.removeOnBackStackChangedListener(it) }
        backStackListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is rebuilt for each new view. Because it is lateinit, the header callbacks
        // below must not run before onViewCreated.
        adapter = HistoryAdapter(context, historyViewModel)
        val layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_history).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_history).adapter = adapter
        // Add the decoration object
        requireView().findViewById<RecyclerView>(R.id.rv_history).addItemDecoration(
            StickyHeaderDecoration(requireContext(), this)
        )

        // Every filter has an empty card and a filled card, and both open the same picker. The
        // header card clears every filter, and each remove icon clears only its own filter.
        requireView().findViewById<CardView>(R.id.type_value_card_empty).setOnClickListener { openTypeFilterFromCard(it) }
        requireView().findViewById<CardView>(R.id.filter_header_card).setOnClickListener { clearAllFilters(it) }
        requireView().findViewById<ImageView>(R.id.type_value_remove).setOnClickListener { clearTypeFilter(it) }
        requireView().findViewById<ImageView>(R.id.user_value_remove).setOnClickListener { clearPersonFilter(it) }
        requireView().findViewById<ImageView>(R.id.date_value_remove).setOnClickListener { clearDateFilter(it) }
        requireView().findViewById<ImageView>(R.id.location_value_remove).setOnClickListener { clearLocationFilter(it) }
        requireView().findViewById<CardView>(R.id.type_value_card).setOnClickListener { openTypeFilter(it) }
        requireView().findViewById<CardView>(R.id.user_value_card_empty).setOnClickListener { openPersonFilter(it) }
        requireView().findViewById<CardView>(R.id.user_value_card).setOnClickListener { openPersonFilterFromCard(it) }
        requireView().findViewById<CardView>(R.id.date_value_card_empty).setOnClickListener { openDateFilterFromCard(it) }
        requireView().findViewById<CardView>(R.id.date_value_card).setOnClickListener { openDateFilter(it) }
        requireView().findViewById<CardView>(R.id.location_value_card_empty).setOnClickListener { openLocationFilter(it) }
        requireView().findViewById<CardView>(R.id.location_value_card).setOnClickListener { openLocationFilterFromCard(it) }

        // Observe state changes from ViewModel
        historyViewModel.alarmsResult.observe(viewLifecycleOwner) { pagedList ->
            updateAdapterState(pagedList)
        }
        // Sets the report button from the permission right as soon as the view exists; hideFab
        // later hides it while a picker is shown.
        observeFabVisibility(viewLifecycleOwner)

        val fragmentManager: FragmentManager? = activity?.supportFragmentManager
        // Runs on every back-stack change, but only when exactly two entries remain does it
        // observe the right again, so the report button's visibility is set afresh.
        val listener = FragmentManager.OnBackStackChangedListener {
            if (activity?.supportFragmentManager?.backStackEntryCount == 2) {
                observeFabVisibility(viewLifecycleOwner)
            }
        }
        backStackListener = listener
        fragmentManager?.addOnBackStackChangedListener(listener)
        // Filter cards are drawn once from the current fields, which are still null for a newly
        // created fragment, so all empty cards show.
        requireView().findViewById<FloatingActionButton>(R.id.generate_report).setOnClickListener { onGenerateReportClick(it) }
        updateFilterViews()
    }

    /**
     * A position is a header position only when the adapter says it is the first item of its
     * section.
     */
    override fun isHeaderPosition(itemPosition: Int):Boolean {
        return when {
            adapter.isFirstInSection(itemPosition)-> true
            else -> false
        }
    }

    override fun getHeaderText(itemPosition: Int): String {
        return adapter.headerText(itemPosition)
    }

    /**
     * Hands the whole PagedList to the adapter, which compares and loads items itself; the
     * fragment keeps no copy of it.
     */
    private fun updateAdapterState(list: PagedList<Alarm>) {
        adapter.submitList(list)
    }

    /**
     * Passes the current date filter to the picker so it can open with that range already chosen.
     */
    private fun openDateFilterFromCard(view: View) {
        openFilterFragment(AlarmDateFilterFragment(), "ALARM_DATE_FILTER_PICKED_NAME", dateFilter)
    }

    private fun openPersonFilterFromCard(view: View) {
        openFilterFragment(AlarmFilterByPersonFragment(), "ALARM_PERSON_FILTER_PICKED_PERSON", personFilter)
    }

    private fun openTypeFilterFromCard(view: View) {
        openFilterFragment(AlarmTypeFilterFragment(), "ALARM_TYPE_FILTER_PICKED_TYPE", typeFilter)
    }

    /**
     * Resets every filter object, id and date bound at once, then redraws the cards and reloads
     * the first page without any filter.
     */
    private fun clearAllFilters(view: View) {
        typeFilter = null
        typeId = null
        personFilter = null
        personId = null
        dateTo = null
        dateFrom = null
        dateFilter = null
        locationId = null
        locationFilter = null
        updateFilterViews()
        loadAlarms()
    }

    private fun openTypeFilter(view: View) {
        openFilterFragment(AlarmTypeFilterFragment(), "ALARM_TYPE_FILTER_PICKED_TYPE", typeFilter)
    }

    /**
     * Each single-clear method resets one filter's object and id, leaves the others as they are,
     * and then redraws and reloads just like clearAllFilters.
     */
    private fun clearTypeFilter(view: View) {
        typeFilter = null
        typeId = null
        updateFilterViews()
        loadAlarms()
    }

    private fun clearPersonFilter(view: View) {
        personFilter = null
        personId = null
        updateFilterViews()
        loadAlarms()
    }

    private fun clearDateFilter(view: View) {
        dateTo = null
        dateFrom = null
        dateFilter = null
        updateFilterViews()
        loadAlarms()
    }

    private fun clearLocationFilter(view: View) {
        locationId = null
        locationFilter = null
        updateFilterViews()
        loadAlarms()
    }

    private fun openDateFilter(view: View) {
        openFilterFragment(AlarmDateFilterFragment(), "ALARM_DATE_FILTER_PICKED_NAME", dateFilter)
    }

    private fun openPersonFilter(view: View) {
        openFilterFragment(AlarmFilterByPersonFragment(), "ALARM_PERSON_FILTER_PICKED_PERSON", personFilter)
    }

    private fun openLocationFilter(view: View) {
        openFilterFragment(AlarmLocationFilterFragment(), "ALARM_LOCATION_FILTER_PICKED_LOCATION", locationFilter)
    }

    private fun openLocationFilterFromCard(view: View) {
        openFilterFragment(AlarmLocationFilterFragment(), "ALARM_LOCATION_FILTER_PICKED_LOCATION", locationFilter)
    }

    /**
     * Shared by all eight open methods. The picker gets this fragment as its target with request
     * code 1, but onActivityResult checks only the result code. The current filter is put under
     * the same key the picker sends back, and only when it is non-null; an unset filter leaves the
     * picker with no arguments. The transaction replaces the history_fragment container and is
     * added to the back stack, so pressing back brings this fragment back.
     */
    private fun openFilterFragment(target: Fragment, bundleKey: String, bundleValue: Serializable?) {
        target.setTargetFragment(this, 1)
        // The button is hidden before the switch; after the return it is shown again only through
        // observeFabVisibility.
        hideFab()
        if (bundleValue != null) {
            val args = Bundle()
            args.putSerializable(bundleKey, bundleValue)
            target.arguments = args
        }
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.history_fragment, target)
            ?.addToBackStack(null)
            ?.commit()
    }

    /**
     * Removes this owner's observers from the LiveData returned for right 1121 before observing it
     * again, so calls from onViewCreated, the back-stack listener and onActivityResult do not add
     * duplicate observers to it.
     */
    private fun observeFabVisibility(owner: LifecycleOwner) {
        historyViewModel.hasRight(1121).removeObservers(owner)
        historyViewModel.hasRight(1121).observe(owner) { hasRight ->
            setFabVisible(hasRight)
        }
    }

    private fun setFabVisible(visible: Boolean) {
        val fab = requireView().findViewById<FloatingActionButton>(R.id.generate_report)
        fab.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Unlike setFabVisible, this hides the button no matter what right the user has.
     */
    private fun hideFab() {
        val fab = requireView().findViewById<FloatingActionButton>(R.id.generate_report)
        fab.visibility = View.GONE
    }

    /**
     * Redraws the whole filter bar from the fields. The header card, which clears everything,
     * shows only while at least one filter is set, and each filter switches between its empty card
     * and its filled card.
     */
    private fun updateFilterViews() {
        val someData = typeFilter != null || dateFilter != null  || locationFilter != null || personFilter != null

        if(!someData){
            requireView().findViewById<CardView>(R.id.filter_header_card).visibility = View.GONE
        } else {
            requireView().findViewById<CardView>(R.id.filter_header_card).visibility = View.VISIBLE
        }

        // Type filter
        typeFilter?.apply {
            // The `!!` throws if a picked type filter has no icon.
            requireView().findViewById<ImageView>(R.id.filter_type_current_icon).load(icon!!)
            requireView().findViewById<TextView>(R.id.type_value_name).text = name
            requireView().findViewById<CardView>(R.id.type_value_card_empty).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.type_value_card).visibility = View.VISIBLE
        } ?: run{
            requireView().findViewById<TextView>(R.id.type_value_name).text = ""
            requireView().findViewById<CardView>(R.id.type_value_card_empty).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.type_value_card).visibility = View.GONE
        }

        // Date filter
        dateFilter?.apply {
            // Uses day of month and the short month name (style 1) in the default locale. For
            // example, 3 March to 10 March in an English locale gives "3 Mar - 10 Mar"; a null
            // bound shows as "null null".
            val text = "${from?.get(Calendar.DAY_OF_MONTH)} ${from?.getDisplayName(Calendar.MONTH, 1, Locale.getDefault())} - ${to?.get(Calendar.DAY_OF_MONTH)} ${to?.getDisplayName(Calendar.MONTH, 1, Locale.getDefault())}"
            requireView().findViewById<TextView>(R.id.date_value_name).text = text
            requireView().findViewById<CardView>(R.id.date_value_card_empty).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.date_value_card).visibility = View.VISIBLE
        } ?: run{
            requireView().findViewById<TextView>(R.id.date_value_name).text = ""
            requireView().findViewById<CardView>(R.id.date_value_card_empty).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.date_value_card).visibility = View.GONE
        }

        // person filter
        requireView().findViewById<TextView>(R.id.user_value_name).text = ""
        requireView().findViewById<CardView>(R.id.user_value_card_empty).visibility = View.VISIBLE
        requireView().findViewById<CardView>(R.id.user_value_card).visibility = View.GONE

        personFilter?.apply {
            // An entry matches if its name equals the person's display name, or its status is a
            // handled or closed resolution whose handledBy or closedBy id equals the person's id;
            // any other status does not match.
            val filteredList = entries.filter {e ->
                e.name == person?.displayName || when(e.status){
                    is CallResolution.HandledByResolution -> e.status?.handledBy?.id == person?.id
                    is CallResolution.ClosedByResolution -> e.status?.closedBy?.id == person?.id
                    else -> false
                }
            }

            requireView().findViewById<TextView>(R.id.user_value_name).text = person?.displayName
            requireView().findViewById<CardView>(R.id.user_value_card_empty).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.user_value_card).visibility = View.VISIBLE
        } ?: run {
            requireView().findViewById<TextView>(R.id.user_value_name).text = ""
            requireView().findViewById<CardView>(R.id.user_value_card_empty).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.user_value_card).visibility = View.GONE
        }

        // Location filter
        locationFilter?.apply {
            requireView().findViewById<TextView>(R.id.location_value_name).text = name
            requireView().findViewById<CardView>(R.id.location_value_card_empty).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.location_value_card).visibility = View.VISIBLE
        } ?: run {
            requireView().findViewById<TextView>(R.id.location_value_name).text = ""
            requireView().findViewById<CardView>(R.id.location_value_card_empty).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.location_value_card).visibility = View.GONE
        }
    }

    /**
     * Builds the report from the same ids and date bounds that loadAlarms uses.
     */
    private fun onGenerateReportClick(view: View) {
        // Number of alarms currently held by the adapter
        val itemCount = adapter.itemCount

        // Get current filter values from fragment member variables
        val currentDateFrom = dateFrom?.time
        // Calendar.time turns each bound into a java.util.Date; a null bound stays null.
        val currentDateTo = dateTo?.time
        val currentPersonId = personId
        val currentTypeId = typeId
        val currentLocationId = locationId
        // itemCount is the size of the adapter's current list, not a count fetched from the
        // server, and it is sent as the first argument.
        reportGenerator.getMessagesFiltered(
            itemCount,
            currentDateFrom,
            currentDateTo,
            currentPersonId,
            currentTypeId,
            currentLocationId
        ).observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                // A success with null data shows nothing.
                ResourceStatus.SUCCESS -> {
                    resource.data?.let { report ->
                        reportExporter.showVisitorNotification(report)
                    }
                }
                // Any status other than SUCCESS or ERROR falls to the empty else branch and is
                // ignored.
                ResourceStatus.ERROR -> {
                    Toast.makeText(
                        context,
                        getString(R.string.error_report_generation),
                        Toast.LENGTH_LONG
                    ).show()
                }
                else -> {}
            }
        }
    }

    private fun loadAlarms() {
        // Always asks for page 1 with 50 items. The result comes back through alarmsResult, which
        // onViewCreated observes and passes to the adapter.
        historyViewModel.loadPage(1, 50, dateFrom?.time, dateTo?.time, typeId, personId, locationId)
    }

    /**
     * The pickers are expected to send back result code 1; any other code returns here before the
     * filters change or the list reloads.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // check if resultCode ok
        if (resultCode != 1)
            return

        // The button was hidden when the picker opened, so the right is observed again to set its
        // visibility.
        observeFabVisibility(viewLifecycleOwner)

        // get result
        data?.extras?.apply {
            // Each key is checked on its own, so one result can update several filters. A key that
            // is present but holds null clears that filter, because the cast is to a nullable
            // type.
            if (containsKey("ALARM_TYPE_FILTER_PICKED_TYPE")) {
                typeFilter = getSerializable("ALARM_TYPE_FILTER_PICKED_TYPE") as AlarmTypeFilter?
                typeId = typeFilter?.id
                updateFilterViews()
            }
            if (containsKey("ALARM_DATE_FILTER_PICKED_NAME")) {
                dateFilter = getSerializable("ALARM_DATE_FILTER_PICKED_NAME") as AlarmDateFilter?
                dateFrom = dateFilter?.from
                dateTo = dateFilter?.to
                updateFilterViews()
            }
            if (containsKey("ALARM_PERSON_FILTER_PICKED_PERSON")) {
                personFilter = getSerializable("ALARM_PERSON_FILTER_PICKED_PERSON") as AlarmPersonFilter?
                personId = personFilter?.person?.id
                updateFilterViews()
            }
            if (containsKey("ALARM_LOCATION_FILTER_PICKED_LOCATION")) {
                locationFilter = getSerializable("ALARM_LOCATION_FILTER_PICKED_LOCATION") as AlarmLocationFilter?
                locationId = locationFilter?.id
                updateFilterViews()
            }
        }
        // Runs once, after all keys are handled, so the single reload uses every filter the result
        // changed.
        loadAlarms()
    }

    companion object {}

}
