/*
 * Hands out plain sockets through a swappable factory. setFactory stores the socket factory of a
 * given Network, and every createSocket overload forwards to it. While no factory is stored, the
 * overloads fall back to SocketFactory.getDefault(). Passing null reverts to the default for
 * sockets created afterwards.
 */
package app.network

import android.net.Network
import java.net.InetAddress
import java.net.Socket
import javax.net.SocketFactory

class NetworkSocketFactory : SocketFactory() {
    /**
     * Stays null until setFactory receives a non-null network.
     */
    private var factory: SocketFactory? = null

    // Sockets are created through the network's factory, or the default one when no network is set.
    fun setFactory(network: Network?) {
        factory = network?.socketFactory
    }

    /**
     * Each overload rechecks the field, so a setFactory call affects only sockets created after
     * it.
     */
    override fun createSocket(): Socket = if (factory != null) factory!!.createSocket() else getDefault().createSocket()

    override fun createSocket(s: String, i: Int): Socket = if (factory != null) factory!!.createSocket(s, i) else getDefault().createSocket(s, i)

    override fun createSocket(
        s: String, i: Int, inetAddress: InetAddress, i1: Int
    ): Socket = if (factory != null) factory!!.createSocket(s, i, inetAddress, i1) else getDefault().createSocket(s, i, inetAddress, i1)

    override fun createSocket(inetAddress: InetAddress, i: Int): Socket = if (factory != null) factory!!.createSocket(inetAddress, i) else getDefault().createSocket(inetAddress, i)

    override fun createSocket(
        inetAddress: InetAddress, i: Int, inetAddress1: InetAddress, i1: Int
    ): Socket = if (factory != null) factory!!.createSocket(inetAddress, i, inetAddress1, i1) else getDefault().createSocket(inetAddress, i, inetAddress1, i1)
}
