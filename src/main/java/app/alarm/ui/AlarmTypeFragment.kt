/*
 * Lets the user pick one alarm type for a tag and hands the choice back to the fragment that
 * opened the screen. The injected view model's alarm settings feed the list adapter through
 * observeData, which keeps only used settings. Tapping a row goes through the adapter listener,
 * which stores the selection and unlocks the confirm button. Confirming copies the Tag received in
 * the arguments with the chosen id as its alarm type, delivers it to the target fragment with
 * result code 1, and pops the back stack. Back and cancel pop the back stack without sending
 * anything.
 */
package app.alarm.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.alarm.filter.AlarmTypeFilter
import app.alarm.filter.AlarmTypeFilterAdapter
import app.callbacks.ViewIds
import app.contacts.actions.AlarmSettingsListViewModel
import app.model2.AlarmSettings
import app.model2.Tag
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import core.result.ResourceStatus
import org.koin.android.ext.android.inject

class AlarmTypeFragment : Fragment() {
    companion object {

    }

    /**
     * Tag received in the arguments under ALARM_TYPE_SELECTOR_TAG. On confirm it is returned with
     * only alarmType replaced, or null is sent if no Tag was given.
     */
    private var alarmTypeArg: Tag? = null
    private var selectedItem: AlarmTypeFilter? = null
        set(value) {
            field = value
        }

    private val viewModel: AlarmSettingsListViewModel by inject()

    private fun observeData(d: Resource<List<AlarmSettings>>) {
        if (d.status == ResourceStatus.SUCCESS) {
            // Only a SUCCESS status updates the list; other statuses leave the current rows
            // untouched. Settings with isUsed false are dropped, and null data gives an empty
            // list. For example, three settings with one unused yield two rows.
            adapter.alarmTypes = (
                d.data?.filter { it.isUsed }?.map { alarmSetting ->
                    AlarmTypeFilter(
                        id = alarmSetting.id,
                        name = alarmSetting.name,
                        icon = alarmSetting.defaultPictureUrl
                    )
                }?.toList() ?: emptyList()
            )
        }
    }

    private val adapter = AlarmTypeFilterAdapter(object: AlarmTypeFilterAdapter.Listener {
        override fun onItemSelected(item: AlarmTypeFilter) {
            // Enable the confirm button
            requireView().findViewById<View>(ViewIds.bottom_menu).findViewById<CardView>(ViewIds.bottom_menu_confirm_card).isEnabled = true

            // Change the alpha
            requireView().findViewById<View>(ViewIds.bottom_menu).findViewById<CardView>(ViewIds.bottom_menu_confirm_card).alpha = 1.0f

            // An id of 0 or below clears the selection. Confirming afterwards then sends nothing
            // and the screen stays open, even though the button has already been enabled.
            selectedItem =
                if (item.id <= 0)
                    null
                else
                    item
        }
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.alarm_select_by_type, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with viewLifecycleOwner, so observation follows the view's lifecycle rather
        // than the fragment's.
        viewModel.alarmSettings.observe(viewLifecycleOwner, ::observeData)

        // Retrieve arguments
        alarmTypeArg = arguments?.getSerializable("ALARM_TYPE_SELECTOR_TAG") as Tag?

        // Configure
        requireView().findViewById<RecyclerView>(ViewIds.alarm_type_list).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(ViewIds.alarm_type_list).adapter = adapter

        // Configure the appbar
        requireView().findViewById<View>(ViewIds.app_bar).findViewById<TextView>(ViewIds.app_bar_title).text = getString(R.string.TRANSLATION_NEWAPP_ADMIN_RESIDENT_TAG_EDIT_ALARMTYPE_SELECT)
        requireView().findViewById<View>(ViewIds.app_bar).findViewById<ImageView>(ViewIds.app_bar_back).setOnClickListener {
            onBackClick(it)
        }

        // Configure the bottom menu
        // Disable first of all the confirm button
        requireView().findViewById<View>(ViewIds.bottom_menu).findViewById<CardView>(ViewIds.bottom_menu_confirm_card).isEnabled = false

        // Change the alpha
        requireView().findViewById<View>(ViewIds.bottom_menu).findViewById<CardView>(ViewIds.bottom_menu_confirm_card).alpha = 0.5f

        // Configure the bottom menu
        requireView().findViewById<View>(ViewIds.bottom_menu).findViewById<LinearLayout>(ViewIds.bottom_menu_confirm).setOnClickListener {
            onConfirmClick(it)
        }
        requireView().findViewById<View>(ViewIds.bottom_menu).findViewById<TextView>(ViewIds.bottom_menu_cancel_text).text = getString(R.string.TRANSLATION_NEWAPP_ADMIN_RESIDENT_TAG_EDIT_ALARMTYPE_SELECT_CANCEL)
        requireView().findViewById<View>(ViewIds.bottom_menu).findViewById<LinearLayout>(ViewIds.bottom_menu_cancel).setOnClickListener {
            onCancelClick(it)
        }
    }

    private fun onBackClick(it: View) {
        // Leave the screen
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun onConfirmClick(it: View) {
        // Send a message
        selectedItem?.let {
            // Create the intent to send the message back to
            // the given target fragment
            Intent().apply {
                val bundle = Bundle().apply {
                    // Send the data back with the complete ALARM_TYPE_SELECTOR_TAG
                    putSerializable("ALARM_TYPE_SELECTOR_TAG", alarmTypeArg?.copy(alarmType = it.id))
                }
                putExtras(bundle)
                // The result goes straight to the target fragment with result code 1 before
                // popping, so it arrives while this screen is still on the back stack.
                targetFragment?.onActivityResult(targetRequestCode, 1, this)
            }

            // Leave the screen
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    private fun onCancelClick(it: View) {
        // Leave the screen
        activity?.supportFragmentManager?.popBackStack()
    }
}
