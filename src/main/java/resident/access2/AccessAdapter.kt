/*
 * Shows a list of access rights as switch rows and keeps the edited state in its own list. Every
 * assignment to accessRights, from outside or from a toggle, redraws all rows through the
 * observable delegate. Each bind detaches the old switch listener and fills the row from one
 * AccessRight. It then attaches a listener that swaps in a copy with the new hasRight, so the
 * list, not the switch, holds the state.
 */
package resident.access2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.model2.AccessRight
import utils.AttributeUtils
import ch.nornetor.smartalarmv2.R
import kotlin.properties.Delegates

class AccessAdapter : RecyclerView.Adapter<AccessAdapter.AccessViewHolder>() {

    /**
     * The list is replaced as a whole rather than edited in place. Every assignment calls
     * notifyDataSetChanged, even if the new list is equal, so all rows rebind and there are no
     * per-item animations.
     */
    internal var accessRights: List<AccessRight> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = accessRights.size

    override fun onBindViewHolder(holder: AccessViewHolder, position: Int) {
        val access = accessRights[position]
        // This is cleared before bind because setting isChecked on a recycled row would otherwise
        // fire the listener captured for the previous item and rewrite that item's hasRight.
        holder.setOnCheckedListener(null)
        holder.bind(access)
        // The captured access is the item as bound; replaceWhere swaps every element with that id,
        // so rows sharing an id change together.
        holder.setOnCheckedListener { button, isChecked -> onAccessToggled(access, button, isChecked) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccessViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return AccessViewHolder(inflater, parent)
    }

    private fun onAccessToggled(access: AccessRight, button: CompoundButton, isChecked: Boolean) {
        // Example: in a list of three, toggling the middle item on yields a new list in which only
        // that item is copied with hasRight = true; the delegate then redraws all three rows.
        accessRights = accessRights.replaceWhere(access.copy(hasRight = isChecked)) { it.id == access.id }
    }

    // Returns a copy of the list with every element matching [block] replaced by [newValue]
    fun <T> List<T>.replaceWhere(newValue: T, block: (T) -> Boolean): List<T> {
        return map { if (block(it)) newValue else it }
    }

    class AccessViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(inflater.inflate(R.layout.switch_item, parent, false)) {
        private val titleView: TextView = itemView.findViewById(R.id.row_title)
        private val iconView: ImageView = itemView.findViewById(R.id.row_icon)
        private val doorIconView: ImageView = itemView.findViewById(R.id.door_icon)
        private val switchView: SwitchCompat = itemView.findViewById(R.id.row_switch)

        /**
         * The colours, background and icon all read switchView.isChecked, which was just set from
         * hasRight, so they always match the stored value.
         */
        fun bind(access: AccessRight) {
            titleView.text = access.name

            // the door icon is only shown for access type 2303
            doorIconView.visibility = if (access.type == 2303) View.VISIBLE else View.INVISIBLE
            switchView.isChecked = access.hasRight
            titleView.setTextColor(
                if (switchView.isChecked) {
                    AttributeUtils.resolveColor(itemView.context, R.attr.textColorAccent)
                } else {
                    AttributeUtils.resolveColor(itemView.context, R.attr.textColorFaded)
                }
            )
            itemView.setBackgroundColor(
                if (switchView.isChecked) {
                    AttributeUtils.resolveColor(itemView.context, R.attr.switch_item_active_backgroundColor)
                } else {
                    AttributeUtils.resolveColor(itemView.context, R.attr.switch_item_backgroundColor)
                }
            )
            iconView.setImageResource(if (switchView.isChecked) R.drawable.icon_allowed else R.drawable.icon_denied)
        }

        fun setOnCheckedListener(listener: CompoundButton.OnCheckedChangeListener?) {
            switchView.setOnCheckedChangeListener(listener)
        }
    }
}
