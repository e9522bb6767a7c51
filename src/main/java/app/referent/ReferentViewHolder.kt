/*
 * Renders one site referent as a card with name, picture, email, phone summary, responsibility
 * labels and a hidden action bar of call, details and edit actions. The constructor looks up every
 * child view and sets the parts that never change, including all click listeners, once per holder.
 * bind then stores the referent and edit listener and fills the per-item content, and can be
 * called again to reuse the holder. The handlers read the stored referent, so call, details and
 * edit do nothing until bind has run. Tapping the card toggles the action bar, and each bind
 * closes it again.
 */
package app.referent

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.alarm.ui2.ContactCardView
import app.alarm.ui2.LabelView
import utils.loadIcon
import app.callbacks.ViewIds
import app.contacts.actions.ContactDisplayNameUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.model2.SiteReferent
import app.repository2.LocalStorageRepository
import helpers.ActivityHelper as ActionHelper
import device.DeviceUtils
import ch.nornetor.smartalarmv2.R

class ReferentViewHolder(view: View, viewlifecycleOwner: LifecycleOwner) : KoinComponent {

    interface EditListener {
        fun onEditRequested(referent: SiteReferent)
    }

    /**
     * Maps each responsibility id, converted to Int, to the label text shown in groupArea.
     */
    private val responsibilityLabels: LocalStorageRepository by inject()
    private val context: Context by inject()
    /**
     * Its result is used as the number to dial. Null switches both bind and callReferent to the
     * multi-number path.
     */
    private val phoneResolver: ContactDisplayNameUseCase by inject()

    /**
     * Set by bind and null until then, which the click handlers check before acting.
     */
    private var referent: SiteReferent? = null
    private var editListener: EditListener? = null

    // region View declaration
    private val referentName: TextView
    private val userIcon: ImageView
    private val statusIcon: ImageView
    private val emailLine: View
    private val emailIcon: ImageView
    private val phoneLine: View
    private val phoneIcon: ImageView
    private val groupArea: LinearLayout
    private val actionBar: LinearLayout
    private val actionSeparator: View
    private val cardView: CardView
    private val phoneAction: View
    private val infoAction: View
    private val editAction: View
    // endregion

    init {

        // region Init views
        referentName = view.findViewById(ViewIds.referent_name)
        userIcon = view.findViewById(ViewIds.user_icon)
        statusIcon = view.findViewById(ViewIds.status_icon)

        emailLine = view.findViewById(ViewIds.email_line)
        // The email and phone lines each hold a view with the same contact_icon id, so each icon
        // is looked up inside its own line to get two distinct views.
        emailIcon = emailLine.findViewById(ViewIds.contact_icon)

        phoneLine = view.findViewById(ViewIds.phone_line)
        phoneIcon = phoneLine.findViewById(ViewIds.contact_icon)

        groupArea = view.findViewById(ViewIds.referent_group_area)

        actionBar = view.findViewById(ViewIds.referent_action_bar)
        actionSeparator = view.findViewById(ViewIds.referent_action_separator)

        cardView = view.findViewById(ViewIds.card_view)
        phoneAction = view.findViewById(ViewIds.phone_action)
        infoAction = view.findViewById(ViewIds.info_action)
        editAction = view.findViewById(ViewIds.edit_action)
        // endregion

        // region Init with static rendering

        // Line icons
        emailIcon.setImageResource(R.drawable.ic_email_black_24dp)
        phoneIcon.setImageResource(R.drawable.icon_phone)

        cardView.setOnClickListener { toggleActionBar(it) }

        // Call
        phoneAction.findViewById<ImageView>(ViewIds.action_icon).setImageResource(R.drawable.action_phone)
        phoneAction.findViewById<TextView>(ViewIds.action_text).text = context.getString(R.string.TRANSLATION_NEWAPP_CONTACT_PHONE_ACTION)

        // Tints the pressed action; text and icon turn black outside of mode 2
        val changeActionUI: (View) -> Unit = { v ->
            v.findViewById<CardView>(ViewIds.action_card).setCardBackgroundColor(
                ContextCompat.getColor(v.context, R.color.middleGray)
            )
            v.findViewById<CardView>(ViewIds.action_card).background.setAlpha(40)

            if (DeviceUtils.getOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
                v.findViewById<ImageView>(ViewIds.action_icon).setColorFilter(Color.BLACK)
                v.findViewById<TextView>(ViewIds.action_text).setTextColor(Color.BLACK)
            }
        }
        // The holder's root view is passed as container so the fallback contact card can take its
        // context.
        phoneAction.setOnClickListener { callReferent(changeActionUI, view, it) }

        // Info (ContactCard)
        infoAction.findViewById<ImageView>(ViewIds.action_icon).setImageResource(R.drawable.action_info)
        infoAction.findViewById<TextView>(ViewIds.action_text).text = context.getString(R.string.TRANSLATION_NEWAPP_ALERT_ACTION_DETAILS)
        // Only this action hands ContactCardView the lifecycle owner; the call fallback builds it
        // without one.
        infoAction.setOnClickListener { showInfoDialog(changeActionUI, viewlifecycleOwner, it) }

        // Edit
        editAction.findViewById<ImageView>(ViewIds.action_icon).setImageResource(R.drawable.action_edit_vector)
        editAction.findViewById<TextView>(ViewIds.action_text).text = context.getString(R.string.TRANSLATION_NEWAPP_ADMIN_REFERENT_BUTTON_MODIFY)

        editAction.setOnClickListener { onEditClicked(it) }
        // endregion

    }

