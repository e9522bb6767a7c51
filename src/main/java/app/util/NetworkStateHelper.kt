/*
 * Turns the active network's transports into a short text for the connectivity log.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Describes the device's connection for the connectivity log. */
object NetworkStateHelper {

    /** The transports of the active network ("wifi", "cellular", ...), or "no network". */
    fun describeConnection(context: Context): String {
        // A missing service, no active network or no capabilities all give "no network".
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val capabilities = connectivityManager?.let { it.getNetworkCapabilities(it.activeNetwork) } ?: return "no network"
        val transports = listOf(
            NetworkCapabilities.TRANSPORT_WIFI to "wifi",
            NetworkCapabilities.TRANSPORT_CELLULAR to "cellular",
            NetworkCapabilities.TRANSPORT_ETHERNET to "ethernet"
        ).filter { capabilities.hasTransport(it.first) }.map { it.second }
        // Several matches are joined with +, so Wi-Fi with cellular gives "wifi+cellular"; a
        // network with none of the three gives "other network".
        return if (transports.isEmpty()) "other network" else transports.joinToString("+")
    }
}
