package app.alarm.ui2

import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import app.model2.SiteReferentBase
import helpers.ActivityHelper

/**
 * The card of a contact, shown as a dialog: its name and its phone numbers; tapping a number opens
 * the dialler with it. Opened where a contact has several numbers and none is the one to call.
 */
class ContactCardView(private val context: Context, private val lifecycleOwner: LifecycleOwner? = null) {

    fun setContent(contact: SiteReferentBase) {
        val numbers = contact.phoneNumbers.filter { !it.number.isNullOrEmpty() }
        AlertDialog.Builder(context)
            .setTitle(contact.name)
            .setItems(numbers.map { "${it.number}  ${it.description}" }.toTypedArray()) { _, which ->
                ActivityHelper.dial(context, Uri.parse("tel:" + numbers[which].number))
            }
            .show()
    }
}
