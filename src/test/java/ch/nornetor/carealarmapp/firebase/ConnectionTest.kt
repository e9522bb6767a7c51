/*
 * Gives connection-service tests the system's side by hand. The service starts the app asks for
 * are taken from Robolectric's record of started services and replayed on one ServiceController.
 * The fallback alarm is fired by restarting its saved intent. WorkManager is swapped for an
 * instance bound to the test application. Tests call startWorkManager before any work is enqueued,
 * then deliverToService or waitForService after each step that may start the service, and
 * stopWorkManager clears the delegate after every test. The controller, the start counter and the
 * delivered list all live as long as one test instance.
 */
package ch.nornetor.carealarmapp.firebase

import android.app.AlarmManager
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import ch.nornetor.carealarmapp.LoginTest
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * Base of the tests of the connection service and its workers: the system's part (starting the
 * service with the intents the app sends it, firing its alarm) done as the system does it, and a
 * WorkManager of this test's application that runs the work on its own threads.
 */
abstract class ConnectionTest : LoginTest() {

    /**
     * Built from the first matching intent and then reused, so later intents reach the same
     * service instance through startCommand instead of a new onCreate.
     */
    private var service: ServiceController<ConnectionService>? = null
    /**
     * Start ids passed to startCommand; the pre-increment numbers them 1, 2, 3 and so on.
     */
    private var starts = 0

    /** The actions ConnectionService was started with, in order. */
    val delivered = mutableListOf<String>()

    /**
     * WorkManager as the app starts it, here for this test's application and an in-memory database.
     * It runs work only in the app's own process, which it names here: Robolectric leaves the
     * application's process name empty once the manifest holds a meta-data entry.
     */
    fun startWorkManager() {
        val configuration = Configuration.Builder().setDefaultProcessName(RuntimeEnvironment.getApplication().packageName).build()
        // Installed as the process-wide WorkManager until stopWorkManager sets the delegate back
        // to null.
        WorkManagerImpl.setDelegate(
            WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration, WorkManagerTaskExecutor(configuration.taskExecutor), true)
        )
    }

    /** Later tests run no work in this test's application. */
    @After
    fun stopWorkManager() = WorkManagerImpl.setDelegate(null)

    /** Starts ConnectionService with each intent the app sent it since the last call, in order. */
    fun deliverToService(): ConnectionService? {
        val application = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            // nextStartedService removes each intent as it returns it, so every start is delivered
            // once; null ends the loop.
            val intent = application.nextStartedService ?: break
            // Starts of other services are consumed but not delivered.
            if (intent.component?.className != ConnectionService::class.java.name) continue
            // Only the first intent is used for buildService and create; every intent, that one
            // included, then goes through startCommand.
            val controller = service ?: Robolectric.buildService(ConnectionService::class.java, intent).create().also { service = it }
            controller.withIntent(intent).startCommand(0, ++starts)
            // Recorded only after startCommand returns, so waitForService sees an action only once
            // the service has handled it.
            delivered += intent.action!!
        }
        // Null when no intent for ConnectionService has arrived yet in this test.
        return service?.get()
    }

    /** Delivers what the app sends the service until it was started with the action. */
    fun waitForService(action: String): ConnectionService {
        // Each check drains newly sent intents first, so starts sent after an earlier check are
        // picked up on a later one.
        waitFor("$action to the connection service") { deliverToService(); action in delivered }
        // Not null here, because an action reaches delivered only after a controller was built.
        return service!!.get()
    }

    /** Fires the service's fallback alarm (the alarm clock it keeps armed), as the system does. */
    fun fireFallback() {
        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java))
        // Takes the first scheduled alarm whose pending intent carries FALLBACK; first throws if
        // no such alarm is armed.
        val fallback = alarms.scheduledAlarms.first { shadowOf(it.operation).savedIntent.action == "FALLBACK" }
        // The saved intent goes through startService, so deliverToService picks it up like any
        // other start.
        RuntimeEnvironment.getApplication().startService(shadowOf(fallback.operation).savedIntent)
        deliverToService()
    }
}
