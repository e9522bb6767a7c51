/*
 * Draws one call-log card: the call status icon, the start time, the caller's name, avatar, role,
 * groups and phone details, and an expandable bar with phone and info actions. bind resets the
 * views, restores expansion from the adapter, then observes the entry's contact LiveData. Each
 * emitted contact is stored and drawn by bindContact, which may in turn observe a role from the
 * repository. Earlier contact and role observers are removed on each bind and on each contact
 * change, so a recycled holder is not updated by a previous entry. Card, phone and info clicks act
 * on the contact or call entry stored last.
 */
package app.calllog

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.alarm.ui2.ContactCardView
import app.alarm.ui2.LabelView
import app.callbacks.ViewIds
import app.contacts.actions.ContactDisplayNameUseCase
import app.contacts.icons.StatusIcons
import app.model2.CallLogItem
import app.model2.CallStatus
import app.model2.Contact
import app.model2.Mode
import app.model2.ResidentContact
import app.model2.Role
import app.model2.SiteReferentBase
import app.model2.StaffContact
import com.bumptech.glide.Glide as ImageLoader
import app.repository2.PreferenceStore
import app.repository2.RoleRepository
import helpers.ActivityHelper
import utils.AttributeUtils
import ch.nornetor.smartalarmv2.R
import com.bumptech.glide.Glide
import org.koin.core.component.KoinComponent
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ContactCallViewHolder(
    parent: ViewGroup,
        private val lifecycleOwner: LifecycleOwner,
        private val context: Context?,
) : RecyclerView.ViewHolder((LayoutInflater.from(parent.context))
        .inflate(R.layout.contact_cardview_call, parent, false)),
        KoinComponent
{

    // All three injected helpers are resolved lazily from the Koin root scope on first use.
    private val phoneScope = getKoin().rootScope
    private val phoneFormatter: ContactDisplayNameUseCase by phoneScope.inject()

    private val contactScope = getKoin().rootScope
    private val contactSource: RoleRepository by contactScope.inject()

    private val callScope = getKoin().rootScope
    private val callFormatter: PreferenceStore by callScope.inject()

    // Holds the icon resource, tint color and content description that bind chooses for each call
    // status.
    class CallStyle(val resource: Int, val color: Int, val accessibilityText: String)

    private val nameText = itemView.findViewById<TextView>(R.id.contact_name)
    private val cardView = itemView.findViewById<View>(ViewIds.card_view_call)

    private val callIcon = itemView.findViewById<ImageView>(ViewIds.call_icon)
    private val callTimeText = itemView.findViewById<TextView>(ViewIds.call_time)

    private val userIcon = itemView.findViewById<ImageView>(ViewIds.user_icon)
    private val statusIcon = itemView.findViewById<ImageView>(ViewIds.status_icon)

    private val roleLine = itemView.findViewById<View>(ViewIds.role_line)
    private val roleContactIcon = roleLine.findViewById<ImageView>(ViewIds.contact_icon)

    private val phoneLine = itemView.findViewById<View>(ViewIds.phone_line)
    private val phoneContactIcon = phoneLine.findViewById<ImageView>(ViewIds.contact_icon)

    private val groupArea = itemView.findViewById<LinearLayout>(ViewIds.contact_group_area)

    private val actionBar = itemView.findViewById<LinearLayout>(ViewIds.contact_action_bar)
    private val phoneAction = itemView.findViewById<View>(ViewIds.phone_action)
    private val infoAction = itemView.findViewById<View>(ViewIds.info_action)

    // Resolved once per holder. Each is null when no context was given, and bind then falls back
    // to an empty description.
    private val missedCallText = context?.getString(R.string.TRANSLATION_NEWAPP_CONTACT_ACCESSIBILITY_MISSEDCALL)
    private val receivedCallText = context?.getString(R.string.TRANSLATION_NEWAPP_CONTACT_ACCESSIBILITY_RECEIVEDCALL)
    private val doneCallText = context?.getString(R.string.TRANSLATION_NEWAPP_CONTACT_ACCESSIBILITY_DONECALL)

    // liveContact is kept so its observer can be removed on the next bind. contact is the last
    // value it emitted, and it is what the click handlers use.
    private var liveContact: LiveData<SiteReferentBase>? = null
    private var contact: SiteReferentBase? = null
    private var contactItem: CallLogItem? = null

    private lateinit var adapter: ContactCallAdapter

    private val callDateLine = context?.getString(R.string.TRANSLATION_NEWAPP_CONTACT_CALL_DATE_LINE_WITHOUT_DURATION)

    private val contactObserver = Observer<SiteReferentBase> {
        it.let { updateContact(it) }
    }

    private var liveRole: LiveData<Role?>? = null
    private val roleObserver = Observer<Role?> { updateRoleText(it) }

    private var calendar: Calendar = Calendar.getInstance()

    init {
        context?.getString(R.string.TRANSLATION_NEWAPP_CONTACT_ACCESSIBILITY_MISSEDCALL)
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0)
        calendar.set(java.util.Calendar.MINUTE, 0)
        calendar.set(java.util.Calendar.SECOND, 0)

        roleContactIcon.setImageResource(R.drawable.ic_label)
        phoneContactIcon.setImageResource(R.drawable.icon_phone)
    }

    // Must run for every position, because it is the only place the previous entry's observers are
    // detached. When item is null, the card keeps empty text, shows no call icon and gets a click
    // listener that does nothing.
    fun bind(adapter: ContactCallAdapter, item: CallLogItem?) {
        this.adapter = adapter
        resetViews()
        // Expansion is read from the adapter's set, not from the views, because this holder may
        // last have shown another entry.
        if (item != null && adapter.expandedIds.contains(item.callId)) {
            actionBar.visibility = View.VISIBLE
            showCallActions(item)
        }
        cardView.setOnClickListener { handleCardClick(item, adapter, this, it) }

        // Stored before observing, because an active LiveData delivers its current value during
        // observe and bindContact reads contactItem.
        contactItem = item
        nameText.text = item?.externalNumber

        // Detaches from the previous entry's sources. The role source is cleared as well, since it
        // belongs to the old contact.
        liveContact?.removeObserver(contactObserver)
        liveRole?.removeObserver(roleObserver)
        liveRole = null
        liveContact = item?.externalContact
        liveContact?.observe(lifecycleOwner, contactObserver)

        // The icon stays invisible when the status matches none of the four cases, for example
        // when the item is null.
        callIcon.visibility = View.INVISIBLE


        // Unanswered and Busy both use red with the missed-call description. Ended uses the
        // theme's colorPrimaryAlt with the received description, and Answered uses green with the
        // done description.
        when (item?.status) {
            is CallStatus.Unanswered -> CallStyle(R.drawable.icon_call_missed, ContextCompat.getColor(itemView.context, R.color.red), missedCallText?:"")
            is CallStatus.Busy -> CallStyle(R.drawable.icon_call_hangup, ContextCompat.getColor(itemView.context, R.color.red), missedCallText?:"")
            is CallStatus.Ended -> CallStyle(R.drawable.icon_call_from, AttributeUtils.resolveColor(itemView.context, R.attr.colorPrimaryAlt), receivedCallText?:"")
            is CallStatus.Answered -> CallStyle(R.drawable.icon_call_to, ContextCompat.getColor(itemView.context, R.color.green), doneCallText?:"")
            else -> {
                null
            }
        }?.let {
            callIcon.apply {
                setImageResource(it.resource)
                contentDescription = it.accessibilityText
                setColorFilter(it.color)
                visibility = View.VISIBLE
            }
        }

        // The start time is formatted as 24-hour HH:mm, for example 14:05, and substituted into
        // the localized date line. Without a start time the text is empty.
        callTimeText.text = item?.startTime?.let { start ->
            String.format(
                callDateLine?:"",
                SimpleDateFormat("HH:mm", Locale.getDefault()).format(start.time)
            )
        } ?: ""
    }

    // Fills the action bar icons and labels, records the expansion in the adapter and wires both
    // actions. It is called from bind for an entry that is already expanded and from a card tap.
    private fun showCallActions(item: CallLogItem) {
        actionBar.visibility = View.VISIBLE
        phoneAction.findViewById<ImageView>(ViewIds.action_icon)
            .setImageResource(R.drawable.action_phone)
        phoneAction.findViewById<TextView>(ViewIds.action_text).text =
            context?.getString(R.string.TRANSLATION_NEWAPP_CONTACT_PHONE_ACTION)
        infoAction.findViewById<ImageView>(ViewIds.action_icon)
            .setImageResource(R.drawable.action_info)
        infoAction.findViewById<TextView>(ViewIds.action_text).text =
            context?.getString(R.string.TRANSLATION_NEWAPP_ALERT_ACTION_DETAILS)
        adapter.expand(item.callId)

        phoneAction.setOnClickListener { handlePhoneClick(this, it) }
        infoAction.setOnClickListener { handleInfoClick(this, it) }
    }

    // Toggles expansion for the entry. Collapsing only hides the bar and drops the id, leaving
    // labels and listeners in place for a later expand. A null item is ignored.
    private fun handleCardClick(item: CallLogItem?, adapter: ContactCallAdapter, holder: ContactCallViewHolder, view: View) {
        if (item != null) {
            if (adapter.expandedIds.contains(item.callId)) {
                holder.actionBar.visibility = View.GONE
                adapter.collapse(item.callId)
            } else {
                holder.showCallActions(item)
            }
        }
    }

    // Dials the contact's number or shows its card; when nothing was dialled or shown,
    // the call's external number is dialled instead.
    private fun handlePhoneClick(holder: ContactCallViewHolder, view: View) {
        // Until a contact has been emitted, contact is null and the number recorded on the call
        // entry is dialled.
        holder.contact?.let { contact ->
            val phoneToCall = holder.phoneFormatter.getDisplayName(contact)
            if (phoneToCall != null) {
                holder.context?.let { ActivityHelper.openUri(it, Uri.parse("tel:$phoneToCall")) }
            } else {
                ContactCardView(holder.groupArea.context, holder.lifecycleOwner).setContent(contact)
            }
        } ?: holder.contactItem?.let { item ->
            holder.context?.let { ActivityHelper.openUri(it, Uri.parse("tel:${item.externalNumber}")) }
        }
    }

    // Does nothing until a contact has arrived for this entry.
    private fun handleInfoClick(holder: ContactCallViewHolder, view: View) {
        holder.contact?.let {
            ContactCardView(holder.groupArea.context).setContent(it)
        }
    }


    // Returns every view that bind and bindContact may change to its default, so nothing from a
    // previous entry shows on a recycled card. The phone action starts visible and the info action
    // starts hidden.
    private fun resetViews() {
        actionBar.visibility = View.GONE
        statusIcon.setImageResource(0)
        nameText.text = ""
        contact = null
        loadAvatar("")
        callIcon.setImageResource(0)
        callTimeText.text = ""
        roleLine.visibility = View.GONE
        phoneLine.visibility = View.GONE
        infoAction.visibility = View.GONE
        phoneAction.visibility = View.VISIBLE
        groupArea.removeAllViews()
    }

    // A null or empty url loads the bundled default icon through the application context; any
    // other url is loaded as given. Both are cross-faded and circle-cropped into userIcon. Without
    // a context nothing is loaded.
    private fun loadAvatar(url: String?) {
        if (url.isNullOrEmpty()) {
            Glide.with((context ?: return).applicationContext)
                    .load(R.drawable.default_user_icon)
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
        } else {
            ImageLoader.with(context?:return)
                    .load(url)
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
        }
                .into(userIcon)
    }

    // True when there is a display value or at least one phone number. The result decides whether
    // the card stays clickable.
    private fun hasContactInfo(contact: SiteReferentBase): Boolean {
        return !phoneFormatter.getDisplayName(contact).isNullOrEmpty() || contact.phoneNumbers.isNotEmpty()
    }


    // Draws a contact over the call entry. A null contact only clears the role source and the
    // avatar, so the name keeps showing the external number.
    private fun bindContact(contact: SiteReferentBase?, item: CallLogItem?) {
        liveRole?.removeObserver(roleObserver)
        liveRole = null
        loadAvatar("")
        contact?.let {
            // With no external number to fall back on, tapping the card no longer expands it.
            if (item?.externalNumber.isNullOrEmpty()) {
                cardView.setOnClickListener(null)
            }
            nameText.text = contact.name
            contact.pictureUrl?.let { loadAvatar(it) }
            groupArea.removeAllViews()

            // With a display value, the phone line shows it and the info action appears only if
            // numbers exist. Otherwise the line shows a count: 3 numbers gives "3 " followed by
            // the localized label. With no numbers the info action is hidden.
            phoneFormatter.getDisplayName(contact)?.let {
                phoneLine.visibility = View.VISIBLE
                phoneLine.findViewById<TextView>(ViewIds.contact_text).text = it
                phoneAction.visibility = View.VISIBLE
                infoAction.visibility = if (contact.phoneNumbers.isNotEmpty()) View.VISIBLE else View.GONE
            } ?: run {
                contact.phoneNumbers.size.takeIf { it > 0 }?.let { numberCount ->
                    phoneLine.visibility = View.VISIBLE
                    phoneLine.findViewById<TextView>(ViewIds.contact_text).text =
                            "$numberCount ${context?.getString(R.string.TRANSLATION_REPORT_GDPR_FORGET_PHONE)}"
                } ?: run {
                    infoAction.visibility = View.GONE
                }
            }

            // The types are checked in this order, so the first matching type wins. Other types
            // keep only the phone line set above.
            when (contact) {
                is StaffContact -> {
                    // For status Mode.ModeF, the card offers only the info action, and the status
                    // icon, phone line and role line are hidden, whatever was set above.
                    if (contact.status is Mode.ModeF) {
                        if (contact.phoneNumbers.isNullOrEmpty()) {
                            if (item?.externalNumber.isNullOrEmpty()) {
                                cardView.setOnClickListener(null)
                            }
                        }

                        phoneAction.visibility = View.GONE
                        infoAction.visibility = View.VISIBLE
                        statusIcon.setImageResource(0)
                        phoneLine.visibility = View.GONE
                        roleLine.visibility = View.GONE

                    } else {
                        StatusIcons.iconFor(contact.status)?.let { statusIcon.setImageResource(it) }
                        roleLine.visibility = View.VISIBLE
                        // Without a function, the role's name is shown. When the biometric
                        // preference is on, the role is also observed from the repository so
                        // updateRoleText can replace it. The source is kept in liveRole so that
                        // the next bind or contact detaches it.
                        if (contact.function.isNullOrEmpty()) {
                            roleLine.findViewById<TextView>(ViewIds.contact_text).text = (contact.role?.displayName)
                            if (callFormatter.isBiometricEnabled()) {
                                contact.role?.let {
                                    val roleData = contactSource.getRole(
                                            it.roleId
                                    )
                                    roleData.observe(lifecycleOwner, roleObserver)
                                    liveRole = roleData
                                }
                            }
                        } else {
                            roleLine.findViewById<TextView>(ViewIds.contact_text).text = contact.function
                        }
                        // Each group adds one label to groupArea. Color.parseColor throws on a
                        // color string it cannot parse.
                        contact.groups.forEach {
                            LabelView(groupArea.context).bindLabel(groupArea, it.name, Color.parseColor(it.color))
                        }

                        // With several numbers, the direct phone action is replaced by the info
                        // action.
                        if (contact.phoneNumbers.size > 1) {
                            phoneAction.visibility = View.GONE
                            infoAction.visibility = View.VISIBLE
                        }
                    }
                }
                is ResidentContact -> {
                    contact.groups.forEach {
                        LabelView(groupArea.context).bindLabel(groupArea, it.name, Color.parseColor(it.color))
                    }

                    if (contact.phoneNumbers.size > 1) {
                        phoneAction.visibility = View.GONE
                        infoAction.visibility = View.VISIBLE
                    }
                }
                is Contact -> {
                    // The labels of plain contacts all use the fixed green color.
                    contact.labels.forEach {
                        LabelView(groupArea.context)
                                .bindLabel(groupArea, it.name, ContextCompat.getColor(groupArea.context, R.color.green))
                    }
                }
                else -> {}
            }

            // Set last, so it overrides the clickability that setOnClickListener turned on
            // earlier.
            cardView.isClickable = hasContactInfo(contact)
        }
    }

    // Null emissions are ignored, so the card keeps the contact it drew last.
    private fun updateContact(contact: SiteReferentBase?) {
        contact?.let {
            setContactForBinding(it)
        }
    }

    // Called for each role the repository emits. A null role clears the role line.
    private fun updateRoleText(it: Role?) {
        roleLine.findViewById<TextView>(ViewIds.contact_text).text = it?.displayName
    }

    private fun setContactForBinding(contact: SiteReferentBase) {
        this.contact = contact
        bindContact(contact, contactItem)
    }
}
