/*
 * Shows persons in a RecyclerView, one inflated constraint layout row per person with its display
 * name, and passes the person of a tapped row to the listener given at construction.
 */
package app.persons

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewIds
import app.model2.Person
import ch.nornetor.smartalarmv2.R
import kotlin.properties.Delegates

class PersonAdapter(private val listener: OnPersonClickListener) :
    RecyclerView.Adapter<PersonAdapter.PersonViewHolder>() {

    /**
     * Any assignment, even of an equal list, redraws every row, because the observer ignores the
     * old and new values.
     */
    internal var persons: List<Person> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged() // Notify the adapter whenever the data changes
    }

    fun interface OnPersonClickListener {
        fun onPersonClick(person: Person)
    }

    class PersonViewHolder(val constraintLayout: ConstraintLayout) : RecyclerView.ViewHolder(constraintLayout)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.login_item, parent, false) as ConstraintLayout
        return PersonViewHolder(layout)
    }

    override fun onBindViewHolder(holder: PersonViewHolder, position: Int) {
        holder.constraintLayout.findViewById<TextView>(ViewIds.personName).text = persons[position].displayName
        // The click handler keeps the position of this bind and looks the person up again only
        // when the row is tapped.
        holder.itemView.setOnClickListener { onItemClick(position, it) }
    }

    override fun getItemCount(): Int = persons.size

    private fun onItemClick(position: Int, view: View) {
        listener.onPersonClick(persons[position])
    }
}
