/*
 * Shows the site's contacts in two places: a horizontal strip of small cards for referents and a
 * RecyclerView of expandable sections built from the view model's grouped contacts. Section
 * contents come from observing getContactGroups: the first non-empty map builds every section, and
 * later maps are diffed against currentMap. sectionAdapters and adapterMap index the same Groupie
 * groups and cards so that single cards can be removed, inserted or rebound. Swipe-to-refresh
 * observes the groups again, and each emission ends the refresh spinner. Tapping any card starts a
 * phone call through callContact.
 */
package contacts

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.contacts.icons.StatusIcons
import app.contacts.ui.ContactCardItem
import app.contacts.ui.ContactGroupHeaderItem
import app.contacts.ui.LabelMap
import app.model2.Mode
import app.model2.SiteReferentBase
import app.model2.StaffContact
import ch.nornetor.smartalarmv2.R
import groupextensions.addGroup
import helpers.ActivityHelper
import imageloading.loadUrl
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.ExpandableGroup
import org.koin.androidx.viewmodel.ext.android.viewModel

class ContactsFragment : Fragment() {
    private val viewModel: ContactListViewModel by viewModel()
    /**
     * The one adapter for the whole list; an empty adapter is what marks the first load in
     * updateContacts.
     */
    private var adapter = GroupieAdapter()

    /**
     * The last map applied to the list, used as the baseline when the next map is diffed.
     */
    private var currentMap = LabelMap()

    /**
     * Cards of the phone section only; it is filled on the first load and never diffed afterwards.
     */
    private val cardViews = mutableListOf<ContactCardItem>()
    /**
     * Section label to its expandable group, kept in step with the groups held by adapter.
     */
    private val sectionAdapters = mutableMapOf<String, ExpandableGroup>()
    /**
     * Card per (section label, contact id), so a contact in two sections has two separate cards.
     */
    private val adapterMap = mutableMapOf<Pair<String, Int>, ContactCardItem>()

    private fun observeContacts(ctx: Context) {
        // Clears this view's observers from the data getContactGroups returns before observing
        // again, so repeated refreshes do not stack observers when both calls return the same
        // data.
        viewModel.getContactGroups(ctx).removeObservers(viewLifecycleOwner)
        // The phone section is found by comparing each label with this string, so labels must
        // match it exactly.
        val phoneLabel = getString(R.string.TRANSLATIONS_NEWAPP_PHONE_SECTION_PHONE_CONTACTS_HEADER)

        viewModel.getContactGroups(ctx).observe(viewLifecycleOwner) { newMap ->
            updateContacts(phoneLabel, ctx, newMap)
        }
    }

