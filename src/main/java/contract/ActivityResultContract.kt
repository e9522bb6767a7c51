package contract

import android.content.Context
import android.content.Intent

/**
 * An [ActivityResultContract] defines a contract between a [ActivityResultCaller] call
 * which can [createIntent] to be sent to [Activity#startActivityForResult] and parse the
 * result of the activity's operation via [parseResult] to an output type.
 */
abstract class ActivityResultContract<I, O> {
    /**
     * Create an intent that can be used for [Activity#startActivityForResult]
     *
     * @param context Context For accessing resources.
     * @param input   The input value.
     */
    abstract fun createIntent(context: Context, input: I): Intent

    /**
     * Convert result obtained from [Activity#onActivityResult] to an output value.
     *
     * @param resultCode Integer result code returned by the child activity
     * through its setResult().
     * @param intent An Intent, which can return result data to the caller
     * (various data can be attached to Intent "extras").
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * An optional method to customize resolution behavior when all the information needed to
     * compute the result for [input] may already be known.
     *
     * An example is when an ActivityResultContract returns a permission check or feature check.
     *
     * Returning anything non-null from this method will cause your callback and
     * the returned [ActivityResultLauncher]'s launch method to be invoked immediately without
     * having to launch the requested activity.
     *
     * Returning anything null from this method will cause the activity result flow to continue
     * as normal.
     *
     * The default implementation of this method returns `null`.
     *
     * @param context Context For accessing resources.
     * @param input The input value.
     */
    open fun getSynchronousResult(
        context: Context,
        input: I
    ): SynchronousResult<O>? {
        // Null means the activity is always launched. Subclasses override this to skip launching
        // when the answer is already known.
        return null
    }

    /**
     * The synchronous result of an [ActivityResultContract]. This can be returned via
     * [getSynchronousResult]
     */
    class SynchronousResult<T>(val value: T)
}
