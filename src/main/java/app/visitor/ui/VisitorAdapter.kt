package app.visitor.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewIds
import app.model2.Visitor
import ch.nornetor.smartalarmv2.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * La liste des visiteurs
 */
class VisitorAdapter(private val listener: OnVisitorClickListener) : RecyclerView.Adapter<VisitorAdapter.VisitorViewHolder>() {

    /**
     * Every assignment, even of an equal list, triggers notifyDataSetChanged through
     * VisitorListProperty, so the whole list is rebound each time.
     */
    internal var visitors by VisitorListProperty(listOf())

    override fun onBindViewHolder(holder: VisitorViewHolder, position: Int) {
        holder.layout.findViewById<TextView>(ViewIds.visitorName).text = visitors[position].name
        holder.itemView.setOnClickListener {
            // position is captured at bind time; the listener reads visitors at that index when
            // clicked, so it relies on the list having been rebound after each change.
            listener.onVisitorClick(visitors[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VisitorViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return VisitorViewHolder(inflater.inflate(R.layout.login_item, parent, false) as ConstraintLayout)
    }

    override fun getItemCount() = visitors.size

    /**
     * Une entrée de la liste
     *
     * @param layout : la vue contenant une entrée de visiteur
     */
    class VisitorViewHolder(val layout: ConstraintLayout) : RecyclerView.ViewHolder(layout)

    /**
     * Observe un changement de valeur, et réalise l'action voulur
     * La liste à sans doute changé, il faut la réactualiser
     */
    private inner class VisitorListProperty(value : List<Visitor>) : ObservableProperty<List<Visitor>>(value) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: List<Visitor>,
            newValue: List<Visitor>,
        ) {
            // A full refresh is used because the old and new lists are not compared; item
            // animations and partial updates are lost.
            notifyDataSetChanged()
        }
    }

    /**
     * Une personne peut cliquer sur une entrée
     */
    interface OnVisitorClickListener {
        fun onVisitorClick(visitor: Visitor)
    }
}
