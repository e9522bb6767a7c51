/*
 * Renders one resident as a card in a Groupie list: name, picture, coloured group labels, a
 * location line with an optional map, and a phone row that dials the default number. bind runs on
 * each bind of a possibly recycled view, so it resets the labels, map visibility, detail panel and
 * click listeners every time. setMapView keeps one map controller per item and reuses it while the
 * item stays bound to the same map view. refresh asks the list to bind this item again after
 * resident has changed.
 */
package app.contact

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.View
import app.admin.databinding.ContactCardResidentBinding
import app.alarm.ui2.AlarmMapController
import app.alarm.ui2.LabelView
import utils.loadIcon
import app.localisation.ResidentsViewModel
import app.model2.CustomerDetail
import helpers.ActivityHelper
import ch.nornetor.smartalarmv2.R
import com.xwray.groupie.viewbinding.BindableItem
import org.koin.core.component.KoinComponent

class ContactCardItem(
    val ctx: Context,
    var resident: CustomerDetail,
    private val viewModel: ResidentsViewModel
) : BindableItem<ContactCardResidentBinding>(), KoinComponent {

    override fun getLayout(): Int = R.layout.contact_cardview_resident

    override fun initializeViewBinding(view: View): ContactCardResidentBinding =
        ContactCardResidentBinding.bind(view)

    private fun setMapView(
        binding: ContactCardResidentBinding,
        latitude: Double,
        longitude: Double,
        address: String
    ) {
        // The map controller is created once per map view and reused on later binds to the same
        // view, so loadMap runs only when the item is bound to a different view.
        val helper = mapHelper
        // Compared by identity, so a different view instance, even one with the same layout, gets
        // a new controller.
        if (helper != null && mapHelperView === binding.contactMapView) {
            helper.showLocation(latitude, longitude, address)
        } else {
            mapHelperView = binding.contactMapView
            mapHelper = AlarmMapController(binding.contactMapView).apply {
                showLocation(latitude, longitude, address)
                loadMap()
            }
        }
        binding.contactMapView.visibility = View.VISIBLE
    }

    override fun bind(binding: ContactCardResidentBinding, position: Int) {
        binding.contactName.text = resident.name
        loadIcon(binding.userIcon, resident.pictureUrl)

        // Cleared first because a recycled view still holds the labels of the resident it showed
        // before.
        binding.contactGroupArea.removeAllViews()
        for (group in resident.groups) {
            val label = LabelView(binding.contactGroupArea.context)
            // Color.parseColor throws IllegalArgumentException on a malformed colour string, so
            // each group colour must be in a form such as "#FF8800".
            label.bindLabel(
                binding.contactGroupArea,
                group.name,
                Color.parseColor(group.color)
            )
        }

        with(binding.locationRow) {
            locationIcon.setImageResource(R.drawable.icon_location)
            val addr = resident.address
            // With no address the map is hidden and the text falls back to locationName: null
            // shows the unknown-location text, empty shows the hidden-location text, anything else
            // is shown as is.
            if (addr == null) {
                binding.contactMapView.visibility = View.GONE
                locationText.text = resident.locationName.let {
                    if (it == null) {
                        ctx.getString(R.string.TRANSLATION_NEWAPP_UNKNOWN_LOCATION)
                    } else if (it.isEmpty()) {
                        ctx.getString(R.string.TRANSLATION_NEWAPP_HIDDEN_LOCATION)
                    } else {
                        it
                    }
                }
            } else {
                // An empty address is shown as hidden; otherwise latitude and longitude must be
                // non-null, or the !! throws.
                locationText.text = if (addr.isEmpty()) {
                    ctx.getString(R.string.TRANSLATION_NEWAPP_HIDDEN_LOCATION)
                } else {
                    setMapView(binding, resident.latitude!!, resident.longitude!!, addr)
                    addr
                }
            }
        }

        // Overrides any visibility set above, so hasAddress alone decides whether the map shows.
        binding.contactMapView.visibility = if (viewModel.hasAddress(resident)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Details start collapsed on every bind, whatever state the recycled view had.
        binding.contactDetails.visibility = View.GONE

        val addr2 = resident.address
        // && binds tighter than ||, so the header toggles the details when the address is
        // non-blank or a phone number is set; otherwise the previous listener is removed.
        if (addr2 != null && !addr2.isBlank() || resident.defaultPhoneNumber != "") {
            binding.contactHeader.setOnClickListener {
                binding.contactDetails.visibility =
                    if (binding.contactDetails.visibility == View.GONE) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }
        } else {
            binding.contactHeader.setOnClickListener(null)
        }

        with(binding.phoneRow) {
            phoneIcon.setImageResource(R.drawable.action_phone)
            phoneLabel.text = ctx.getString(R.string.TRANSLATION_NEWAPP_CONTACT_PHONE_ACTION)
            // The row is hidden only when the number is exactly empty; its click listener is still
            // set but cannot be tapped while the row is gone.
            root.visibility = if (resident.defaultPhoneNumber == "") View.GONE else View.VISIBLE
            root.setOnClickListener {
                val uri = Uri.parse("tel:${resident.defaultPhoneNumber}")
                ActivityHelper.openUri(ctx, uri)
            }
        }
    }

    /**
     * Per-item cache used by setMapView; mapHelperView records which view the controller was
     * created for.
     */
    private var mapHelper: AlarmMapController? = null
    private var mapHelperView: View? = null

    /** Draws the card again from the current resident. */
    fun refresh() = notifyChanged()
}
