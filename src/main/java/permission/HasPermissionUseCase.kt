/*
 * Compares ContextCompat's check for the named permission against PERMISSION_GRANTED using the
 * held context; it never asks for the permission.
 */
package permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Whether the app holds an Android permission. */
class HasPermissionUseCase(private val context: Context) {
    fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
