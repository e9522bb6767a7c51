/*
 * Returns Toast.makeText's toast without showing it; the caller calls show().
 */
package toast

import android.content.Context
import android.widget.Toast

/** Makes the app's toasts. */
object ToastFactory {

    fun makeText(context: Context, text: CharSequence, duration: Int): Toast {
        return Toast.makeText(context, text, duration)
    }
}
