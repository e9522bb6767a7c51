/*
 * Contract for one kind of SSLSocket: recognise it, report whether its provider is available,
 * configure it with the wanted protocols, and read back the selected protocol.
 */
package ssl.socket

import okhttp3.Protocol
import javax.net.ssl.SSLSocket

interface SocketAdapter {
    fun matches(sslSocket: SSLSocket): Boolean
    fun getSelectedProtocol(sslSocket: SSLSocket): String?

    fun isSupported(): Boolean

    fun configureSocket(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>)
}
