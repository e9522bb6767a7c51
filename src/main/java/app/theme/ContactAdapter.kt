/*
 * Shows SiteReferentBase contacts in a RecyclerView, one contact_cardview row per entry. Assigning
 * contacts runs a DiffUtil diff between the previous and the new list and dispatches only the
 * resulting inserts, removals, moves and changes. Stable ids come from each contact's id, so ids
 * should be unique within one list.
 */
package app.theme

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.model2.SiteReferentBase
import ch.nornetor.smartalarmv2.R
import kotlin.properties.Delegates

class ContactAdapter(viewLifecycleOwner: LifecycleOwner): RecyclerView.Adapter<ContactViewHolder>() {

    private val lifecycleOwner = viewLifecycleOwner
    init {
        setHasStableIds(true)
    }

    /**
     * DiffUtil.calculateDiff runs on the calling thread, so assigning a long list blocks that
     * thread while the diff is computed.
     */
    var contacts: List<SiteReferentBase> by Delegates.observable(emptyList()) { _, oldList, newList ->
        val diffCallback = ContactDiffCallback(oldList, newList)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        diffResult.dispatchUpdatesTo(this)
    }

    // created with the previous list first, so newResidents holds the old items and oldResidents the new ones
    class ContactDiffCallback(private val newResidents: List<SiteReferentBase>, private val oldResidents: List<SiteReferentBase>): DiffUtil.Callback() {

        /**
         * Old positions index the first constructor list and new positions the second; two rows
         * count as the same contact when their ids match.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                newResidents[oldItemPosition].id == oldResidents[newItemPosition].id

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                newResidents[oldItemPosition] == oldResidents[newItemPosition]

        override fun getOldListSize(): Int = newResidents.size

        override fun getNewListSize(): Int = oldResidents.size
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        holder.bind(contacts[position])
    }

    // inflates the row layout from contact_cardview.xml
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.contact_cardview, parent, false)
        // Each holder receives the view lifecycle owner given to the adapter.
        return ContactViewHolder(view, lifecycleOwner)
    }

    // total number of rows
    override fun getItemCount(): Int = contacts.size

    /**
     * The id is widened to Long for stable ids. Two contacts sharing an id would confuse
     * RecyclerView's item tracking and animations.
     */
    override fun getItemId(position: Int): Long = contacts[position].id.toLong()
}
