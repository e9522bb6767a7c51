/*
 * Resolves host names through the bound Android Network when one is set, and otherwise through
 * OkHttp's system resolver.
 */
package app.network

import android.net.Network
import okhttp3.Dns
import java.net.InetAddress

class NetworkDns : Dns {

    private var network: Network? = null

    fun setNetwork(network: Network?) {
        this.network = network
    }

    override fun lookup(hostname: String): List<InetAddress> {
        return network?.getAllByName(hostname)?.toList()
            ?: Dns.SYSTEM.lookup(hostname)
    }
}
