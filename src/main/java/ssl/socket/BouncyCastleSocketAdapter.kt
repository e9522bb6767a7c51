/*
 * Adapter for BouncyCastle JSSE sockets. configureSocket writes the ALPN protocol names into the
 * socket's parameters, and getSelectedProtocol reads back the negotiated one. The companion
 * factory lets a LazySocketAdapter build an instance only when BouncyCastle is supported and the
 * socket is a BCSSLSocket.
 */
package ssl.socket

import okhttp3.Protocol
import org.bouncycastle.jsse.BCSSLSocket
import javax.net.ssl.SSLSocket
import okhttp3.internal.platform.BouncyCastlePlatform
import okhttp3.internal.platform.Platform

class BouncyCastleSocketAdapter : SocketAdapter {

    override fun matches(sslSocket: SSLSocket) = sslSocket is BCSSLSocket

    /**
     * The cast assumes a BCSSLSocket; a null or empty negotiated protocol is reported as null.
     */
    override fun getSelectedProtocol(sslSocket: SSLSocket): String? =
        (sslSocket as BCSSLSocket).applicationProtocol.takeUnless { it.isNullOrEmpty() }

    override fun isSupported() = BouncyCastlePlatform.isSupported()

    override fun configureSocket(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        if (matches(sslSocket)) {
            (sslSocket as BCSSLSocket).apply {
                // The parameters are read, changed and assigned back through the setter rather
                // than only mutated in place.
                parameters = parameters.apply {
                    applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()
                }
            }
        }
    }

    companion object {
        private val factory = object : LazySocketAdapter.SocketAdapterFactory {
            override fun matches(sslSocket: SSLSocket) =
                BouncyCastlePlatform.isSupported() && sslSocket is BCSSLSocket

            override fun create(sslSocket: SSLSocket) =
                BouncyCastleSocketAdapter()
        }

        fun getFactory() = factory
    }
}
