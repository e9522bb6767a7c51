package app.alarm.ui2

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import app.model2.SiteReferentBase
import helpers.ActivityHelper

/**
 * A contact's card over the screen: its name and its phone numbers; choosing a number calls it.
 */
class ContactCardView(private val context: Context, private val lifecycleOwner: LifecycleOwner? = null) {

    fun setContent(contact: SiteReferentBase) {
        val numbers = contact.phoneNumbers.mapNotNull { it.number }.filter { it.isNotEmpty() }
        AlertDialog.Builder(context)
            .setTitle(contact.name)
            .setItems(numbers.toTypedArray()) { _, which ->
                val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:${numbers[which]}"))
                if (ActivityHelper.runtimeCallPermission(context, intent)) context.startActivity(intent)
            }
            .show()
    }
}
