/*
 * Shows a screen for searching contacts, where a text query and two optional filters, by group and
 * by type, narrow the list. Each search asks ContactListViewModel for results and filters them
 * locally in onSearchResults against the chosen groups and types before handing them to
 * ContactAdapter. The filters are picked in separate selection screens started for a result. Their
 * replies come back through onActivityResult, which stores the selection, restyles the filter
 * label and searches again. The query, selectedGroups and selectedTypes are shared state read on
 * every search, so they must be set before searchContacts runs.
 */
package ch.nornetor.carealarmapp.features.search

import app.theme.ContactAdapter
import app.model2.Contact
import app.model2.ResidentContact
import app.model2.StaffContact
import app.model2.VisitorContact
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.nornetor.carealarmapp.core.MandatoryEditText
import ch.nornetor.smartalarmv2.R
import com.lokalise.sdk.LokaliseContextWrapper
import contacts.ContactListViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.callbacks.ViewIds
import utils.AttributeUtils
import utils.KeyboardUtils
import java.io.Serializable

class SearchActivity : AppCompatActivity() {
    // TODO: search capabilities

    private var adapter = ContactAdapter(this)
    private val viewModel: ContactListViewModel by viewModel()
    /**
     * Group names picked in the selection screen; when empty, the group filter keeps every result.
     */
    private var selectedGroups: ArrayList<Serializable> = ArrayList()
    /**
     * Type labels picked in the selection screen; they are compared to the literal labels in
     * onSearchResults.
     */
    private var selectedTypes: ArrayList<Serializable> = ArrayList()
    /**
     * Holds the last submitted text, set only by the search button or the Done action, not on
     * every keystroke.
     */
    private var query = ""

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LokaliseContextWrapper.wrap(newBase));
    }
    private fun searchContacts() {
        // Results arrive through an observer bound to this activity's lifecycle and are filtered
        // before display.
        viewModel.searchContacts(query).observe(this) { onSearchResults(it) }
    }
    /**
     * Keeps only SiteReferentBase items. Only staff and resident contacts have groups, so with
     * groups ["A"] chosen, a visitor is dropped even if its type is chosen.
     */
    private fun onSearchResults (results: List<Any>) {
        // The chosen groups and types narrow the results; a filter with nothing chosen keeps all.
        adapter.contacts = results.filterIsInstance<app.model2.SiteReferentBase>().filter { contact ->
            val groups = (contact as? StaffContact)?.groups ?: (contact as? ResidentContact)?.groups ?: emptyList()
            // These labels must equal the ones offered at the types filter click; if they differ,
            // that type never matches once any type is chosen.
            val type: Serializable? = when (contact) {
                is StaffContact -> "Personnel"
                is ResidentContact -> "Résident"
                is VisitorContact -> "Visiteur"
                is Contact -> "Contact"
                else -> null
            }
            (selectedGroups.isEmpty() || groups.any { it.name in selectedGroups }) && (selectedTypes.isEmpty() || type in selectedTypes)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The codes 1 and 3 must match the request codes passed when the selection screens are
        // started.
        when (requestCode) {
            1 ->
                if (data != null && data.getStringArrayListExtra("selected_list") != null) {
                    // The returned list replaces the previous selection as a whole, not merged
                    // with it.
                    selectedGroups = data.getSerializableExtra("selected_list") as ArrayList<Serializable>
                    // An empty selection gets the message background and white text, and a
                    // non-empty one gets the selected background with primary-colored text.
                    findViewById<TextView>(ViewIds.groupsFilter).setBackgroundResource(if (selectedGroups!!.size <= 0) R.drawable.round_label_message else R.drawable.round_label_selected)
                    findViewById<TextView>(ViewIds.groupsFilter).setTextColor(if (selectedGroups!!.size > 0) ContextCompat.getColor(this, R.color.colorPrimary) else Color.WHITE)
                    // The label depends on the count: 1 uses the ONE string formatted with 1, 0
                    // uses NONE, and 3 uses OTHER formatted with 3.
                    val str: String = when (selectedGroups!!.size) {
                        1 -> String.format(getString(R.string.TRANSLATION_NEWAPP_SEARCH_FILTERING_GROUPS_ONE), selectedGroups!!.size)
                        0 -> getString(R.string.TRANSLATION_NEWAPP_SEARCH_FILTERING_GROUPS_NONE)
                        else -> String.format(getString(R.string.TRANSLATION_NEWAPP_SEARCH_FILTERING_GROUPS_OTHER), selectedGroups!!.size)
                    }
                    findViewById<TextView>(ViewIds.groupsFilter).text = str
                    // Searching again applies the new filter to fresh results for the current
                    // query.
                    searchContacts()
                }
            3 ->
                if (data != null && data.getSerializableExtra("selected_list") != null) {
                    // Same flow as for groups, for the type filter answered under request code 3.
                    selectedTypes = data.getSerializableExtra("selected_list") as ArrayList<Serializable>
                    findViewById<TextView>(ViewIds.typesFilter).setBackgroundResource(if (selectedTypes!!.size <= 0) R.drawable.round_label_message else R.drawable.round_label_selected)
                    findViewById<TextView>(ViewIds.typesFilter).setTextColor(if (selectedTypes!!.size > 0) ContextCompat.getColor(this, R.color.colorPrimary) else Color.WHITE)
                    val str: String = when (selectedTypes!!.size) {
                        1 -> String.format(getString(R.string.TRANSLATION_NEWAPP_SEARCH_FILTERING_TYPES_ONE), selectedTypes!!.size)
                        0 -> getString(R.string.TRANSLATION_NEWAPP_SEARCH_FILTERING_TYPES_NONE)
                        else -> String.format(getString(R.string.TRANSLATION_NEWAPP_SEARCH_FILTERING_TYPES_OTHER), selectedTypes!!.size)
                    }
                    findViewById<TextView>(ViewIds.typesFilter).text = str
                    searchContacts()
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        findViewById<TextView>(ViewIds.groupsFilter).setOnClickListener {
            // The offered group names come from the view model each time the label is tapped, so
            // newly known groups appear.
            val groups = viewModel.getGroupNames()
            val groupsArray: Array<Serializable> = groups.toTypedArray()
            // The current selection goes into the intent together with the options; request code 1
            // routes the reply to the groups branch.
            startActivityForResult(AttributeUtils.createSelectionIntent(
                this,R.string.TRANSLATION_NEWAPP_TITLE_SELECT_GROUP,selectedGroups!!.toTypedArray(), groupsArray, 1), 1)
        }
        findViewById<TextView>(ViewIds.typesFilter).setOnClickListener {
            // Fixed type labels, which must stay identical to those in onSearchResults.
            val types = listOf("Personnel", "Résident","Visiteur", "Contact")
            val typesArray: Array<Serializable> = types.toTypedArray()
            startActivityForResult(AttributeUtils.createSelectionIntent(
                this,R.string.TRANSLATION_NEWAPP_TITLE_SELECT_GROUP,selectedTypes!!.toTypedArray(), typesArray, 3), 3)
        }
        findViewById<ImageView>(ViewIds.searchButton).setOnClickListener {
            query = findViewById<MandatoryEditText>(ViewIds.searchField).text.toString()
            // The keyboard is hidden after a button search.
            searchContacts()
            KeyboardUtils.hideKeyboard(this)
        }
        findViewById<MandatoryEditText>(ViewIds.searchField).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                query = findViewById<MandatoryEditText>(ViewIds.searchField).text.toString()
                searchContacts()
                // Returning true consumes the Done action; other editor actions return false and
                // go to default handling.
                true
            } else {
                false
            }
        }

        findViewById<RecyclerView>(ViewIds.resultsList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.resultsList).adapter = adapter

        findViewById<ImageView>(ViewIds.backButton).setOnClickListener {
            // A non-empty field makes back clear the query and both filters and search again, so
            // only a second press with an empty field closes the screen.
            if(findViewById<MandatoryEditText>(ViewIds.searchField).text.toString().isNotEmpty()) {
                query = ""
                findViewById<MandatoryEditText>(ViewIds.searchField).setText("")
                selectedGroups = ArrayList()
                selectedTypes = ArrayList()
                searchContacts()
            }
            else {
                finish()
            }
        }
        // Runs a first search with the initial empty query so the list fills when the screen
        // opens.
        searchContacts()
    }
}
