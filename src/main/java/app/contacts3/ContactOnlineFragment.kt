/*
 * Shows contacts from ContactListViewModel in a RecyclerView, either as one flat section or as one
 * expandable group per label, chosen with three radio buttons. reloadContacts (re)attaches an
 * observer to the view model's grouped LiveData. The observer builds every item from the first
 * non-empty map. After that, it compares each new map with currentMap and adds, removes or
 * refreshes ContactCardItems, which it finds in adapterMap by label and id. Observing restarts on
 * resume, on swipe-to-refresh, on a radio click and on a RELOG_SUCCESS broadcast, and stops on
 * pause together with the receiver.
 */
package app.contacts3

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callbacks.ViewIds
import app.contacts.ui.ContactCardItem
import app.contacts.ui.ContactGroupHeaderItem
import app.contacts.ui.LabelMap
import app.model2.SiteReferentBase
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ch.nornetor.carealarmapp.features.components.CustomRadio
import ch.nornetor.smartalarmv2.R
import contacts.ContactListViewModel
import groupextensions.addGroup as bind
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.Section
import login.ReceiverCompat

class ContactOnlineFragment : Fragment(), ViewCacheProvider {
    /**
     * Resolved through Koin on first use, which is after the fragment is attached, since every
     * caller needs requireContext or a view.
     */
    private val viewModel by lazy { getViewModel<ContactListViewModel>() }
    private var adapter = GroupieAdapter()
    /**
     * The last map the observer applied. Each later emission is compared with it to find labels
     * and contacts that were removed, added or changed.
     */
    private var currentMap: LabelMap = LabelMap()
    /**
     * Starts as SINGLE to match the alphabetical radio, which is selected by default in
     * onViewCreated.
     */
    private var orderMode = OrderMode.SINGLE
    /**
     * Holds the flat list of cards used in SINGLE mode.
     */
    private val concatAdapter = Section()
    /**
     * Any matching broadcast renews the observer, so the LiveData delivers its current map again.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            reloadContacts()
        }
    }
    /**
     * One expandable group per label, used only in MULTIPLE mode, so a label's cards can be
     * removed or extended as a unit.
     */
    private val groupAdapters = mutableMapOf<String, ExpandableGroup>()

