/*
 * Produces TLS sockets from an SSLContext initialised with a TrustAllManager, so certificate
 * checks run through that delegating manager. Each SSLSocketFactory method forwards to the
 * context's socket factory. The layered createSocket overload can instead open the underlying
 * connection through a Network's socket factory and then wrap it in TLS.
 */
package app.network

import android.net.Network
import java.net.InetAddress
import java.net.Socket
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager

class TrustAllSocketFactory : SSLSocketFactory() {
    private var factory: SSLSocketFactory? = null
    private var network: Network? = null

    init {
        // If getInstance or init throws, the error is only printed and factory stays null, so
        // later calls fail with NullPointerException at their !!.
        try {
            val sc = SSLContext.getInstance("TLS")
            // Null key managers offer no client certificate, and a null SecureRandom lets the
            // context use its default source.
            sc.init(null, arrayOf<TrustManager>(TrustAllManager()), null)
            factory = sc.socketFactory
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        }
    }

    override fun createSocket(): Socket = factory!!.createSocket()

    override fun createSocket(host: String, port: Int): Socket = factory!!.createSocket(host, port)

    override fun createSocket(
        host: String,
        port: Int,
        localHost: InetAddress,
        localPort: Int
    ): Socket = factory!!.createSocket(host, port, localHost, localPort)

    override fun createSocket(host: InetAddress, port: Int): Socket = factory!!.createSocket(host, port)

    override fun createSocket(
        address: InetAddress,
        port: Int,
        localAddress: InetAddress,
        localPort: Int
    ): Socket = factory!!.createSocket(address, port, localAddress, localPort)

    // With a network set, the given socket is replaced by one bound to that network.
    override fun createSocket(socket: Socket, host: String, port: Int, autoClose: Boolean): Socket =
        if (network != null) {
            // Opens a fresh connection to host and port on that network; the socket passed in is
            // neither used nor closed here.
            val s = network!!.socketFactory.createSocket(host, port)
            // Here autoClose governs whether s is closed when the TLS socket closes.
            factory!!.createSocket(s, host, port, autoClose)
        } else {
            factory!!.createSocket(socket, host, port, autoClose)
        }


    /**
     * Cipher suite lists come from the context's factory, not from any network.
     */
    override fun getDefaultCipherSuites(): Array<String> {
        return factory!!.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return factory!!.supportedCipherSuites
    }
}