    private fun updateContacts(phoneLabel: String, ctx: Context, newMap: LabelMap) {
        // An empty map leaves the sections as they are (each load first emits one), but it ends a
        // refresh.
        if (newMap.size == 0) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.contacts_swipe_refresh).isRefreshing = false
            return
        }

        // First load builds every section; later loads apply only the differences
        if (adapter.getGroupCount() == 0){
            currentMap = newMap
           for ((key, list) in newMap) {
                val expandableGroup = ExpandableGroup(ContactGroupHeaderItem(key))
                if (key == phoneLabel) {
                    list.forEach { cardViews += ContactCardItem(viewLifecycleOwner, ctx, it) }
                    // Only the phone section is sorted, by contact name; other sections keep their
                    // list order.
                    cardViews.sortedBy { it.contact.name }.forEach { expandableGroup.add(it) }
                } else {
                    // If a list repeats an id, the later contact overwrites the earlier card, so
                    // only one card shows for that id.
                    list.forEach { adapterMap[key to it.id] = ContactCardItem(viewLifecycleOwner, ctx, it) }
                    // adapterMap keeps insertion order, so this filter yields this section's cards
                    // in list order.
                    adapterMap.keys.filter { it.first == key }.forEach { pair ->
                        val card = adapterMap[pair] ?: return@forEach
                        expandableGroup.add(card)
                    }
                }
                sectionAdapters[key] = expandableGroup

                adapter.addGroup(expandableGroup)
            }
        } else {
            // Sections missing from the new map are dropped whole, together with their card
            // entries.
            currentMap.keys.filter { it != phoneLabel }.forEach { key ->
                if (!newMap.keys.contains(key)) {
                    sectionAdapters.remove(key)?.let {
                        adapter.remove(it)
                    }
                    adapterMap.keys.filter { it.first == key }.forEach { pair ->
                        adapterMap[pair] ?: return@forEach
                        adapterMap.remove(pair)
                    }
                }
            }

            newMap.forEach { (key, newList) ->
                if (key != phoneLabel) {
                    // For each contact that getRemoved reports, its card is taken out of its
                    // section.
                    val removed = currentMap.getRemoved(key, newList)
                    removed.forEach { contact ->
                        adapterMap[key to contact.id]?.let {
                            sectionAdapters[key]?.run {
                                remove(it)

                                // A section left with no cards is removed, so an empty header is
                                // never shown.
                                if (getItemCount() == 0) {
                                    sectionAdapters.remove(key)
                                    adapter.remove(this)
                                }
                            }
                        }

                        // The map entry is dropped even when no card existed for it.
                        adapterMap.remove(key to contact.id)
                    }

                    val added = currentMap.getAdded(key, newList)
                        added.forEach { contact ->
                            val index = newList.indexOf(contact)
                            if (index == -1) return@forEach
                            val contactCardItem = ContactCardItem(viewLifecycleOwner, ctx, contact)
                            val expandableGroup = sectionAdapters[key]
                            // A section with no group yet, including one emptied above, is rebuilt
                            // and appended at the end of the list.
                            if (expandableGroup == null) {
                                sectionAdapters[key] = ExpandableGroup(ContactGroupHeaderItem(key)).apply {
                                    add(contactCardItem)
                                    adapter.add(this)
                                }
                            } else {
                                expandableGroup.add(index, contactCardItem)
                            }
                            adapterMap[key to contact.id] = contactCardItem
                        }

                    // Only contacts with a positive id are checked for changed data.
                    val staysButUpdated = newList
                        .filter { it.id > 0 }
                        .filter { !(removed.contains(it) && added.contains(it)) }

                    // Rebind cards whose contact data differs from the previous list
                    staysButUpdated.forEach { contact ->
                        val previousContact = currentMap[key]?.firstOrNull { it.id == contact.id } ?: return@forEach
                        // An equal previous contact means nothing changed, so the card is left
                        // alone.
                        if (previousContact == contact) return@forEach
                        adapterMap[key to contact.id]?.update(contact)
                        // update only changes the card's data; notifyChanged is what makes the
                        // adapter rebind it.
                        adapterMap[key to contact.id]?.notifyChanged()
                    }
                }
            }
            // Set only after all diffs, because the getRemoved and getAdded calls above compare
            // against the previous map.
            currentMap = newMap
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.contacts_swipe_refresh).isRefreshing = false
    }

    /**
     * Rebuilds the referent strip from scratch on every emission; a null or empty list hides the
     * header and the strip.
     */
    private fun showContactCards(contacts: List<SiteReferentBase>?) {
        requireView().findViewById<LinearLayout>(R.id.frag_cont_linearLayout).removeAllViews()

        if ((contacts == null || contacts.isEmpty())) {
            requireView().findViewById<View>(R.id.frag_cont_header).visibility = View.GONE
            requireView().findViewById<HorizontalScrollView>(R.id.frag_cont_horizScrollView).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.frag_cont_header).visibility = View.VISIBLE
            // INVISIBLE rather than GONE, so the header keeps the icon's space.
            requireView().findViewById<View>(R.id.frag_cont_header).findViewById<ImageView>(R.id.frag_cont_header_icon).visibility = View.INVISIBLE

            requireView().findViewById<HorizontalScrollView>(R.id.frag_cont_horizScrollView).visibility = View.VISIBLE

            for (contact in contacts) {
                if (contact is StaffContact){
                    // Staff contacts get a card only in Mode.ModeB; any other referent always gets
                    // one.
                    if (contact.status is Mode.ModeB){
                        val contactSmallCardView = View.inflate(requireContext(), R.layout.contact_cardview_small, null)
                        contactSmallCardView.findViewById<TextView>(R.id.contact_card_small_name).text = contact.name

                        // A null or empty picture URL both lead to the default icon.
                        if (contact.pictureUrl?.isEmpty() != false) {
                            contactSmallCardView.findViewById<ImageView>(R.id.user_icon).setImageResource(R.drawable.default_user_icon)
                        } else {
                            contact.pictureUrl?.let {
                                contactSmallCardView.findViewById<ImageView>(R.id.user_icon).loadUrl(it)
                            }
                        }
                        contactSmallCardView.setOnClickListener { callContact(contact, it) }

                        // The status icon is set only when StatusIcons has one for this status.
                        StatusIcons.iconFor(contact.status)?.let { res ->
                            contactSmallCardView.findViewById<ImageView>(R.id.contact_status_icon).setImageResource(res)
                        }
                        requireView().findViewById<LinearLayout>(R.id.frag_cont_linearLayout).addView(contactSmallCardView)
                    }
                } else {
                    val contactSmallCardView = View.inflate(requireContext(), R.layout.contact_cardview_small, null)
                    contactSmallCardView.findViewById<TextView>(R.id.contact_card_small_name).text = contact.name

                    if (contact.pictureUrl?.isEmpty() != false) {
                        contactSmallCardView.findViewById<ImageView>(R.id.user_icon).setImageResource(R.drawable.default_user_icon)
                    } else {
                        contact.pictureUrl?.let {
                            contactSmallCardView.findViewById<ImageView>(R.id.user_icon).loadUrl(it)
                        }
                    }
                    contactSmallCardView.setOnClickListener { callContact(contact, it) }
                    requireView().findViewById<LinearLayout>(R.id.frag_cont_linearLayout).addView(contactSmallCardView)
                }
            }

            // If every staff contact was filtered out, the strip is hidden.
            requireView().findViewById<LinearLayout>(R.id.frag_cont_linearLayout).run {
                // For example, a list holding only staff contacts outside Mode.ModeB adds no cards
                // and ends up hidden here.
                if (childCount == 0) {
                    requireView().findViewById<View>(R.id.frag_cont_header).visibility = View.GONE
                    requireView().findViewById<HorizontalScrollView>(R.id.frag_cont_horizScrollView).visibility = View.GONE
                }
            }
        }
    }

    private fun callContact(contact: SiteReferentBase, view: View) {
        // A staff contact in Mode.ModeB is called on its session phone first; any other contact is
        // called on its preferred number. In both cases the first listed number is the fallback.
        val phoneNumber = if (contact is StaffContact && contact.status is Mode.ModeB){
            contact.sessionPhone?.number ?: contact.phoneNumbers.firstOrNull()?.number ?: ""
        } else {
            contact.preferredPhoneNumber?.number ?: contact.phoneNumbers.firstOrNull()?.number ?: ""
        }

        // With no number found at all, the user only sees a toast.
        if (phoneNumber == "") {
            Toast.makeText(requireContext(), getString(R.string.TRANSLATION_NEWAPP_TOAST_ERROR_NO_PHONE_NUMBER_AVAILABLE), Toast.LENGTH_SHORT).show()
        } else {
            // ACTION_CALL dials directly, which is why it goes through the runtime permission
            // check below.
            val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNumber"))
            // Without the call permission it is asked for, and the call starts only once granted.
            context?.let { if (ActivityHelper.runtimeCallPermission(it, intent)) ContextCompat.startActivity(it, intent, null) }
        }
    }

    // ==============================================================================================
    // Lifecycle
    // ==============================================================================================

    private fun refreshContacts() {
        // Observing again lets the view model emit a new map, and that emission stops the spinner.
        context?.let { observeContacts(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.contacts_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter itself is attached later, in onActivityCreated.
        requireView().findViewById<RecyclerView>(R.id.contacts_list).layoutManager = LinearLayoutManager(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Attached before observing, so the first emission already fills a visible list.
        requireView().findViewById<RecyclerView>(R.id.contacts_list).adapter = adapter

        requireView().findViewById<SwipeRefreshLayout>(R.id.contacts_swipe_refresh).setOnRefreshListener(this::refreshContacts)

        context?.let { observeContacts(it) }

        // Cleared before observing, so the strip holds only cards from the latest emission.
        requireView().findViewById<LinearLayout>(R.id.frag_cont_linearLayout).removeAllViews()
        viewModel.getContacts().observe(viewLifecycleOwner, this::showContactCards)
    }
}
