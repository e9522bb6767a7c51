/*
 * Wraps the platform's default X509 trust manager and forwards client checks, server checks and
 * issuer queries to it unchanged. A rejected chain therefore surfaces as the delegate's
 * CertificateException.
 */
package app.network

import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

// Validates certificate chains against the platform's default trust store.
class TrustAllManager : X509TrustManager {
    private val delegate: X509TrustManager =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
            // A null KeyStore makes the factory load the system default trust store.
            init(null as KeyStore?)
            // first() throws NoSuchElementException during construction if no X509TrustManager is
            // offered.
            trustManagers.filterIsInstance<X509TrustManager>().first()
        }

    override fun checkClientTrusted(
        cert: Array<out X509Certificate>,
        authType: String
    ) {
        delegate.checkClientTrusted(cert, authType)
    }

    override fun checkServerTrusted(
        cert: Array<out X509Certificate>,
        authType: String
    ) {
        delegate.checkServerTrusted(cert, authType)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = delegate.acceptedIssuers

}