    override val viewCache = mutableMapOf<Int, View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.contact_online_fragment, container, false)
    }

    override fun onDestroyView() {
        super<Fragment>.onDestroyView()
        // Empties the view cache with the view, so views of the destroyed layout are not kept or
        // handed out again.
        clearViewCache()
    }

    override fun onPause() {
        super.onPause()
        // Stops updates while paused. They are subscribed to again in onResume.
        viewModel.getGroupedStaffs(requireContext()).removeObservers(viewLifecycleOwner)
        // Pairs with the registration in onResume, so each pause unregisters exactly one
        // registered receiver.
        requireContext().unregisterReceiver(refreshReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Listens for the RELOG_SUCCESS action only from inside the app (not exported). Each
        // broadcast reloads the contacts.
        ReceiverCompat.registerReceiver(requireContext(), refreshReceiver, IntentFilter("RELOG_SUCCESS"), ReceiverCompat.RECEIVER_NOT_EXPORTED)
        reloadContacts()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViewCached<RecyclerView>(ViewIds.contactList)?.run {
            layoutManager = LinearLayoutManager(this@ContactOnlineFragment.context)
        }
        findViewCached<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.setOnRefreshListener { reloadContacts() }
        // Shared by all three radios. It clears every adapter and map so the next emission takes
        // the first-fill path. Alphabetical ordering uses one flat list, and the other orderings
        // use one expandable group per label. The observer is renewed first: the live data hands
        // it the map already shown (no change), so the first fill is the new grouping's map.
        val orderClick: (View) -> Unit = {
            findViewCached<RecyclerView>(ViewIds.contactList)?.scrollToPosition(0)
            findViewCached<CustomRadio>(ViewIds.radioAlphabetical)?.setSelected(it == findViewCached<CustomRadio>(ViewIds.radioAlphabetical))
            findViewCached<CustomRadio>(ViewIds.radioGroup)?.setSelected(it == findViewCached<CustomRadio>(ViewIds.radioGroup))
            findViewCached<CustomRadio>(ViewIds.radioRole)?.setSelected(it == findViewCached<CustomRadio>(ViewIds.radioRole))
            reloadContacts()
            adapter.clear()
            adapterMap.clear()
            groupAdapters.clear()
            concatAdapter.clear()
            viewModel.setGroupBy(filterTypeOf(it))
            orderMode = if (it == findViewCached<CustomRadio>(ViewIds.radioAlphabetical)) OrderMode.SINGLE else OrderMode.MULTIPLE
        }
        findViewCached<CustomRadio>(ViewIds.radioAlphabetical)?.findCachedView<TextView>(ViewIds.radioLabel)?.text = getString(R.string.TRANSLATION_NEWAPP_CONTACT_ORDERING_ALPHABETICAL)
        findViewCached<CustomRadio>(ViewIds.radioAlphabetical)?.setOnClickListener(orderClick)

        findViewCached<CustomRadio>(ViewIds.radioGroup)?.findCachedView<TextView>(ViewIds.radioLabel)?.text = getString(R.string.TRANSLATION_NEWAPP_CONTACT_ORDERING_GROUP)
        findViewCached<CustomRadio>(ViewIds.radioGroup)?.setOnClickListener(orderClick)

        findViewCached<CustomRadio>(ViewIds.radioRole)?.findCachedView<TextView>(ViewIds.radioLabel)?.text = getString(R.string.TRANSLATION_NEWAPP_CONTACT_ORDERING_ROLE)
        findViewCached<CustomRadio>(ViewIds.radioRole)?.setOnClickListener(orderClick)

        findViewCached<CustomRadio>(ViewIds.radioAlphabetical)?.setSelected(true)

        // Widths are only known after layout. The labels are fitted once the alphabetical radio
        // can be found, and the listener then removes itself so the fitting runs a single time.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                if(findViewCached<View>(ViewIds.radioAlphabetical) != null) {
                    fitRadioLabels()
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Attaches the adapter once, here. All later changes go through the same GroupieAdapter
        // instance.
        findViewCached<RecyclerView>(ViewIds.contactList)?.adapter = adapter
        reloadContacts()
    }

    // Shrinks the radio labels until the longest one fits on a single line.
    private fun fitRadioLabels() {
        // Every !! below needs all three radios, their labels and the role radio's icon to exist.
        // The global layout listener calls this only after the alphabetical radio is found.
        val rArray = arrayOf(findViewCached<CustomRadio>(ViewIds.radioAlphabetical), findViewCached<CustomRadio>(ViewIds.radioGroup), findViewCached<CustomRadio>(ViewIds.radioRole))
        val txt2 = ((findViewCached<CustomRadio>(ViewIds.radioAlphabetical)!!.findCachedView<TextView>(ViewIds.radioLabel)))
        // Picks the label with the most characters. On a tie the earlier one is kept.
        val maxTxt = rArray.map { it?.findCachedView<TextView>(ViewIds.radioLabel)?.text }.reduce{acc, it -> if(it!!.count() > acc!!.count()) it else acc}.toString()
        val paint = Paint()
        paint.typeface = rArray.first()?.findCachedView<TextView>(ViewIds.radioLabel)?.typeface
        paint.textSize = rArray.first()!!.findCachedView<TextView>(ViewIds.radioLabel)!!.textSize
        // Width for text: the role radio's width minus its icon, e.g. 300px − 60px = 240px.
        val availableW = findViewCached<CustomRadio>(ViewIds.radioRole)!!.run {
            width - findCachedView<View>(ViewIds.radioIcon)!!.width
        }
        // Shrinks the measuring size by 1px per step. For example, if the text measures 250px at
        // 42px, the loop goes on until it measures at most 240px.
        while(paint.measureText(maxTxt) > availableW) paint.textSize += -1f
        // Paint sizes are in pixels, but setTextSize(float) takes sp. Dividing by scaledDensity
        // converts, e.g. 39px / 3 = 13sp.
        rArray.forEach { it?.findCachedView<TextView>(ViewIds.radioLabel)?.setTextSize(paint.textSize/resources.displayMetrics.scaledDensity) }

        // Keeps shrinking all three labels while the alphabetical label still wraps onto more than
        // one line.
        while(txt2!!.lineCount > 1) {
            paint.textSize += -1f
            rArray.forEach { it?.findCachedView<TextView>(ViewIds.radioLabel)?.setTextSize(paint.textSize/resources.displayMetrics.scaledDensity) }
        }
    }

    /**
     * Compares the clicked view by identity with the cached radios. Any other view maps to NONE.
     */
    private fun filterTypeOf(it: View): ContactListViewModel.GroupBy = when (it) {
        findViewCached<CustomRadio>(ViewIds.radioGroup) -> ContactListViewModel.GroupBy.GROUP
        findViewCached<CustomRadio>(ViewIds.radioRole) -> ContactListViewModel.GroupBy.ROLE
        else -> ContactListViewModel.GroupBy.NONE
    }

    /**
     * Maps (label, contact id) to the card shown for it, so the same contact under two labels has
     * two separate cards.
     */
    private val adapterMap = mutableMapOf<Pair<String, Int>, ContactCardItem>()

    /**
     * The getter builds a new Observer on each access, so every observe call registers a distinct
     * instance.
     */
    private val observer
        get() = Observer<LabelMap?> {
            // Updates only apply while the view is at least STARTED. Empty maps are ignored, so a transient
            // empty result never clears the list.
            if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && it != null && context != null) {
                if (it.count() == 0) return@Observer
                // An empty adapter means nothing is shown yet (first load or after a radio click
                // cleared everything), so every card is built from scratch instead of compared.
                if (adapter.itemCount == 0) {
                    currentMap = it
                    it.forEach { (label, list) ->
                        list.forEach { staff ->
                            val item = ContactCardItem(viewLifecycleOwner, context!!, staff)
                            adapterMap.set(Pair(label, staff.id), item)
                        }
                        // This branch runs once per label, inside the label loop.
                        when (orderMode) {
                            OrderMode.SINGLE -> {
                                concatAdapter.addAll(adapterMap.values)
                                adapter.bind(concatAdapter)
                            }
                            OrderMode.MULTIPLE -> {
                                // The group's header shows the label. The group receives only the
                                // cards whose key carries this label.
                                val adp = ExpandableGroup(ContactGroupHeaderItem(label))
                                adapterMap.keys.filter { pair ->
                                    pair.first == label
                                }.forEach { key: Pair<String, Int> ->
                                    adapterMap[key]?.let { adp.add(it) }
                                }
                                groupAdapters.set(label, adp)
                                adapter.bind(adp)
                            }
                        }
                    }
                    // Stops the swipe-refresh spinner once the first fill is done.
                    findViewCached<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isRefreshing = false
                    return@Observer
                }
                // Labels that were in the previous map but are missing now lose their group and
                // their cards' adapterMap entries.
                currentMap.keys.forEach { label ->
                    if (!it.keys.contains(label)) {
                        groupAdapters.remove(label)?.run {
                            adapter.remove(this)
                        }
                        adapterMap.keys.filter { it.first == label }.forEach { key ->
                            if (adapterMap[key] == null) return@forEach
                            adapterMap.remove(key)
                        }
                    }
                }
                // For each label, the new list is compared with the previous one in three passes:
                // removed contacts, added contacts, then changed contacts.
                it.forEach { (label: String, new: List<SiteReferentBase>) ->
                    val removed = currentMap.getRemoved(label, new)
                    // Cards not found in adapterMap are skipped. Found ones are removed from the
                    // section or group and then forgotten.
                    removed.forEach { sr ->
                        val adpItem = adapterMap[Pair(label, sr.id)] ?: return@forEach
                        when (orderMode) {
                            OrderMode.SINGLE -> concatAdapter.remove(adpItem)
                            OrderMode.MULTIPLE -> groupAdapters[label]?.remove(adpItem)
                        }
                        adapterMap.remove(Pair(label, sr.id))
                    }
                    val added = currentMap.getAdded(label, new)
                    added.forEach addForEach@{ sr ->
                        val item = ContactCardItem(viewLifecycleOwner, context!!, sr)
                        // Position is the contact's index in the label's new list, e.g. 1 for b in
                        // [a, b, c]. If the contact is not found there (−1), the card is appended.
                        val idx = new.indexOf(sr)
                        when (orderMode) {
                            OrderMode.SINGLE -> {
                                if (idx != -1) concatAdapter.add(idx, item)
                                else concatAdapter.add(item)
                            }
                            OrderMode.MULTIPLE -> {
                                // A label seen for the first time gets a new group, which is
                                // passed to adapter.bind before it is stored.
                                val group = groupAdapters.getOrPut(label) { ExpandableGroup(ContactGroupHeaderItem(label)).also { adapter.bind(it) } }
                                if (idx != -1) group.add(idx, item)
                                else group.add(item)
                            }
                        }
                        adapterMap.set(Pair(label, sr.id), item)
                    }
                    // Contacts that appear in both the removed and added results are left out.
                    // Every other contact is checked against its old version by id.
                    new.filter { sr -> !(removed.contains(sr) && added.contains(sr)) }.forEach changeForEach@{ sr ->
                        val old = currentMap[label]?.find { it.id == sr.id }
                        // An unchanged contact keeps its card untouched. Otherwise the card gets
                        // the new data and is refreshed.
                        if (old == sr) return@changeForEach
                        adapterMap[Pair(label, sr.id)]?.run {
                            setContact(sr)
                        }
                        adapterMap[Pair(label, sr.id)]?.refresh()
                    }
                }
                // The new map becomes the base that the next emission is compared with.
                currentMap = it
                findViewCached<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isRefreshing = false
            }

        }


    private fun reloadContacts() {
        // Observers are removed before observing again so that a reload never leaves two observers
        // applying the same update twice (the view model hands out one LiveData).
        viewModel.getGroupedStaffs(requireContext()).removeObservers(viewLifecycleOwner)
        // If the view is active, LiveData delivers its latest value to the new observer, so each
        // reload also reapplies the current map.
        viewModel.getGroupedStaffs(requireContext()).observe(viewLifecycleOwner, observer)
    }

    /**
     * SINGLE is the flat alphabetical list; MULTIPLE is the grouped view used for group and role
     * ordering.
     */
    enum class OrderMode {
        SINGLE,
        MULTIPLE
    }
}
