/*
 * Supplies the app's executors: a main-thread executor that posts each task to the main looper's
 * Handler, a single-thread executor that runs IO tasks one at a time in submission order, and a
 * pool of three threads.
 */
package app.ui

import android.os.Handler
import android.os.Looper

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Global executor pools for the whole application.
 */
class AppExecutors : app.util.AppExecutors {
    override val mainExecutor: Executor
    override val ioExecutor: Executor
    private val workerExecutor: Executor

    init {
        mainExecutor = MainThreadExecutor()
        ioExecutor = Executors.newSingleThreadExecutor()
        workerExecutor = Executors.newFixedThreadPool(3)
    }

    private class MainThreadExecutor : Executor {
        private val mainHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            mainHandler.post(command)
        }
    }
}
