/*
 * Shows a list of serializable elements in a ListView and lets the user mark any subset, keeping
 * the marked ones in selectedElements next to the full list in allElements. The lists and an
 * adapter type come from a Bundle, trying the activity's intent extras and then the fragment
 * arguments, and restoreSelection installs AddressSelectAdapter for phone-number rows or
 * LineSelectAdapter for single-label rows. Both adapters derive each row's checkbox and colours
 * from selectedElements, and each toggle of a selectable row, whether by row click, checkbox click
 * or rebind, edits that list and calls the fragment's onComplete. onComplete then reports to the
 * ResultCallback given to setListener, so reports are lost until setListener has been called.
 */
package ch.nornetor.carealarmapp

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import ch.nornetor.smartalarmv2.R
import app.callbacks.Completable
import app.callbacks.ResultCallback
import app.callbacks.ViewIds
import java.io.Serializable
import app.model2.Group
import app.model2.PhoneNumber
import app.model2.Resident
import app.model2.Role
import org.koin.android.ext.android.inject
import app.repository2.LocalStorageRepository
import utils.AttributeUtils

/**
 * SelectFragment
 * ----------------
 *
 * Simple selection with presentation depending on the type.
 */
class SelectFragment : Fragment(), Completable {

    /**
     * Get an injectable service reference
     */
    private val injectedService: LocalStorageRepository by inject()


    /**
     * True once at least one element is marked; onComplete uses it to choose its second callback.
     */
    private fun hasSelection():Boolean {
        return selectedElements.size != 0
    }

    /**
     * Loads both lists from the given Bundle when it holds both keys, otherwise from the fragment
     * arguments, then installs a new adapter. The adapter type is always read from the given
     * Bundle, never from the arguments, so a Bundle without type_adapter yields -1 and leaves
     * whatever adapter the list already has.
     */
    private fun restoreSelection(savedInstanceState: Bundle) {
        // selected elements are necessary
        val allElementsOkay = savedInstanceState.containsKey("selected_list") &&
                savedInstanceState.containsKey("all_element_list")

        // Declared without values so each branch below assigns both once; a stored value that is
        // not such an array becomes null through the safe casts instead of throwing.
        val passedAllElements : Array<Serializable>?
        val passedSelectedItems : Array<Serializable>?

        if(allElementsOkay) {
           passedSelectedItems = savedInstanceState.getSerializable("selected_list") as? Array<Serializable>
           passedAllElements = savedInstanceState.getSerializable("all_element_list") as? Array<Serializable>
        } else {
           passedSelectedItems = arguments?.getSerializable("selected_list") as? Array<Serializable>
           passedAllElements = arguments?.getSerializable("all_element_list") as? Array<Serializable>
        }
        // Nothing changes unless both arrays are present, so one missing list keeps the previous
        // state.
        if(passedSelectedItems == null ||
           passedAllElements == null) {
            return
        }
        // Copies into fresh ArrayLists, so later adds and removes never touch the arrays held by
        // the Bundle.
        selectedElements = passedSelectedItems.toCollection(arrayListOf())
        allElements = passedAllElements.toCollection(arrayListOf())

        // A null context gives no adapter. Example: type_adapter 2 shows phone-number rows with
        // profile_address_select_line, 1 or 3 to 5 show single-label rows with select_line, and 0
        // or -1 install nothing.
        val adapter= context?.let {
            when(savedInstanceState.getInt("type_adapter", -1)){
                2-> AddressSelectAdapter(
                        it,
                        R.layout.profile_address_select_line,
                        allElements,
                        this
                )
                1,
                3,
                4,
                5-> LineSelectAdapter(
                       it,
                       R.layout.select_line,
                       allElements,
                       this
                )
                else-> null
            }
        }
        // view!! needs the fragment's view to exist, which holds when this runs from
        // onViewCreated.
        adapter?.let{
            view!!.findViewById<ListView>(ViewIds.selectList).adapter = adapter
        }

    }

    /**
     * Every element the list shows, in display order; item clicks index into it by position, so it
     * must match the adapter's data.
     */
    private var allElements: ArrayList< Serializable > = arrayListOf()

