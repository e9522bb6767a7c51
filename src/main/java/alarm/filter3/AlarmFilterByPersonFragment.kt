/*
 * Lets the user pick one person, or the default "all" option, to filter the alarm history by, and
 * returns that choice to the target fragment. onViewCreated sets up the top bar, the default
 * option, the list and the buttons, then observes the grouped persons from the view model.
 * onEntriesLoaded fills the list once, with one expandable group per map key, and restores any
 * person passed in the arguments. selectedPerson and currentMap are the shared state. Person
 * clicks arrive through onPersonSelected, clearSelection resets the radio and every item, and
 * onConfirmClick returns selectedPerson under the same key the arguments use.
 */
package alarm.filter3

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
import alarmhistory.AlarmHistoryViewModel
import app.callbacks.ViewIds
import app.contactlist.ContactGroupHeaderItem
import app.contactlist.GroupedPersonMap
import app.contactlist.PersonFilterItem
import ch.nornetor.smartalarmv2.R
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.GroupieAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class AlarmFilterByPersonFragment : Fragment(), PersonFilterListener {
    companion object {
        /**
         * Sent as the result code to the target fragment on every confirm, whether or not the
         * selection changed.
         */
        const val PICK_PERSON_ACTION_COMPLETE_OK_NO_CHANGE: Int = 1
    }

    private val viewModel: AlarmHistoryViewModel by viewModel()
    /**
     * Null stands for the default "all" option, and whatever this holds is what onConfirmClick
     * sends back.
     */
    private var selectedPerson:AlarmPersonFilter? = null
    /**
     * Starts empty, so clearSelection before the first load unchecks nothing; only non-empty
     * emissions replace it.
     */
    private var currentMap:GroupedPersonMap = GroupedPersonMap()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.alarm_filter_by_person, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        //init top
        requireView().findViewById<View>(ViewIds.topBar).findViewById<TextView>(ViewIds.topBarTitle).text = getString(R.string.TRANSLATION_NEWAPP_HISTORY_FILTER_PERSON_TOP_TITLE)
        requireView().findViewById<View>(ViewIds.topBar).findViewById<ImageView>(ViewIds.topBarClose).setOnClickListener{onCloseClick(it)}

        //init default "ALL" option
        requireView().findViewById<View>(ViewIds.defaultOption).findViewById<TextView>(ViewIds.defaultOptionLabel).text = getString(R.string.TRANSLATION_NEWAPP_HISTORY_FILTER_PERSON_DEFAULT)
        requireView().findViewById<View>(ViewIds.defaultOption).findViewById<RadioButton>(ViewIds.defaultOptionRadio).setOnClickListener{onDefaultClick(it)}

        //init recyclerview
        requireView().findViewById<RecyclerView>(ViewIds.personList).setLayoutManager(LinearLayoutManager(activity))
        val adapter = GroupieAdapter()
        requireView().findViewById<RecyclerView>(ViewIds.personList).adapter = adapter
        // The fragment passes itself, as the PersonFilterListener it implements, and observes with
        // the view lifecycle so that updates stop once the view is destroyed.
        viewModel.getGroupedPersons(this).observe(this.viewLifecycleOwner) {
            onEntriesLoaded(adapter, it)

        }

        //init default
        requireView().findViewById<View>(ViewIds.defaultOption).visibility = View.VISIBLE

        //init button area
        requireView().findViewById<View>(ViewIds.buttonArea).findViewById<LinearLayout>(ViewIds.confirmButton).setOnClickListener{onConfirmClick(it)}
        requireView().findViewById<View>(ViewIds.buttonArea).findViewById<LinearLayout>(ViewIds.clearButton).setOnClickListener{onClearClick(it)}
    }

    private fun onCloseClick(view: View) {
        activity?.supportFragmentManager?.popBackStack()
    }
    private fun onDefaultClick(view: View) {
        requireView().findViewById<View>(ViewIds.defaultOption).findViewById<RadioButton>(ViewIds.defaultOptionRadio).setChecked(true)
        clearSelection()
    }
    private fun onClearClick(view: View) {
        clearSelection()
    }

    private fun onConfirmClick(view: View) {
       val i = Intent()
        val b = Bundle()
        // A null selectedPerson is stored under this key too, so a null value here means no person
        // was picked.
        b.putSerializable("ALARM_PERSON_FILTER_PICKED_PERSON", selectedPerson)
        i.putExtras(b)
        // If no target fragment was set, the result is dropped and the screen still closes.
        targetFragment?.onActivityResult(
                targetRequestCode,
                PICK_PERSON_ACTION_COMPLETE_OK_NO_CHANGE,
                i
        )
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun onEntriesLoaded(adapter: GroupieAdapter, entries: GroupedPersonMap) {

        // An empty map is ignored entirely, which leaves the list empty and sets neither radio
        // state.
        if (entries.isNotEmpty()) {
            currentMap = entries

            // Groups are added only to an empty adapter, so later emissions update currentMap
            // without adding duplicate groups.
            if (adapter.itemCount == 0) {

                for(e in entries.entries) {
                    val abteilung = e.key
                    val personItems = e.value
                    val group = ExpandableGroup(ContactGroupHeaderItem(abteilung))
                    group.addAll(personItems)
                    adapter.add(group)
                }
            }

            //check if a person filter was previously set
            val prevPickedPerson = arguments?.getSerializable("ALARM_PERSON_FILTER_PICKED_PERSON") as AlarmPersonFilter?
            selectedPerson = prevPickedPerson
            // Items are matched by person id. If no loaded item has that id, nothing gets checked,
            // yet the default radio is still cleared.
            prevPickedPerson?.let {
                val prevPickedPersonItem = currentMap.allPersons.firstOrNull {
                    it.person.id == prevPickedPerson.person?.id
                }
                val prevPickedPersonItemNew = currentMap.allPersons.firstOrNull {
                    it.person.id == prevPickedPerson.person?.id
                }
                prevPickedPersonItemNew?.setChecked(true)
                requireView().findViewById<View>(ViewIds.defaultOption).findViewById<RadioButton>(ViewIds.defaultOptionRadio).setChecked(false)
                adapter.notifyDataSetChanged()

                //TODO check if it still exists couldve been changed by someone or deleted?
            }
            // With no earlier pick, the default option is checked. Both branches run on every
            // non-empty emission, so selectedPerson is set back to the argument value each time.
            if(prevPickedPerson == null) { //default
                requireView().findViewById<View>(ViewIds.defaultOption).findViewById<RadioButton>(ViewIds.defaultOptionRadio).setChecked(true)
            }


        }
    }

    /**
     * Unchecks every item whose id differs from the picked one and clears the default radio; the
     * matching item's own checked state is left unchanged here.
     */
    override fun onPersonSelected(item: AlarmPersonFilter) {
        selectedPerson = item
        val filtered = mutableListOf<PersonFilterItem>()
        filtered.addAll(currentMap.allPersons.filterNot { it.person.id == item.person?.id })
        filtered.forEach {
            it.setChecked(false)
        }
        requireView().findViewById<View>(ViewIds.defaultOption).findViewById<RadioButton>(ViewIds.defaultOptionRadio).setChecked(false)

    }

    /**
     * Shared by the default and clear buttons: it checks the default radio, unchecks every item in
     * every group and forgets the pick, so confirming afterwards returns null.
     */
    fun clearSelection() {
        requireView().findViewById<View>(ViewIds.defaultOption).findViewById<RadioButton>(ViewIds.defaultOptionRadio).setChecked(true)
        currentMap.values.forEach {
            it.forEach { p ->
                p.setChecked(false)
            }
        }
        selectedPerson = null
    }

}