    // region Internal state
    private fun toggleActionBar(view: View?) {
        // The new state comes from actionBar alone and is copied to the separator, so the two stay
        // in step. VISIBLE becomes GONE for both, while GONE or INVISIBLE becomes VISIBLE.
        val visibility = if (actionBar.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        actionBar.visibility = visibility
        actionSeparator.visibility = visibility
    }

    private fun callReferent(changeActionUI: (View) -> Unit, container: View?, v: View?) {
        // The pressed action is tinted before the referent check, so the press feedback shows even
        // when no referent is bound.
        changeActionUI(v!!)
        if (referent != null) {
            // Resolved again at tap time instead of reusing the value bind displayed, so the
            // dialed number follows the resolver's current answer.
            val phoneToCall = phoneResolver.getDisplayName(referent!!)
            if (phoneToCall != null) {
                // call found number
                val uri: Uri = Uri.parse("tel:$phoneToCall")
                // A resolved value of 123 gives the uri tel:123.
                ActionHelper.dial(context, uri)
            } else {
                // shows contact dialog to allow selection of which number you want to call
                ContactCardView(container!!.context).setContent(referent!!)
            }
        }
    }

    private fun showInfoDialog(changeActionUI: (View) -> Unit, viewLifecycleOwner: LifecycleOwner?, v: View?) {
        changeActionUI(v!!)
        if (referent != null) {
            ContactCardView(v.context, viewLifecycleOwner).setContent(referent!!)
        }
    }

    private fun onEditClicked(view: View) {
        if (referent != null) {
            editListener?.onEditRequested(referent!!)
        }
    }
    // endregion

    fun bind(referent: SiteReferent, editReferentListener: EditListener) {
        // Both are replaced on every bind, so a reused holder acts only on its newest referent.
        this.referent = referent
        this.editListener = editReferentListener

        // Static activation
        referentName.text = referent.name
        loadIcon(userIcon, referent.pictureUrl)
        groupArea.removeAllViews() // removes the previous labels
        statusIcon.visibility = View.GONE

        // Activate email group
        emailLine.visibility = if (!referent.email.isNullOrBlank()) View.VISIBLE else View.GONE
        // The text is set even when the line is hidden, so a null email leaves an empty, hidden
        // line.
        emailLine.findViewById<TextView>(ViewIds.contact_text).text = referent.email

        // Spawn group labels
        for (responsibility in referent.responsibilities) {
            // Creates one green label per responsibility with groupArea as parent; two entries
            // with the same id yield two labels.
            LabelView(groupArea.context).bindLabel(
                groupArea,
                responsibilityLabels.getLocalValue(responsibility.toInt()),
                ContextCompat.getColor(groupArea.context, R.color.green)
            )
        }

        // Bind best phone data (number when available, contact candidate selector otherwise)
        val phoneToCall: String? = phoneResolver.getDisplayName(referent)
        // With a direct number, the phone line shows that number and the call action is offered.
        // The details action still depends only on phoneNumbers being non-empty.
        if (phoneToCall != null) {
            // you can call the user directly via phone intent
            phoneIcon.visibility = View.VISIBLE
            phoneLine.findViewById<TextView>(ViewIds.contact_text).text = phoneToCall

            phoneAction.visibility = View.VISIBLE
            infoAction.visibility = if (referent.phoneNumbers.isNotEmpty()) View.VISIBLE else View.GONE

        } else {
            // no direct number, show how many numbers the referent has
            phoneAction.visibility = View.GONE
            infoAction.visibility = if (referent.phoneNumbers.isNotEmpty()) View.VISIBLE else View.GONE

            // Example: with three phone numbers and no resolved one, the line reads "3 " followed
            // by the localized phone-numbers text, the call action is hidden and details is shown.
            val size: Int = referent.phoneNumbers.size
            if (size == 0) {
                // no number found
                phoneIcon.visibility = View.INVISIBLE
                // INVISIBLE, unlike GONE, keeps the icon's space in the layout. With zero numbers,
                // the details action above is hidden as well.
                phoneLine.findViewById<TextView>(ViewIds.contact_text).text = ""

            } else {
                // some numbers were found
                phoneIcon.visibility = View.VISIBLE
                val phoneText: StringBuilder = StringBuilder()
                phoneText.append(size)
                phoneText.append(" ")
                phoneText.append(context.getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_SITE_CONTACTS_REFERENT_PHONE_NUMBERS))
                phoneLine.findViewById<TextView>(ViewIds.contact_text).text = phoneText
            }
        }

        // Close the action bar
        actionBar.visibility = View.GONE
        // Closes the bar even if it was open for the previous item, so a reused card starts
        // collapsed.
        actionSeparator.visibility = View.GONE
    }

}
