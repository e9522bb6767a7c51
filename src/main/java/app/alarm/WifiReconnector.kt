package app.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import androidx.work.BackoffPolicy
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.logging.AppLogger
import ch.nornetor.carealarmapp.firebase.PingWorker
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class WifiReconnector(private val context: Context) {

    private val connectivityManager: ConnectivityManager? =
        context
            .applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    private val running = AtomicBoolean(false)

    private var wifiCheckReceiver: WifiCheckReceiver? = null

    private var listener: BindingListener? = null

    /**
     * Fired by the "WIFI_CHECK" alarm broadcast to retry the move back to WiFi.
     */
    private inner class WifiCheckReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            switchToWifi()
        }
    }

    /**
     * Resets every piece of reconnection state and clears the running flag, so the next reconnect
     * call can start a fresh cycle.
     */
    private fun endReconnection() {
        AppLogger.instance.logConnectivity("End of reconnection process.")
        wifiCheckReceiver?.let {
            context.unregisterReceiver(it)
            wifiCheckReceiver = null
        }
        listener?.let {
            it.abandonBinding()
            listener = null
        }
        running.set(false)
    }

    private fun isOnWifi(): Boolean {
        val activeNetwork = connectivityManager?.activeNetworkInfo
        // Only an active, connected WiFi network counts; a WiFi network that is merely known does
        // not.
        return activeNetwork?.isConnected == true && activeNetwork.type == ConnectivityManager.TYPE_WIFI
    }

    private fun hasSimReady(): Boolean {
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        return telephonyManager != null && telephonyManager.simState == TelephonyManager.SIM_STATE_READY
    }

    interface BindingListener {
        fun unbindNetwork()
        fun abandonBinding()
    }

    /**
     * WiFi is pinged again if any WiFi network exists among all networks, even when it is not the
     * active one. If none exists, the check is scheduled again in 30 s.
     */
    private fun switchToWifi() {
        connectivityManager?.let { connectivityManager ->
            val networks = connectivityManager.allNetworks
            networks.forEach { network ->
                val networkInfo = connectivityManager.getNetworkInfo(network)
                if (networkInfo?.type == ConnectivityManager.TYPE_WIFI) {
                    enqueuePingWorker(true)
                    return
                }
            }
        }
        AppLogger.instance.logConnectivity("Can't find WiFi network to go back.")
        scheduleWifiCheck()
    }

    private fun reassociateWifi() {
        val wifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        wifiManager?.also {
            it.reassociate()
        }
    }

    private fun scheduleWifiCheck() {
        val intent = Intent("WIFI_CHECK")
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent, so rescheduling
        // replaces the pending check instead of stacking alarms.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            123123,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT.or(PendingIntent.FLAG_IMMUTABLE)
        )
        val alarmManager =
            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        alarmManager?.also {
            // setAlarmClock fires even in Doze, and the check runs 30 000 ms from now.
            it.setAlarmClock(
                AlarmManager.AlarmClockInfo(System.currentTimeMillis() + 30000, pendingIntent),
                pendingIntent
            )
        }
    }

    private fun enqueuePingWorker(isWifi: Boolean) {
        val builder = OneTimeWorkRequest.Builder(PingWorker::class.java)
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                10000L,
                TimeUnit.MILLISECONDS
            )
            .setInputData(Data.Builder().putBoolean("isWifi", isWifi).build())

        // KEEP ignores a new request while a "PingWorker" is still pending or running, so only
        // one ping runs at a time. Retries back off linearly, starting at 10 s.
        WorkManager.getInstance()
            .beginUniqueWork("PingWorker", ExistingWorkPolicy.KEEP, builder.build())
            .enqueue()
    }

    private fun startReconnection() {
        if (isOnWifi()) {
            // A WiFi reassociation is requested only for this one device model before trying
            // cellular.
            if (Build.MODEL == "SM-G390F") {
                AppLogger.instance.logConnectivity("Ask to reassociate WiFi AP")
                reassociateWifi()
            }
            // Cellular can only be tried with a ready SIM; without one, the process ends at once.
            if (hasSimReady()) {
                AppLogger.instance.logConnectivity("Try to move network on cellular data")
                enqueuePingWorker(false)
            } else {
                AppLogger.instance.logConnectivity("No SIM ready for cellular data.")
                endReconnection()
            }
        } else {
            val message = "Not on WiFi. No need to start reconnection process."
            AppLogger.instance.logConnectivity(message)
            endReconnection()
        }
    }

    private fun registerWifiCheck() {
        // The receiver is registered only once per cycle; endReconnection unregisters it and sets
        // it back to null.
        if (wifiCheckReceiver == null) {
            wifiCheckReceiver = WifiCheckReceiver()
            val intentFilter = IntentFilter("WIFI_CHECK")
            context.registerReceiver(wifiCheckReceiver, intentFilter)
            scheduleWifiCheck()
        }
    }

    fun onCellularPingFailed() {
        AppLogger.instance.logConnectivity("Ping failed on cellular network ")
        endReconnection()
    }

    /**
     * Traffic stays on cellular, and WiFi checks begin until a WiFi ping succeeds.
     */
    fun onCellularPingSucceeded() {
        AppLogger.instance.logConnectivity("Ping success on cellular network. Binding traffic on cellular.")
        listener?.let {
            it.unbindNetwork()
            listener = null
        }
        registerWifiCheck()
    }

    fun onWifiPingFailed() {
        AppLogger.instance.logConnectivity("Ping failed on WiFi. Keep 3G connection.")
        scheduleWifiCheck()
    }

    fun onWifiPingSucceeded() {
        AppLogger.instance.logConnectivity("Ping success on WiFi network. Stop binding network on cellular.")
        // Heartbeat broadcasts are sent after going back to WiFi, before state is cleared.
        context.sendBroadcast(Intent("com.google.android.intent.action.GTALK_HEARTBEAT"))
        context.sendBroadcast(Intent("com.google.android.intent.action.MCS_HEARTBEAT"))

        endReconnection()
    }

    fun reconnect() {
        // If a cycle is already running, the call is ignored.
        if (running.compareAndSet(false, true)) { // start only when no reconnection is running
            startReconnection()
        }
    }
}
