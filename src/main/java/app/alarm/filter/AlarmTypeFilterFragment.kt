/*
 * Screen for picking one alarm type to filter history by. A separate default row means no filter.
 * selectedType holds the pick, and null stands for the default row. The list comes from the view
 * model, and the earlier pick comes from the arguments. On apply, the pick goes to the target
 * fragment. The default row and the adapter are kept as opposites: choosing either one clears the
 * other.
 */
package app.alarm.filter

import android.app.Activity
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
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import alarmhistory.AlarmHistoryViewModel
import app.callbacks.ViewIds
import ch.nornetor.smartalarmv2.R
import core.result.ResourceStatus
import org.koin.androidx.viewmodel.ext.android.viewModel

class AlarmTypeFilterFragment : Fragment() {

    companion object {
        const val ALARM_TYPE_FILTER_PICKED_TYPE = "ALARM_TYPE_FILTER_PICKED_TYPE"
    }

    private val viewModel by viewModel<AlarmHistoryViewModel>()

    private var selectedType: AlarmTypeFilter? = null

    private val adapter = AlarmTypeFilterAdapter(object : AlarmTypeFilterAdapter.Listener {
        override fun onItemSelected(item: AlarmTypeFilter) {
            // An id of 0 or less counts as the default, so it maps to null. The default radio is
            // then unchecked. This runs only from row clicks, while the view exists.
            selectedType = if (item.id <= 0) null else item
            getView()!!.findViewById<View>(ViewIds.default_row).findViewById<RadioButton>(ViewIds.row_radio).isChecked = false
        }
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.alarm_filter_by_type, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(ViewIds.default_row).findViewById<TextView>(ViewIds.row_title).text =
            getString(R.string.TRANSLATION_NEWAPP_HISTORY_FILTER_ALARM_DEFAULT)

        // The row and its radio button share the same handler, so a tap on either one selects the
        // default.
        view.findViewById<View>(ViewIds.default_row).setOnClickListener {
            view.findViewById<View>(ViewIds.default_row).findViewById<RadioButton>(ViewIds.row_radio).isChecked = true
            selectedType = null
            adapter.clearSelection()
        }
        view.findViewById<View>(ViewIds.default_row).findViewById<RadioButton>(ViewIds.row_radio).setOnClickListener {
            view.findViewById<View>(ViewIds.default_row).findViewById<RadioButton>(ViewIds.row_radio).isChecked = true
            selectedType = null
            adapter.clearSelection()
        }

        // Only SUCCESS replaces the list. Unused types are dropped, and null data gives an empty
        // list. Each emission then restores the pick by indexOf. This uses data-class equality on
        // id, name and icon, so a renamed type gives -1 and nothing stays checked.
        viewModel.getVisibleAlarmSettings().observe(viewLifecycleOwner, Observer {
            if (it.status == ResourceStatus.SUCCESS) {
                adapter.alarmTypes = it.data?.filter { it.isUsed }
                    ?.map { AlarmTypeFilter(it.id, it.name, it.defaultPictureUrl) } ?: emptyList()
            }

            selectedType?.let {
                adapter.selectedPosition = adapter.alarmTypes.indexOf(it)
            }
        })

        // No argument gives null, and the default row starts checked.
        selectedType = arguments?.getSerializable(ALARM_TYPE_FILTER_PICKED_TYPE) as AlarmTypeFilter?
        selectedType?: run {
            adapter.selectedPosition = -1
            view.findViewById<View>(ViewIds.default_row).findViewById<RadioButton>(ViewIds.row_radio).isChecked = true
        }

        view.findViewById<RecyclerView>(ViewIds.alarm_type_list).layoutManager = LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(ViewIds.alarm_type_list).adapter = adapter

        view.findViewById<View>(ViewIds.top_bar).findViewById<TextView>(ViewIds.top_bar_title).text = getString(R.string.TRANSLATION_NEWAPP_HISTORY_FILTER_ALARM_TOP_TITLE)
        // Back leaves without sending any result.
        view.findViewById<View>(ViewIds.top_bar).findViewById<ImageView>(ViewIds.top_bar_back).setOnClickListener { activity?.supportFragmentManager?.popBackStack() }
        // Sends selectedType, which may be null for no filter, straight to the target fragment's
        // onActivityResult with RESULT_FIRST_USER. The screen then closes.
        view.findViewById<View>(ViewIds.bottom_buttons).findViewById<LinearLayout>(ViewIds.apply_button).setOnClickListener {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putSerializable(ALARM_TYPE_FILTER_PICKED_TYPE, selectedType)
            intent.putExtras(bundle)
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_FIRST_USER, intent)
            activity?.supportFragmentManager?.popBackStack()
        }

        // Reset only changes the local state. Nothing is sent until apply.
        view.findViewById<View>(ViewIds.bottom_buttons).findViewById<LinearLayout>(ViewIds.reset_button).setOnClickListener {
            selectedType = null
            view.findViewById<View>(ViewIds.default_row).findViewById<RadioButton>(ViewIds.row_radio).isChecked = true
            adapter.clearSelection()
        }
    }
}
