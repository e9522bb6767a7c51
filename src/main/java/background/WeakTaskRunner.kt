package background

import java.lang.ref.WeakReference
import java.util.concurrent.Future

private val defaultErrorHandler: (Throwable) -> Unit = { throwable -> throwable.printStackTrace() }

/**
 * Safely submit a task that takes a WeakReference to its context, without holding any strong reference on its context.
 *
 * @receiver Context in which task is being submitted
 * @param onError Optional handler to process any errors that occur when executing the task
 * - Provide `null` to have NO error handler
 * - Default is to do printStackTrace
 * @param task The task to be run, taking weak reference to the context as input
 * @return Future allowing user to track the status and termination of the task
 */
fun <T> T.submitWeak(onError: ((Throwable) -> Unit)? = defaultErrorHandler, task: (WeakHolder<T>) -> Unit): Future<Unit> {
    // Created before submitting so the queued work captures only the weak holder, not the receiver
    // itself.
    val holder = WeakHolder(WeakReference(this))
    return BackgroundExecutor.submit {
        try {
            task(holder)
        }
        catch(e: Throwable) {
            // With a null handler the error is dropped and the returned future still completes
            // normally.
            onError?.invoke(e)
        }
    }
}
