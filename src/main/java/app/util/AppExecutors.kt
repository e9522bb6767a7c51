/*
 * Interface for the app's two executors: implementers set only the two properties, and diskIO and
 * mainThread just return them.
 */
package app.util

import java.util.concurrent.Executor

/** The executors that app.ui.AppExecutors holds; callers reach them as diskIO() and mainThread(). */
interface AppExecutors {
    val mainExecutor: Executor
    val ioExecutor: Executor

    fun diskIO(): Executor = ioExecutor

    fun mainThread(): Executor = mainExecutor
}
