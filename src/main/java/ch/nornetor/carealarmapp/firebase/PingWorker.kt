/*
 * Asks the system for a Wi-Fi or cellular network with internet capability, chosen by the "isWifi"
 * input. It pings the server over that network and sends ConnectionService an action naming the
 * transport and the outcome. doWork blocks on a latch until the network callback or a 30-second
 * timer releases it. After a cellular success, the callback stays registered in the companion and
 * ApiClient is bound to that network. After a Wi-Fi success, that stored callback is dropped and
 * ApiClient's network is cleared.
 */
package ch.nornetor.carealarmapp.firebase

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.logging.AppLogger
import app.network.ApiClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.repository2.NetworkInfoProvider
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CountDownLatch

class PingWorker(private val context: Context, params: WorkerParameters) : Worker(context, params), KoinComponent {
    private var isWifi = false
    private var pingSuccess = false
    /**
     * With a count of one, only the first countDown releases doWork, so a late timer or a repeated
     * callback has no further effect.
     */
    private val latch = CountDownLatch(1)

    override fun doWork(): Result {
        isWifi = inputData.getBoolean("isWifi", false)
        requestNetworkWithTimeout()
        // Blocks the worker thread, so every path in requestNetworkWithTimeout must count down the
        // latch.
        latch.await()
        val intent = Intent(context, ConnectionService::class.java)
        intent.action = buildStatusAction(pingSuccess)
        context.startService(intent)
        return if(pingSuccess) Result.success() else Result.failure()
    }

    @Suppress("DEPRECATION")
    private fun requestNetworkWithTimeout() {
        // Without a ConnectivityManager the latch is released at once, and doWork reports a failed
        // ping.
        val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: run {
            latch.countDown()
            return
        }

        val networkType = if (isWifi) NetworkCapabilities.TRANSPORT_WIFI else NetworkCapabilities.TRANSPORT_CELLULAR
        val request = NetworkRequest.Builder()
            .addTransportType(networkType)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        val timeoutTimer = Timer()

        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Cancelled first so the timeout can't unregister this callback once a network has
                // arrived.
                timeoutTimer.cancel()
                pingSuccess = pingNetwork(network)
                if(pingSuccess) {
                    val apiClient: ApiClient by inject()
                    if(isWifi) {
                        // Wi-Fi success releases the stored cellular callback and this one, then
                        // clears the network set in ApiClient.
                        unregisterCallback(connectivityManager)
                        connectivityManager.unregisterNetworkCallback(this)
                        apiClient.setNetwork(null)
                    } else {
                        // The identity check keeps a repeated call on the stored callback from
                        // unregistering itself. A callback from an earlier run is released, so at
                        // most one cellular request is stored.
                        if (activeNetworkCallback !== this) unregisterCallback(connectivityManager)
                        activeNetworkCallback = this
                        apiClient.setNetwork(network)
                    }
                } else {
                    // A failed ping releases the request, so the network isn't kept.
                    connectivityManager.unregisterNetworkCallback(this)
                }
                latch.countDown()
            }
        }

        // Give up when no matching network is provided within 30 seconds
        timeoutTimer.schedule(object : TimerTask() {
            override fun run() {
                AppLogger.instance.logConnectivity("Request of network failed.")
                connectivityManager.unregisterNetworkCallback(networkCallback)
                latch.countDown()
            }
        }, 30_000L)

        connectivityManager.requestNetwork(request, networkCallback)
    }

    private fun pingNetwork(network : Network) : Boolean {
        var success: Boolean
        val networkInfoProvider: NetworkInfoProvider by inject()
        try {
            val networkTypeResponse = networkInfoProvider.getNetworkType(network)
            // Only the exact reply "Pong" counts as success.
            success = networkTypeResponse == "Pong"
        } catch (e: Exception) {
            // Any exception is logged and treated as a failed ping, not passed on to WorkManager.
            AppLogger.instance.logConnectivity("There was an error pinging the server : ${e.localizedMessage}")
            success = false
        }
        return success
    }

    private fun unregisterCallback(connectivityManager: ConnectivityManager) {
        activeNetworkCallback?.let {
            connectivityManager.unregisterNetworkCallback(it)
            activeNetworkCallback = null
        }
    }

    private fun buildStatusAction(isSuccess: Boolean) : String {
        return if(isSuccess) {
            // For example, a successful ping with isWifi true gives "PING_WIFI_SUCCESS".
            if(isWifi) "PING_WIFI_SUCCESS" else "PING_CELL_SUCCESS"
        } else {
            if(isWifi) "PING_WIFI_FAILED" else "PING_CELL_FAILED"
        }
    }

    companion object {
        /**
         * Kept in the companion so a later PingWorker instance in the same process can find and
         * unregister the cellular callback.
         */
        private var activeNetworkCallback: ConnectivityManager.NetworkCallback? = null
    }
}
