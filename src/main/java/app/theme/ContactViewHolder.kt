/*
 * Binds one contact entry of any of several kinds to a list row, filling in the name, picture,
 * status icon, a text line, coloured group labels and a phone line. Tapping the card shows or
 * hides an action bar with a phone action and an info action, which read the contact stored by the
 * latest bind. For staff contacts the role may be loaded from observable data, and the holder
 * keeps an unsubscribe lambda so each bind first drops the previous subscription. bind must run
 * before the actions do anything, since both do nothing while no contact is stored.
 */
package app.theme

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.alarm.ui2.ContactCardView
import app.alarm.ui2.LabelView
import utils.loadIcon
import app.callbacks.ViewIds
import app.contacts.actions.ContactDisplayNameUseCase
import app.contacts.actions.IsSelfContactUseCase
import app.contacts.icons.StatusIcons
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.model2.Contact
import app.model2.ResidentContact
import app.model2.Role
import app.model2.SiteReferent
import app.model2.SiteReferentBase
import app.model2.StaffContact
import app.repository2.LocalStorageRepository
import app.repository2.PreferenceStore
import app.repository2.RoleRepository
import helpers.ActivityHelper
import ch.nornetor.smartalarmv2.R
import device.DeviceUtils
import contact.NameFormatter
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder

/**
 * Row holder whose lifecycle owner both scopes the role observation and is handed to the contact
 * card opened by the info action; dependencies are resolved lazily through Koin.
 */
