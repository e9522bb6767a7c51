package app.room.coroutines

import android.os.CancellationSignal
import androidx.room.i0_2
import androidx.room.i_2
import java.util.concurrent.Callable
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import u0.b_2

class CoroutinesRoom {

    companion object {
        @JvmStatic
        suspend fun <R> execute(db: i0_2, inTransaction: Boolean, cancellationSignal: CancellationSignal, callable: Callable<R>): R {
            // When both checks on db pass, the callable runs directly on the calling coroutine,
            // without a dispatcher switch.
            if (db.z() && db.t()) {
                return callable.call()
            }

            // A dispatcher already in the context takes precedence. Otherwise inTransaction picks
            // between i_2.b and i_2.a.
            val transactionContext =
                coroutineContext[TransactionElement.Key]?.transactionDispatcher ?:
                if (inTransaction) i_2.b(db) else i_2.a(db)

            // The launched job is not a child of the caller, so its cancellation has to be wired
            // by hand below.
            return suspendCancellableCoroutine { continuation ->

                val job = GlobalScope.launch(transactionContext) {
                    try {
                        val result = callable.call()
                        continuation.resume(result)
                    } catch (exception: Throwable) {
                        continuation.resumeWithException(exception)
                    }
                }

                // The cancellation signal is passed to b_2.a before the job is cancelled.
                continuation.invokeOnCancellation {
                    b_2.a(cancellationSignal)
                    job.cancel()
                }
            }
        }
    }
}
