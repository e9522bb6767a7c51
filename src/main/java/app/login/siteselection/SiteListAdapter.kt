/*
 * Shows a list of ServerAddress rows and passes taps on to a SiteActionListener. Assigning
 * siteConfigs redraws the whole list. Each bound row wires its taps to the site at its position.
 * canEdit decides, once per created row, whether the icons, labels and address are shown at all.
 */
package app.login.siteselection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewIds
import app.model2.ServerAddress
import ch.nornetor.smartalarmv2.R
import kotlin.properties.Delegates

class SiteListAdapter(
        private val listener: SiteActionListener,
        private val canEdit: Boolean
) : RecyclerView.Adapter<SiteListAdapter.SiteViewHolder>() {

    class SiteViewHolder(val layout: ConstraintLayout) : RecyclerView.ViewHolder(layout)

    interface SiteActionListener {
        fun onSiteSelected(site: ServerAddress)
        fun onEditSite(site: ServerAddress)
        fun onDeleteSite(site: ServerAddress)
    }

    /**
     * Every assignment redraws the full list, even when the new list equals the old one. There is
     * no item-level diffing.
     */
    internal var siteConfigs: List<ServerAddress> by Delegates.observable(listOf()) { _, _, _ -> notifyDataSetChanged() }

    private fun onDeleteClicked(site: ServerAddress, view: View) {
        listener.onDeleteSite(site)
    }

    private fun onSelectClicked(site: ServerAddress, view: View) {
        listener.onSiteSelected(site)
    }

    private fun onEditClicked(site: ServerAddress, view: View) {
        listener.onEditSite(site)
    }

    override fun onBindViewHolder(holder: SiteViewHolder, position: Int) {
        val site = siteConfigs[position]
        holder.layout.findViewById<TextView>(ViewIds.siteNameText).setText(site.name)

        // A tap anywhere on the row goes to onDeleteSite. The select and edit icons below go to
        // onSiteSelected and onEditSite instead.
        holder.itemView.setOnClickListener { onDeleteClicked(site, it) }

        // For example, host "srv" with port 8080 is shown as "srv:8080".
        val hostName = site.host + ":" + site.port
        holder.layout.findViewById<TextView>(ViewIds.siteAddressText).setText(hostName)
        // Listeners are set on every bind, so a recycled row always refers to the site now at its
        // position.
        holder.layout.findViewById<ImageView>(ViewIds.siteSelectIcon).setOnClickListener { onSelectClicked(site, it) }
        holder.layout.findViewById<ImageView>(ViewIds.siteEditIcon).setOnClickListener { onEditClicked(site, it) }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SiteViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.site_item, parent, false) as ConstraintLayout
        // The views are hidden once, when the row is created; canEdit never changes, so bound rows
        // need no reset. With canEdit false, only the name and the row tap remain.
        if (!canEdit) {
            layout.findViewById<ImageView>(ViewIds.siteEditIcon).visibility = View.GONE
            layout.findViewById<ImageView>(ViewIds.siteSelectIcon).visibility = View.GONE
            layout.findViewById<View>(ViewIds.siteEditLabel).visibility = View.GONE
            layout.findViewById<View>(ViewIds.siteSelectLabel).visibility = View.GONE
            layout.findViewById<TextView>(ViewIds.siteAddressText).visibility = View.GONE
        }
        return SiteViewHolder(layout)
    }

    override fun getItemCount(): Int {
        return siteConfigs.size
    }
}
