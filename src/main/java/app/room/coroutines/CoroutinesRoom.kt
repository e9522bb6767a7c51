/*
 * Runs a Room Callable from a suspend function on one of the database's executors and supports
 * cancellation. Inside an open transaction it calls directly. Otherwise it picks a dispatcher,
 * launches the call in GlobalScope and suspends until the result or the exception resumes the
 * caller. When the caller is cancelled, the CancellationSignal is cancelled first, then the
 * launched job.
 */
package app.room.coroutines

import android.os.CancellationSignal
import androidx.room.RoomDatabase
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Callable
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import androidx.sqlite.db.SupportSQLiteCompat.Api16Impl

class CoroutinesRoom {

    companion object {
        @JvmStatic
        suspend fun <R> execute(db: RoomDatabase, inTransaction: Boolean, cancellationSignal: CancellationSignal, callable: Callable<R>): R {
            // Runs on the calling thread without dispatching or any cancellation hookup.
            if (db.isOpen && db.inTransaction()) {
                return callable.call()
            }

            // A dispatcher already in the context takes precedence. Otherwise inTransaction picks
            // between the transaction and the query dispatcher.
            val transactionContext =
                coroutineContext[TransactionElement.Key]?.transactionDispatcher ?:
                if (inTransaction) db.transactionExecutor.asCoroutineDispatcher() else db.queryExecutor.asCoroutineDispatcher()

            return suspendCancellableCoroutine { continuation ->

                val job = GlobalScope.launch(transactionContext) {
                    try {
                        val result = callable.call()
                        continuation.resume(result)
                    } catch (exception: Throwable) {
                        // Any Throwable from the callable is rethrown in the suspended caller.
                        continuation.resumeWithException(exception)
                    }
                }

                // The cancellation signal is cancelled before the job is cancelled.
                continuation.invokeOnCancellation {
                    // Cancelling the job cannot interrupt a blocking call, but the signal can
                    // abort the running query.
                    Api16Impl.cancel(cancellationSignal)
                    job.cancel()
                }
            }
        }
    }
}
