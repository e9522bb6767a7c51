/*
 * Runs one staff status ping through the injected AuthRepository and reports the result to
 * ConnectionService by starting it with an action string. The returned state decides the worker
 * result: Idle gives success, Active gives failure, and Done earns one WorkManager retry before a
 * timeout is reported.
 */
package ch.nornetor.carealarmapp.firebase

import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.logging.AppLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.repository2.AuthRepository
import core.result.ParcelableState

class PingStaffStatusWorker(private val context: Context, params: WorkerParameters) : Worker(context, params),
    KoinComponent {
    override fun doWork(): Result {
        // Resolved through Koin each time doWork runs.
        val staffHttpApi: AuthRepository by inject()
        val result = staffHttpApi.pingStaffStatus()
        AppLogger.instance.logConnectivity("[PingStaffStatusWorker] Ping result is $result")
        val intent = Intent(context, ConnectionService::class.java)
        return when (result) {
            is ParcelableState.Idle -> {
                intent.action = "PING_STATUS_SUCCESS"
                context.startService(intent)
                Result.success()
            }
            is ParcelableState.Active -> {
                intent.action = "PING_STATUS_FAILED"
                context.startService(intent)
                Result.failure()
            }
            is ParcelableState.Done -> {
                // runAttemptCount is 0 on the first run and goes up with each retry. The first
                // Done retries, the second sends PING_STATUS_TIMEDOUT, and any later one fails
                // without notifying the service.
                when (runAttemptCount) {
                    0 -> {
                        AppLogger.instance.logConnectivity("[PingWorker] Ping failed (first attempt).")
                        Result.retry()
                    }
                    1 -> {
                        intent.action = "PING_STATUS_TIMEDOUT"
                        context.startService(intent)
                        Result.failure()
                    }
                    else -> Result.failure()
                }
            }
        }
    }

    companion object
}
