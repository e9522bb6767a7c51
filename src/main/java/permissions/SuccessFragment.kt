/*
 * hasAccess is true only for a non-null context that holds both READ_PHONE_STATE and CALL_PHONE;
 * one missing permission makes it false. requestAccess asks for both together with request code 0
 * and does nothing when the context is null or not an activity.
 */
package permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * The call journal's access: it follows the phone's call state and calls back, so it needs the
 * phone-state and call permissions.
 */
object SuccessFragment {
    private val permissions = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE)

    fun hasAccess(context: Context?): Boolean = context != null && permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    /** Asks for the permissions (only an activity can ask). */
    fun requestAccess(context: Context?) {
        if (context is Activity) ActivityCompat.requestPermissions(context, permissions, 0)
    }
}
