/*
 * Holds one process-wide thread pool that runs lambdas in the background and hands back Futures.
 */
package background

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

object BackgroundExecutor {

    /**
     * The pool has twice the processor count of threads, so 4 cores give 8 threads.
     */
    private val executor: ExecutorService = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() * 2)

    fun <T> submit(task: () -> T): Future<T> {
        val future = executor.submit(Callable { task() })
        return future
    }
}
