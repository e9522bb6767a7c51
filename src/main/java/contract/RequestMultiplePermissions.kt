/*
 * Requests a set of permissions and reports which were granted. getSynchronousResult answers
 * without launching anything when the array is empty or every permission is already held.
 * Otherwise createIntent builds the request intent, and parseResult turns the returned arrays into
 * a map from each permission to whether it was granted.
 */
package contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * An [ActivityResultContract] to request multiple permissions, returning a map of the
 * permissions to a `Boolean` value indicating if each permission was granted or not.
 *
 * @see ActivityCompat.requestPermissions
 */
class RequestMultiplePermissions : ActivityResultContract<Array<String>, Map<String, Boolean>>() {

    companion object {
        fun buildIntent(input: Array<String>): Intent =
            Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
    }

    override fun createIntent(context: Context, input: Array<String>): Intent =
        RequestMultiplePermissions.buildIntent(input)

    override fun getSynchronousResult(
        context: Context,
        input: Array<String>
    ): SynchronousResult<Map<String, Boolean>>? {
        // An empty request resolves at once to an empty map, so no activity is started.
        if (input.isEmpty()) return SynchronousResult(emptyMap())
        // A single permission that is not held makes this return null, and the whole array then
        // goes through the launched activity.
        if (input.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            return SynchronousResult(input.associateWith { true })
        }
        return null
    }

    override fun parseResult(
        resultCode: Int, intent: Intent?
    ): Map<String, Boolean> {
        // A non-OK result code or missing extras gives an empty map, not entries set to false.
        if (resultCode != Activity.RESULT_OK) return emptyMap()
        if (intent == null) return emptyMap()
        val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        if (grantResults == null || permissions == null) return emptyMap()
        val granted = grantResults.map { it == PackageManager.PERMISSION_GRANTED }
        // Pairs names with results by position; zip stops at the shorter list, so [A, B] with
        // [GRANTED, DENIED] yields {A=true, B=false}.
        return permissions.filterNotNull().zip(granted).toMap()
    }
}
