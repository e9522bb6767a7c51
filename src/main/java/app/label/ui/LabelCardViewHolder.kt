/*
 * Shows a label card; tapping the card toggles an action bar with edit and delete actions. The
 * init block sets the text, icon and click handler of both actions once per holder. bind only
 * swaps the label they act on, so the actions use the label bound most recently. Edit opens
 * LabelEditionFragment over the full-screen container with the label in its arguments. Delete asks
 * the view model to remove the label and observes the result on the given lifecycle owner.
 */
package app.label.ui

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewIds
import app.labels.LabelEditionFragment
import app.labels.LabelViewModel
import app.model2.Label
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import org.koin.core.component.KoinComponent

class LabelCardViewHolder(parent: ViewGroup, private val lifecycleOwner: LifecycleOwner, private val viewModel: LabelViewModel)
    : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.label_cardview, parent, false)),
    KoinComponent
{
    // Null until the first bind, and the actions do nothing while it is null.
    private var label: Label? = null
    private val actionBar: LinearLayout = itemView.findViewById(ViewIds.label_action_bar)
    private val actionSeparator: View = itemView.findViewById(ViewIds.label_action_separator)
    private val cardView: CardView = itemView.findViewById(ViewIds.card_view)
    private val nameView: TextView = itemView.findViewById(ViewIds.label_name)
    private val colorArea: View = itemView.findViewById(ViewIds.label_color_area)
    private val editAction: View = itemView.findViewById(ViewIds.edit_label_action)
    private val removeAction: View = itemView.findViewById(ViewIds.remove_label_action)
    init {
        cardView.setOnClickListener { toggleActions(it) }

        // These locals shadow the nameView field and hold view ids looked up inside each action's
        // own layout.
        val iconView = ViewIds.action_icon
        val nameView = ViewIds.action_text
        editAction.findViewById<ImageView>(iconView).setImageResource(R.drawable.action_edit)
        editAction.findViewById<TextView>(nameView).text = parent.context.getText(R.string.TRANSLATION_NEWAPP_ADMIN_REFERENT_BUTTON_MODIFY)
        editAction.setOnClickListener { openEditor(parent, it) }

        removeAction.findViewById<ImageView>(iconView).setImageResource(R.drawable.action_complete)
        removeAction.findViewById<TextView>(nameView).text = parent.context.getText(R.string.TRANSLATION_NEWAPP_DELETE)
        removeAction.setOnClickListener { deleteLabel(it) }
    }

    // The separator takes the same visibility as the bar, so both show or hide together.
    private fun toggleActions(it: View) {
        val isVisible = actionBar.visibility == View.VISIBLE
        val visibility = if (isVisible) View.GONE else View.VISIBLE
        actionBar.visibility = visibility
        actionSeparator.visibility = visibility
    }

    private fun openEditor(parent: ViewGroup, it: View) {
        // Only a FragmentActivity context provides a fragment manager. With any other context the
        // edit tap does nothing.
        when (parent.context) {
            is FragmentActivity -> {
                label?.let { label ->
                    val transaction = (parent.context as FragmentActivity).supportFragmentManager.beginTransaction()
                    val bundle = Bundle()
                    bundle.putSerializable("LABEL_CONTENT", label)
                    val fragment = LabelEditionFragment()
                    fragment.arguments = bundle
                    // The editor is added on top of the full_screen container, not swapped in, and
                    // put on the back stack, so Back removes it and leaves the list underneath.
                    transaction.add(R.id.full_screen, fragment).addToBackStack(null).commit()
                }
            }
        }
    }

    private fun deleteLabel(it: View) {
        // Each tap starts a new observation on lifecycleOwner, which LiveData drops only when that
        // owner is destroyed.
        label?.let { label ->
            viewModel.removeLabel(label.id).observe(lifecycleOwner, ::onDeleteResult)
        }
    }

    private fun onDeleteResult(resource: Resource<*>) {
        // The deletion result is not handled
    }

    fun bind(label: Label) {
        this.label = label
        nameView.text = label.name
        label.color?.let {
            colorArea.backgroundTintList = ColorStateList.valueOf(it)
        }
    }
}
