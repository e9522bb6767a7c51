/*
 * Reloads the app's data in the background once the user is authenticated: the worker checks
 * authentication, then refreshes messages, alarms, residents, alarm sites and the staff list one
 * after another. Each outcome is reported by starting ConnectionService with a RELOG_SUCCESS or
 * RELOG_FAILED action, and the worker's Result matches that action.
 */
package ch.nornetor.carealarmapp.firebase

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.repository2.AdminResidentRepository
import app.repository2.AlarmRepository
import app.repository2.AlarmSiteRepository
import app.repository2.AuthRepository
import app.repository2.MessageCenterRepository
import app.repository2.StaffRepository

class RelogWorker(
    private val appContext: Context, workerParams: WorkerParameters
) : Worker(appContext, workerParams), KoinComponent {

    /**
     * runBlocking holds the worker thread until the whole sequence finishes, so the Result
     * returned to WorkManager matches the action already sent to ConnectionService.
     */
    override fun doWork(): Result = runBlocking {
        val authRepository: AuthRepository by inject()
        val alarmRepository: AlarmRepository by inject()
        val alarmSiteRepository: AlarmSiteRepository by inject()
        val residentRepository: AdminResidentRepository by inject()
        val staffRepository: StaffRepository by inject()
        val messageRepository: MessageCenterRepository by inject()
        val isAuthenticated = authRepository.isAuthenticated()
        val serviceIntent = Intent(appContext, ConnectionService::class.java)
        // Without authentication nothing is refreshed, but the service still learns of the
        // failure.
        if (!isAuthenticated) {
            serviceIntent.action = "RELOG_FAILED"
            appContext.startService(serviceIntent)
            return@runBlocking Result.failure()
        }
        try {
            // The refreshes run in this fixed order and stop at the first exception, so later ones
            // are skipped and RELOG_SUCCESS is sent only when all five complete.
            messageRepository.refreshMessages()
            alarmRepository.refreshAlarms()
            residentRepository.refreshResidents()
            alarmSiteRepository.refreshAlarmSites()
            staffRepository.refreshStaffList()
            serviceIntent.action = "RELOG_SUCCESS"
            appContext.startService(serviceIntent)
            Result.success()
        } catch (e: Exception) {
            Log.e(TAG, "There was an error during initial loading : ${e.localizedMessage}")
            serviceIntent.action = "RELOG_FAILED"
            appContext.startService(serviceIntent)
            Result.failure()
        }
    }

    companion object {
        private const val TAG = "RelogWorker"
    }
}
