/*
 * Looks a number up through the contacts provider's PhoneLookup filter instead of matching stored
 * text exactly. It returns null before touching the provider when the context, the number or the
 * READ_CONTACTS grant is missing. Otherwise it takes the first match's display name. resolve and
 * findContactName are the same lookup under other names.
 */
package contacts

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import androidx.core.content.ContextCompat

/** The name under which the phone's own contacts know a number. */
object ContactNameResolver {

    /** The contact's display name, or null when none has the number or contacts can't be read. */
    fun getContactName(context: Context?, number: String): String? {
        if (context == null || number.isEmpty()) return null
        // Checking first avoids the SecurityException the query would throw without the grant.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) return null
        // Encoding keeps characters such as '+' or '#' inside a single path segment.
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
        // query may return null; use closes the cursor, also on the early return inside.
        context.contentResolver.query(uri, arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME), null, null, null)?.use {
            // When several contacts match, the row the provider returns first wins.
            if (it.moveToFirst()) return it.getString(0)
        }
        return null
    }

    fun resolve(context: Context?, number: String): String? = getContactName(context, number)
    fun findContactName(context: Context?, number: String): String? = getContactName(context, number)
}