class ContactViewHolder(view: View, val viewLifecycleOwner: LifecycleOwner) :
    BaseViewHolder(view), KoinComponent {

    private val appContext by inject<Context>()
    private val settings by inject<LocalStorageRepository>()
    private val dataStore by inject<RoleRepository>()
    private val preferenceStore by inject<PreferenceStore>()
    private val contactFilter by inject<IsSelfContactUseCase>()
    private val phoneNumberFormatter by inject<ContactDisplayNameUseCase>()
    private val nameFormatter by inject<NameFormatter>()

    private val nameView: TextView = view.findViewById(ViewIds.contact_name)
    private val userIcon: ImageView = view.findViewById(ViewIds.user_icon)
    private val statusIcon: ImageView = view.findViewById(ViewIds.status_icon)
    private val roleLine: View = view.findViewById(ViewIds.role_line)
    /**
     * The role and phone lines share the same inner ids, so each icon is looked up inside its own
     * line rather than the whole row.
     */
    private val roleIcon: ImageView = roleLine.findViewById(ViewIds.contact_icon)
    private val phoneLine: View = view.findViewById(ViewIds.phone_line)
    private val phoneIcon: ImageView = phoneLine.findViewById(ViewIds.contact_icon)

    private val groupArea: LinearLayout = view.findViewById(ViewIds.contact_group_area)
    private val actionBar: LinearLayout = view.findViewById(ViewIds.contact_action_bar)
    private val actionSeparator: View = view.findViewById(ViewIds.contact_action_separator)
    private val cardView: androidx.cardview.widget.CardView = view.findViewById(ViewIds.card_view)

    /**
     * Null until the first bind; the phone and info actions do nothing while it is null.
     */
    private var contact: SiteReferentBase? = null

    /**
     * Removes the observer added for the current contact's role; null when no role is being
     * observed.
     */
    private var roleObservation: (() -> Unit)? = null

    private val phoneAction: View = view.findViewById(ViewIds.phone_action)
    private val infoAction: View = view.findViewById(ViewIds.info_action)

    init {
        roleIcon.setImageResource(R.drawable.icon_user)
        phoneIcon.setImageResource(R.drawable.icon_phone)

        // The listener is always set, but bind clears isClickable for rows that should not expand,
        // and such rows then ignore taps.
        cardView.setOnClickListener { toggleActionBar(view) }

        // Restyles the tapped action: grey card at alpha 40 out of 255. Icon and text turn black
        // unless getNightMode returns 2.
        val changeActionUI: (View) -> Unit = {
            val card = it.findViewById<androidx.cardview.widget.CardView>(ViewIds.card)
            card.setCardBackgroundColor(ContextCompat.getColor(it.context, R.color.middleGray))
            card.background.alpha = 40
            if (DeviceUtils.getNightMode() != 2) {
                it.findViewById<ImageView>(ViewIds.action_icon).setColorFilter(Color.BLACK)
                it.findViewById<TextView>(ViewIds.action_text).setTextColor(Color.BLACK)
            }
        }

        phoneAction.findViewById<ImageView>(ViewIds.action_icon).setImageResource(R.drawable.action_phone)
        phoneAction.findViewById<TextView>(ViewIds.action_text)
            .setText(appContext.getString(R.string.TRANSLATION_NEWAPP_CONTACT_PHONE_ACTION))
        phoneAction.setOnClickListener { onPhoneAction(changeActionUI, view, it) }

        infoAction.findViewById<ImageView>(ViewIds.action_icon).setImageResource(R.drawable.action_info)
        infoAction.findViewById<TextView>(ViewIds.action_text)
            .setText(appContext.getString(R.string.TRANSLATION_NEWAPP_ALERT_ACTION_DETAILS))
        infoAction.setOnClickListener { onInfoAction(changeActionUI, it) }
    }

    private fun toggleActionBar(view: View?) {
        // Flips the action bar between visible and gone, and the separator always takes the same
        // state.
        val visibility = if (actionBar.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        actionBar.visibility = visibility
        actionSeparator.visibility = visibility
    }

    /**
     * Uses the text from ContactDisplayNameUseCase as the number in a tel URI; when that is null,
     * a ContactCardView for the contact is built instead.
     */
    private fun onPhoneAction(changeActionUI: (View) -> Unit, view: View?, it: View?) {
        changeActionUI(it!!)
        contact?.let {
            val phoneToCall = phoneNumberFormatter.getDisplayName(it)
            phoneToCall?.let {
                ActivityHelper.openUri(
                    appContext,
                    Uri.parse("tel:" + phoneToCall)
                )
            } ?: ContactCardView(view!!.context).setContent(it)
        }
    }

    /**
     * Opens a contact card for the stored contact, tied to this holder's lifecycle owner.
     */
    private fun onInfoAction(changeActionUI: (View) -> Unit, v: View?) {
        changeActionUI(v!!)
        contact?.let {
            ContactCardView(v.context, viewLifecycleOwner).setContent(it)
        }
    }

    /**
     * A null role leaves the text null, so the line shows empty but stays visible.
     */
    private fun showLoadedNote(role: Role?) {
        roleLine.findViewById<TextView>(ViewIds.contact_text).text = role?.displayName
        roleLine.visibility = View.VISIBLE
    }

    /**
     * Must reset every view it touches, since a recycled holder still shows the previous contact's
     * state.
     */
    fun bind(contact: SiteReferentBase) {
        this.contact = contact
        // Unsubscribes the previous contact's role observer before anything else, so a late role
        // update cannot write into this contact's row.
        roleObservation?.invoke()
        roleObservation = null
        nameView.text = contact.name
        loadIcon(userIcon, contact.pictureUrl)
        // Labels are added per bind, so the area is emptied first to avoid stacking labels from
        // earlier contacts.
        groupArea.removeAllViews()
        var withAddressable = false
        if (contact is StaffContact) {
            val statusIconId = StatusIcons.statusBigIcon(contact.status)
            if (statusIconId != null) {
                statusIcon.visibility = View.VISIBLE
                statusIcon.setImageResource(statusIconId)
            } else {
                statusIcon.visibility = View.INVISIBLE
            }
            // An empty or null function falls back to the contact's role name, which is loaded
            // from the repository when biometrics are enabled and otherwise read straight from the
            // contact.
            if (contact.function.isNullOrEmpty()) {
                if (preferenceStore.isBiometricEnabled()) {
                    // Only roles with a positive roleId are looked up.
                    contact.role?.let { role ->
                        if (role.roleId > 0) {
                            // The observer is removed on the next bind, so a recycled holder
                            // only shows the role of the contact it currently holds.
                            val roleData = dataStore.getRole(role.roleId)
                            val observer = Observer<Role?> { o ->
                                showLoadedNote(
                                    o
                                )
                            }
                            // Observation follows viewLifecycleOwner, so it also ends when that
                            // owner is destroyed.
                            roleData.observe(viewLifecycleOwner, observer)
                            roleObservation = { roleData.removeObserver(observer) }
                        }
                    }
                } else {
                    contact.role?.let {
                        roleLine.findViewById<TextView>(ViewIds.contact_text).text =
                            it.displayName
                    }
                }
            } else {
                roleLine.findViewById<TextView>(ViewIds.contact_text).text = contact.function
            }

            var text = nameFormatter.formatName(contact)
            roleLine.findViewById<TextView>(ViewIds.contact_text).text = text
            // The line hides when the formatted name is null or empty, whatever was written to it
            // above.
            roleLine.visibility =
                if (text.isNullOrEmpty()) View.GONE else View.VISIBLE

            for (group in contact.groups) {
                LabelView(groupArea.context).bindLabel(
                    groupArea,
                    group.name,
                    Color.parseColor(group.color)
                )
            }
        }
        else if (contact is ResidentContact) {
            // Resident, plain and site-referent contacts show no status icon; residents also hide
            // the text line but keep group labels.
            statusIcon.visibility = View.GONE
            roleLine.visibility = View.GONE

            for (group in contact.groups) {
                LabelView(groupArea.context).bindLabel(
                    groupArea,
                    group.name,
                    Color.parseColor(group.color)
                )
            }
        }
        else if (contact is Contact) {
            statusIcon.visibility = View.GONE
            roleLine.visibility = View.GONE
        }
        else if (contact is SiteReferent) {
            statusIcon.visibility = View.GONE

            // For site referents the text line carries the email and shows only when the email has
            // non-blank text.
            roleLine.visibility =
                if (contact.email.isNullOrBlank()) View.GONE else View.VISIBLE

            roleLine.findViewById<TextView>(ViewIds.contact_text).text =
                contact.email
            // Each responsibility is turned into an int key for a locally stored label and drawn
            // in green.
            for (resp in contact.responsibilities) {
                LabelView(groupArea.context).bindLabel(
                    groupArea,
                    settings.getLocalValue(resp.toInt()),
                    ContextCompat.getColor(groupArea.context, R.color.green)
                )
            }
        }
        // A non-null display name means a dialable number: the phone line shows it, the phone
        // action appears and the row counts as reachable.
        var displayName = phoneNumberFormatter.getDisplayName(contact)
        displayName?.let {
            phoneIcon.visibility = View.VISIBLE
            phoneLine.findViewById<TextView>(ViewIds.contact_text).text = it
            phoneAction.visibility = View.VISIBLE
            // The info action appears only when the contact has at least one phone number, in both
            // branches.
            infoAction.visibility = if (contact.phoneNumbers.isNotEmpty()) View.VISIBLE else View.GONE
            withAddressable = true
            return@let
        } ?: run {
            phoneAction.visibility = View.GONE
            infoAction.visibility = if (contact.phoneNumbers.isNotEmpty()) View.VISIBLE else View.GONE
            // With no display name, the line shows a count instead: three numbers give "3"
            // followed by the translated text, and zero numbers give an empty line with the icon
            // hidden.
            val phoneCount = contact.phoneNumbers.size
            if (phoneCount == 0) {
                phoneIcon.visibility = View.INVISIBLE
                phoneLine.findViewById<TextView>(ViewIds.contact_text).text = ""
            } else {
                phoneIcon.visibility = View.VISIBLE
                phoneLine.findViewById<TextView>(ViewIds.contact_text).text =
                    "$phoneCount ${appContext.getString(R.string.TRANSLATION_REPORT_GDPR_FORGET_PHONE)}"
                withAddressable = true
            }
        }
        // Every bind starts collapsed, so a recycled row never keeps the action bar opened for
        // another contact.
        actionBar.visibility = View.GONE
        actionSeparator.visibility = View.GONE
        // The card can expand only for a reachable contact that is not the user; a self contact or
        // one with no display name and no numbers stays inert.
        cardView.isClickable = !contactFilter.isSelfContact(contact) && withAddressable
    }
}
