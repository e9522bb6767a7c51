package contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

/**
 * An [ActivityResultContract] to start an Activity for result. This is the result
 * equivalent to [Activity.startActivityForResult].
 *
 * It outputs the [ActivityResult] received from the activity result.
 */
class StartActivityForResult : ActivityResultContract<Intent, ActivityResult>() {

    companion object

    /**
     * The caller's intent is launched unchanged; the context is not used.
     */
    override fun createIntent(context: Context, input: Intent) = input

    /**
     * Code and data are wrapped as they are; no result code is treated as failure.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) =
        ActivityResult(resultCode, intent)
}
