package app.network

import android.net.Network
import okhttp3.Dns as r_2
import java.net.InetAddress

class NetworkDns : r_2 {

    private var network: Network? = null

    fun setNetwork(network: Network?) {
        this.network = network
    }

    override fun lookup(hostname: String): List<InetAddress> {
        return network?.getAllByName(hostname)?.toList()
            ?: r_2.SYSTEM.lookup(hostname)
    }
}