    /**
     * Elements the user has marked; toggles add only when absent, so duplicates can only come from
     * restored input.
     */
    private var selectedElements: ArrayList< Serializable > = arrayListOf()

    /**
     * Receives selection reports from onComplete; while null, reports are dropped.
     */
    private var onSelection: ResultCallback? = null

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.select_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Intent extras are tried first and arguments second, so when both carry usable lists the
        // arguments win because their call runs last.
        activity?.intent?.extras?.let {
            restoreSelection(it)
        }

        arguments?.let {
            restoreSelection(it)
        }

        // Passes the element at the clicked position and the row view to the adapter's toggle;
        // without a SelectBaseAdapter on the list the click does nothing.
        view.findViewById<ListView>(ViewIds.selectList).setOnItemClickListener { parent, view, index, itemId ->
            (parent.adapter as?SelectBaseAdapter)?.let {
                it.toggleItem( allElements[index], view )
            }
        }
    }

    /**
     * Drives the binding hooks from getView, while subclasses supply the hooks and toggleItem. Its
     * own toggleItem only notifies the listener and changes no selection.
     */
    open class SelectBaseAdapter(context: Context, private val layoutResource: Int, items: List<Serializable>,
                            private val selectionChangedListener: Completable): ArrayAdapter<Serializable>(context, layoutResource, items) {

        open fun toggleItem(value: Serializable, selectLineView: View) {
            selectionChangedListener.onComplete()
        }

        open fun bindContent(v: View, content: Serializable) {

        }

        open fun bindClickListener(v: View, element: Serializable) {

        }

        /**
         * Gives subclasses the listener passed in, since the constructor property is private.
         */
        fun getSelectionListener():Completable {
            return selectionChangedListener
        }

        /**
         * Inflates the line if needed, binds its click listener once and its content every time
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled row keeps the click listener bound to the element it first showed; both
            // subclasses call bindClickListener again from bindContent, which rebinds it to the
            // current element.
            var view = convertView

            if(view == null) {
                val li =LayoutInflater.from(context)
                view = li.inflate(layoutResource, parent,false)
                getItem(position)?.also{ element ->
                    bindClickListener(view, element)
                }
            }

            if(view!=null) {
                getItem(position)?.also { element ->
                    bindContent(view, element)
                }
            }

            return view ?: View(context)
        }
    }

    /**
     * Fills rows only for PhoneNumber elements, with a label, a value and a checkbox; other
     * element types leave the row as inflated.
     */
    inner class AddressSelectAdapter(context: Context, resource: Int, items: ArrayList<Serializable>, selectionChangedListener: Completable):SelectBaseAdapter(context, resource, items, selectionChangedListener) {

        /**
         * A CheckBox toggles itself before its click listener runs, so flipping it back here lets
         * toggleItem flip it once more and take the user's new state. Example: an unmarked box is
         * clicked and shows checked, this sets it unchecked, toggleItem sets it checked and adds
         * the element.
         */
        private fun handleCheckClick(v: View, adapter: AddressSelectAdapter, element: Serializable, clickedView: View){
            val isChecked = v.findViewById<CheckBox>(ViewIds.addressCheckBox).isChecked
            v.findViewById<CheckBox>(ViewIds.addressCheckBox).isChecked = !isChecked
            adapter.toggleItem(element, v)
        }

        override fun bindClickListener(v: View, element: Serializable) {
            v.findViewById<CheckBox>(ViewIds.addressCheckBox)
                .setOnClickListener {
                    handleCheckClick(
                        v,
                        this, element,
                        it
                    )
                }
        }

        override fun bindContent(v: View, content: Serializable) {

            if(content is PhoneNumber) {
                v.findViewById<TextView>(ViewIds.addressLabel).text=content.number
                v.findViewById<TextView>(ViewIds.addressValue).text=content.number
                // Set to the opposite of the real state on purpose, because toggleItem below flips
                // it back and applies matching colours and membership. Example: a selected number
                // is set unchecked, toggleItem makes it checked with accent colours and keeps it
                // in selectedElements. The toggle also calls onComplete, so each bind sends a
                // report.
                v.findViewById<CheckBox>(ViewIds.addressCheckBox).isChecked = !selectedElements.contains(content)

                toggleItem(content, v)
                bindClickListener(v, content)

                // lines with this visibility value are shown greyed out and cannot be selected
                if(content.visibility == 22069) {
                    // toggleItem ignores such elements, so the box keeps the inverted state set
                    // above, but it is hidden here.
                    v.isClickable = false
                    v.isEnabled = false
                    v.findViewById<CheckBox>(ViewIds.addressCheckBox).visibility = View.GONE
                    v.findViewById<TextView>(ViewIds.addressLabel).setTextColor(ContextCompat.getColor(
                        v.context,
                        R.color.middleGray
                    ))
                    v.findViewById<TextView>(ViewIds.addressValue).setTextColor(ContextCompat.getColor(
                        v.context,
                        R.color.middleGray
                    ))
                } else {
                    // Re-enables a recycled row and shows its box again; text colours were already
                    // set by toggleItem.
                    v.isEnabled = true
                    v.findViewById<CheckBox>(ViewIds.addressCheckBox).visibility = View.VISIBLE
                }
            }
        }

        /**
         * Flips the row's box and derives the rest from the new state: accent text and active
         * background when checked, faded text and plain background when not, plus membership in
         * selectedElements. Elements with the greyed-out visibility value are skipped entirely,
         * including the listener call.
         */
        override fun toggleItem(value: Serializable, selectLineView: View) {

            if(value is PhoneNumber ) {

                if(value.visibility != 22069) {
                    val cb = selectLineView.findViewById<CheckBox>(ViewIds.addressCheckBox)
                    val newChecked = !cb.isChecked
                    cb.isChecked = newChecked

                    val textColorState = if (newChecked)
                        AttributeUtils.resolveColor(selectLineView.context, R.attr.textColorAccent)
                    else
                        AttributeUtils.resolveColor(selectLineView.context, R.attr.textColorFaded)

                    selectLineView.findViewById<TextView>(ViewIds.addressLabel).setTextColor(textColorState)
                    selectLineView.findViewById<TextView>(ViewIds.addressValue).setTextColor(textColorState)

                    val bgColorState = if (newChecked)
                        AttributeUtils.resolveColor(
                            selectLineView.context,
                            R.attr.switch_item_active_backgroundColor
                        )
                    else
                        AttributeUtils.resolveColor(
                            selectLineView.context,
                            R.attr.switch_item_backgroundColor
                        )

                    selectLineView.setBackgroundColor(bgColorState)

                    if (cb.isChecked) {
                        if (!selectedElements.contains(value)) {
                            selectedElements.add(value)
                        }
                    } else {
                        selectedElements.remove(value)
                    }

                    // The fragment passes itself as listener, so this reaches the fragment's
                    // onComplete.
                    getSelectionListener().onComplete()
                }
            }
        }
    }

    /**
     * Fills a single label for Role, Resident, Group, String or Int elements; unlike the address
     * rows, every row stays selectable.
     */
    inner class LineSelectAdapter(context: Context, resource: Int, items: ArrayList<Serializable>, selectionChangedListener: Completable): SelectBaseAdapter(context, resource, items, selectionChangedListener) {

        /**
         * Same click sequence as in AddressSelectAdapter, using the line checkbox.
         */
        private fun handleCheckClick(v: View, adapter: LineSelectAdapter, element: Serializable, clickedView: View){
            val isChecked = v.findViewById<CheckBox>(ViewIds.lineCheckBox).isChecked
            v.findViewById<CheckBox>(ViewIds.lineCheckBox).isChecked = !isChecked
            adapter.toggleItem(element, v)
        }

        override fun bindClickListener(v: View, element: Serializable) {
            v.findViewById<CheckBox>(ViewIds.lineCheckBox)
                .setOnClickListener {
                    handleCheckClick(
                        v,
                        this, element,
                        it
                    )
                }
        }

        /**
         * Int elements are looked up through the injected LocalStorageRepository; any other type
         * leaves the label unchanged, which on a recycled row is the previous element's text.
         */
        override fun bindContent(v: View, content: Serializable) {
            when(content) {
                is Role-> {
                    v.findViewById<TextView>(ViewIds.lineLabel).text=content.displayName
                }
                is Resident-> {
                    v.findViewById<TextView>(ViewIds.lineLabel).text=content.personName
                }
                is Group-> {
                    v.findViewById<TextView>(ViewIds.lineLabel).text=content.name
                }
                is String->{
                    v.findViewById<TextView>(ViewIds.lineLabel).text=content
                }
                is Int-> {
                    v.findViewById<TextView>(ViewIds.lineLabel).text=injectedService.getLocalValue(content)
                }
            }
            // Inverted on purpose so the toggle below restores the true state, as in the address
            // adapter.
            v.findViewById<CheckBox>(ViewIds.lineCheckBox).isChecked = !selectedElements.contains(content)

            toggleItem(content, v)
            bindClickListener(v, content)
        }

        /**
         * Enable disable line based on the current selection
         */
        override fun toggleItem(value: Serializable, selectLineView: View) {
            // There is no disabled case here, so every call flips the box, recolours the row and
            // reports to the listener.
            val cb = selectLineView.findViewById<CheckBox>(ViewIds.lineCheckBox)
            // toggle first -> then update
            val newChecked = !cb.isChecked
            cb.isChecked = newChecked
            val textColorState = if (newChecked)
                AttributeUtils.resolveColor(selectLineView.context, R.attr.textColorAccent)
            else
                AttributeUtils.resolveColor(selectLineView.context, R.attr.textColorFaded)

            selectLineView.findViewById<TextView>(ViewIds.lineLabel)
                    .setTextColor(textColorState)
            val bgColorState = if(newChecked)
                AttributeUtils.resolveColor(selectLineView.context, R.attr.switch_item_active_backgroundColor)
            else
                AttributeUtils.resolveColor(selectLineView.context, R.attr.switch_item_backgroundColor)
            selectLineView.setBackgroundColor(bgColorState)
            // Reads the box just written, so membership always follows newChecked.
            if(cb.isChecked) {
                if(!selectedElements.contains(value))
                    selectedElements.add(value)
            } else {
                selectedElements.remove(value)
            }
            getSelectionListener().onComplete()
        }
    }

    /**
     * Return all selected elements
     */
    fun getSelectedElements():ArrayList<Serializable> {
        // Returns the live list rather than a copy, so caller changes alter the fragment's
        // selection.
        return selectedElements
    }

    /**
     * Compares counts only and needs a non-empty list, so an empty list is never all selected,
     * unlike the size check in onComplete.
     */
    fun isAllSelected():Boolean {
        return allElements.size > 0 && selectedElements.size == allElements.size
    }

    /**
     * Select all the elements or deselect all the elements
     *
     * @param select
     */
    fun selectAll(select: Boolean) {
        // The loop edits selectedElements directly and sends no report itself; the rebind
        // requested below recomputes each visible box from selectedElements and calls onComplete
        // through toggleItem.
        for( item in allElements ) {
            val isSelected = selectedElements.contains(item)
            if(select) {
                if(!isSelected) {
                    selectedElements.add(item)
                }
            } else {
                if(isSelected) {
                    selectedElements.remove(item)
                }
            }
        }
        // view!! means this may only be called while the fragment's view exists.
        view!!.findViewById<ListView>(ViewIds.selectList).let {
           (it.adapter as? SelectBaseAdapter)?.notifyDataSetChanged()
        }
    }

    /**
     * Set before rows are bound, or the reports sent by the first binds are lost.
     */
    fun setListener(listener: ResultCallback) {
        onSelection = listener
    }

    /**
     * Called whenever selection changed
     */
    override fun onComplete() {
        // Sends two callbacks per call: onCancel when the counts match and onSuccess otherwise,
        // then onError when anything is selected and onLoading when nothing is. Example: 3
        // elements with 1 selected gives onSuccess then onError; an empty list gives onCancel then
        // onLoading.
        if(allElements.size == selectedElements.size) {
            onSelection?.onCancel()
        } else {
            onSelection?.onSuccess()
        }
        if (hasSelection()) {
            onSelection?.onError()
        } else {
            onSelection?.onLoading()
        }
    }
}
