/*
 * Adapter for Conscrypt sockets that enables session tickets and sets the ALPN protocol names,
 * then reads the negotiated protocol afterwards. Each method first checks Conscrypt.isConscrypt,
 * so other sockets are left untouched and yield a null protocol. The companion factory supplies
 * instances to a LazySocketAdapter.
 */
package ssl.socket

import okhttp3.Protocol
import org.conscrypt.Conscrypt
import javax.net.ssl.SSLSocket
import okhttp3.internal.platform.ConscryptPlatform
import okhttp3.internal.platform.Platform

class ConscryptSocketAdapter : SocketAdapter {

    override fun matches(sslSocket: SSLSocket): Boolean = Conscrypt.isConscrypt(sslSocket)

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        if (matches(sslSocket)) {
            return Conscrypt.getApplicationProtocol(sslSocket)
        }

        return null
    }

    override fun isSupported(): Boolean {
        return ConscryptPlatform.isSupported()
    }

    override fun configureSocket(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        if (matches(sslSocket)) {
            Conscrypt.setUseSessionTickets(sslSocket, true)
            Conscrypt.setApplicationProtocols(
                sslSocket, Platform.alpnProtocolNames(protocols).toTypedArray()
            )
        }
    }

    companion object {
        private val factory: LazySocketAdapter.SocketAdapterFactory = object :
            LazySocketAdapter.SocketAdapterFactory {

            // The && short-circuits, so isConscrypt is called only after ConscryptPlatform reports
            // support.
            override fun matches(sslSocket: SSLSocket): Boolean  {
                return ConscryptPlatform.isSupported() && Conscrypt.isConscrypt(sslSocket)
            }

            override fun create(sslSocket: SSLSocket): SocketAdapter {
                return ConscryptSocketAdapter()
            }
        }

        fun getFactory() = factory
    }
}
