/*
 * Returns, as a network's type, the string that ApiClient.pingHost gives for that network.
 */
package app.repository

import android.net.Network
import app.api.UtilService
import app.logging.AppLogger
import app.network.ApiClient
import app.repository2.NetworkInfoProvider

class NetworkPingRepository(private val networkInstance: ApiClient) : NetworkInfoProvider {

    private val pingService: UtilService = networkInstance.retrofit.create(UtilService::class.java)

    override fun getNetworkType(network: Network): String {
        // A null result or any Throwable from the ping becomes an empty string; the failure is
        // logged without the exception itself.
        return try {
            networkInstance.pingHost(network) ?: ""
        } catch (th: Throwable) {
            AppLogger.instance.logConnectivity("Ping on network failed... ")
            ""
        }
    }
}
