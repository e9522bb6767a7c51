/*
 * Lets the user pick one alarm location, or no specific location, as a history filter, and hands
 * the choice back to the fragment that opened it. The choice lives in selectedFilter, where null
 * means any location. It starts from the fragment arguments. It is shown either as the checked
 * default row or as a selected adapter row. On confirm it goes back as a serializable extra, and
 * then the back stack is popped. Locations arrive asynchronously from the view model and are
 * mapped into the adapter once loaded.
 */
package alarm.filter2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewIds
import app.model2.Location
import app.viewmodel.getViewModel
import alarmhistory.AlarmHistoryViewModel
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import core.result.ResourceStatus

class AlarmLocationFilterFragment : Fragment() {

    /**
     * Resolved on first use, which is the observe call in onViewCreated.
     */
    private val viewModel: AlarmHistoryViewModel by lazy { getViewModel(AlarmHistoryViewModel::class, null, null) }

    private var selectedFilter: AlarmLocationFilter? = null

    private val adapter = LocationFilterAdapter(object : LocationFilterAdapter.ItemSelectListener {
        override fun onItemSelected(item: AlarmLocationFilter) {
            // an id of zero or less stands for no specific location
            selectedFilter = if (item.id > 0) item else null
            requireView().findViewById<View>(ViewIds.default_location_row).findViewById<RadioButton>(ViewIds.row_radio).setChecked(false)
        }
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.alarm_filter_by_location, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The default row uses the same row_title and row_radio ids as the adapter's rows.
        requireView().findViewById<View>(ViewIds.default_location_row).findViewById<TextView>(ViewIds.row_title).text =
                getString(R.string.TRANSLATION_NEWAPP_HISTORY_FILTER_LOCATION_DEFAULT)
        // Row and radio clicks give the same result: default checked, filter null, adapter
        // selection cleared.
        requireView().findViewById<View>(ViewIds.default_location_row).setOnClickListener { onAllClicked(it) }
        requireView().findViewById<View>(ViewIds.default_location_row).findViewById<RadioButton>(ViewIds.row_radio).setOnClickListener { onRadioToggled(it) }

        viewModel.getAlarmLocations().observe(viewLifecycleOwner, ::onLocationsLoaded)
        // A missing argument or a stored null leaves the filter null, meaning any location.
        selectedFilter = arguments?.getSerializable(ALARM_LOCATION_FILTER_PICKED_LOCATION_KEY) as AlarmLocationFilter?

        requireView().findViewById<RecyclerView>(ViewIds.locations_list).setLayoutManager(LinearLayoutManager(activity))
        requireView().findViewById<RecyclerView>(ViewIds.locations_list).setAdapter(adapter)

        requireView().findViewById<View>(ViewIds.top_bar).findViewById<TextView>(ViewIds.top_bar_title).text =
                getString(R.string.TRANSLATION_NEWAPP_HISTORY_FILTER_LOCATION_TOP_TITLE)
        requireView().findViewById<View>(ViewIds.top_bar).findViewById<ImageView>(ViewIds.back_button)
                .setOnClickListener(this::onBackClicked)

        requireView().findViewById<View>(ViewIds.bottom_bar).findViewById<LinearLayout>(ViewIds.confirm_button)
                .setOnClickListener(::onConfirmClicked)

        requireView().findViewById<View>(ViewIds.bottom_bar).findViewById<LinearLayout>(ViewIds.reset_button)
                .setOnClickListener(::onAnyLocationClicked)
    }

    private fun onAllClicked(view: View) {
        requireView().findViewById<View>(ViewIds.default_location_row).findViewById<RadioButton>(ViewIds.row_radio).setChecked(true)
        selectedFilter = null
        adapter.clearSelection()
    }

    private fun onRadioToggled(view: View) {
        requireView().findViewById<View>(ViewIds.default_location_row).findViewById<RadioButton>(ViewIds.row_radio).setChecked(
                true
        )
        selectedFilter = null
        adapter.clearSelection()
    }

    private fun onLocationsLoaded(resource: Resource<List<Location>>) {
        // Loading and error states leave the list and the checks as they are.
        if (resource.status == ResourceStatus.SUCCESS) {
            // Assigning the list triggers a full rebind through the adapter's observable delegate;
            // null data shows as an empty list.
            adapter.alarmLocations = resource.data?.map { AlarmLocationFilter(it.id, it.name) } ?: emptyList()
            if (selectedFilter == null) requireView().findViewById<View>(ViewIds.default_location_row).findViewById<RadioButton>(ViewIds.row_radio).setChecked(true)
            selectedFilter?.let {
                // Matching uses data-class equality on both id and name. A saved filter whose name
                // differs gives -1, which equals RecyclerView.NO_POSITION, so no row is checked.
                adapter.setSelectedPosition(adapter.alarmLocations.indexOf(it))
            }
        }
    }

    private fun onBackClicked(view: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun onConfirmClicked(view: View) {
        val returnIntent = Intent()
        val extras = Bundle()
        extras.putSerializable(ALARM_LOCATION_FILTER_PICKED_LOCATION_KEY, selectedFilter)
        returnIntent.putExtras(extras)
        // Result code 1 goes straight to the target's onActivityResult; with no target the choice
        // is dropped, but the screen still closes.
        targetFragment?.onActivityResult(targetRequestCode, 1, returnIntent)
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * Reset clears the filter like tapping the default row, without closing the screen.
     */
    private fun onAnyLocationClicked(view: View) {
        selectedFilter = null
        requireView().findViewById<View>(ViewIds.default_location_row).findViewById<RadioButton>(ViewIds.row_radio).setChecked(true)
        adapter.clearSelection()
    }

    companion object {
        const val ALARM_LOCATION_FILTER_PICKED_LOCATION_KEY = "ALARM_LOCATION_FILTER_PICKED_LOCATION"
    }
}
