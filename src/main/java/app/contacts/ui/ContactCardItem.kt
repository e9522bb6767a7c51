package app.contacts.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.contacts.icons.StatusIcons
import app.model2.Mode
import app.model2.SiteReferentBase
import app.model2.StaffContact
import ch.nornetor.smartalarmv2.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import helpers.ActivityHelper
import imageloading.loadUrl

/**
 * A card of the contact lists: picture, name, status, phone line and role; a tap on the card or
 * its phone action calls the contact.
 */
class ContactCardItem(
    private val owner: LifecycleOwner,
    private val ctx: Context,
    contact: SiteReferentBase
) : Item<GroupieViewHolder>() {

    private var current: SiteReferentBase = contact

    val contact: SiteReferentBase
        get() = current

    override fun getLayout(): Int = R.layout.contact_cardview

    /** Takes the contact's new data; the caller rebinds the card with notifyChanged. */
    fun update(contact: SiteReferentBase) {
        current = contact
    }

    /** The connected staff list's name for [update]. */
    fun setContact(contact: SiteReferentBase) = update(contact)

    /** Rebinds the card with its contact. */
    fun refresh() = notifyChanged()

    /** A logged-in staff member is called on the session phone, anyone else on the preferred one. */
    private fun phoneNumber(): String? {
        val current = contact
        return if (current is StaffContact && current.status is Mode.ModeB) {
            current.sessionPhone?.number ?: current.phoneNumbers.firstOrNull()?.number
        } else {
            current.preferredPhoneNumber?.number ?: current.phoneNumbers.firstOrNull()?.number
        }
    }

    private fun call() {
        val number = phoneNumber()
        if (number.isNullOrEmpty()) {
            Toast.makeText(ctx, ctx.getString(R.string.TRANSLATION_NEWAPP_TOAST_ERROR_NO_PHONE_NUMBER_AVAILABLE), Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$number"))
        if (ActivityHelper.runtimeCallPermission(ctx, intent)) ContextCompat.startActivity(ctx, intent, null)
    }

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val root = viewHolder.root
        val current = contact
        root.findViewById<TextView>(R.id.contact_name).text = current.name

        val icon = root.findViewById<ImageView>(R.id.user_icon)
        val picture = current.pictureUrl
        if (picture.isNullOrEmpty()) icon.setImageResource(R.drawable.default_user_icon) else icon.loadUrl(picture)

        val status = root.findViewById<ImageView>(R.id.status_icon)
        val statusRes = (current as? StaffContact)?.let { StatusIcons.iconFor(it.status) }
        status.visibility = if (statusRes == null) View.GONE else View.VISIBLE
        statusRes?.let { status.setImageResource(it) }

        root.findViewById<View>(R.id.phone_line).findViewById<TextView>(R.id.contact_text).text = phoneNumber() ?: ""
        val role = (current as? StaffContact)?.let { it.role?.name ?: it.function }
        root.findViewById<View>(R.id.role_line).run {
            findViewById<TextView>(R.id.contact_text).text = role ?: ""
            visibility = if (role.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        root.setOnClickListener { call() }
        root.findViewById<View>(R.id.contact_call_action).setOnClickListener { call() }
    }
}
