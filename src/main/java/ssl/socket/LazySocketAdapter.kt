/*
 * Defers to a single delegate that its factory builds for the first socket the factory matches.
 * Until then configureSocket does nothing and getSelectedProtocol returns null.
 */
package ssl.socket

import okhttp3.Protocol
import javax.net.ssl.SSLSocket

class LazySocketAdapter(
    private val socketAdapterFactory: SocketAdapterFactory
) : SocketAdapter {

    private var delegate: SocketAdapter? = null

    /**
     * Synchronized so concurrent first calls create only one delegate. Once set, the delegate is
     * reused for every later socket without asking the factory again.
     */
    @Synchronized
    private fun getDelegate(sslSocket: SSLSocket): SocketAdapter? {
        if (this.delegate == null && socketAdapterFactory.matches(sslSocket)) {
            delegate = socketAdapterFactory.create(sslSocket)
        }
        return delegate
    }

    override fun matches(sslSocket: SSLSocket) = socketAdapterFactory.matches(sslSocket)

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return getDelegate(sslSocket)?.getSelectedProtocol(sslSocket)
    }

    /**
     * Always true, since support is decided per socket by the factory's matches.
     */
    override fun isSupported() = true

    override fun configureSocket(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        getDelegate(sslSocket)?.configureSocket(sslSocket, hostname, protocols)
    }

    interface SocketAdapterFactory {
        fun matches(sslSocket: SSLSocket): Boolean
        fun create(sslSocket: SSLSocket): SocketAdapter
    }
}
