/*
 * Starts phone activities for a tel: uri: ACTION_DIAL shows the number, ACTION_VIEW hands any uri
 * to the app that handles it, and Launcher's ACTION_CALL places the call at once. None of these
 * methods calls another. Checking CALL_PHONE with runtimeCallPermission and adding the default
 * account with prepareCallIntent are separate steps that a caller takes before it starts a call.
 */
package helpers

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import android.content.Intent
import android.net.Uri
import android.telecom.PhoneAccount
import android.telecom.TelecomManager

object ActivityHelper {
    /** Opens the dialler with the number of a tel: uri. */
    fun dial(context: Context, uri: Uri) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as a service or the
        // application, start the activity without the platform throwing.
        context.startActivity(Intent(Intent.ACTION_DIAL, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Opens the uri in the app that handles it (tel: in the dialler). */
    fun openUri(context: Context, uri: Uri) {
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Asks for the call permission when the app does not hold it yet (only an activity can ask);
     * true when it is already granted and the call intent can start.
     */
    fun runtimeCallPermission(context: Context, intent: Intent): Boolean {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true
        }
        if (context is Activity) {
            // Request code 0; the answer reaches the activity's onRequestPermissionsResult, not
            // this method.
            ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.CALL_PHONE), 0)
        }
        // False both after asking and when the context is not an activity, so false alone does not
        // tell whether a request was shown.
        return false
    }

    /**
     * Puts into a call intent the phone account telecom places calls with by default, so the call
     * does not wait for the user to choose a SIM.
     */
    fun prepareCallIntent(context: Context, intent: Intent) {
        // Reading the default account needs READ_PHONE_STATE; without it the intent is left
        // unchanged and the user may be asked for a SIM.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) return
        val telecom = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
        // Null when the phone has no default outgoing account, and then no extra is added.
        telecom.getDefaultOutgoingPhoneAccount(PhoneAccount.SCHEME_TEL)?.let {
            intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, it)
        }
    }

    /** The dialler's own calls: placed at once (the app is the phone's dialler). */
    object Launcher {
        fun dial(context: Context, uri: Uri) {
            // ACTION_CALL needs CALL_PHONE to be granted, or starting it fails.
            context.startActivity(Intent(Intent.ACTION_CALL, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
