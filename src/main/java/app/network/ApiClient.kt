package app.network

import android.net.Network
import app.api.UtilService
import app.logging.AppLogger
import app.logging.DateTypeAdapter
import app.repository2.PreferenceStore
import gj.s_2
import mh.a0_2
import mh.c0_2
import mh.e0_2
import mh.x_2
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class ApiClient(private val preferencesRepository: PreferenceStore) {

    companion object {
        private lateinit var okHttpClient: a0_2
    }

    private val cookieJar = NetworkSocketFactory()
    private val dnsResolver = NetworkDns()

    val retrofit: s_2

    val okHttpClient: a0_2
        get() = Companion.okHttpClient

    private fun buildOkHttpClient(): a0_2 {

        val logInterceptor = x_2 { chain ->
            interceptRequest(chain)
        }

        val logger = zh.a_2 { message -> logMessage(message) }
        logger.d(zh.a_2.a_3.BASIC)

        val builder = a0_2
            .a_2()
            .c(20000, TimeUnit.MILLISECONDS)
            .M(20000, TimeUnit.MILLISECONDS)
            .J(30000, TimeUnit.MILLISECONDS)
            .K(cookieJar)
            .a(logInterceptor)
            .a(logger)
            .d(dnsResolver)
            .b()
        return builder
    }

    private fun readRequestBody(request: c0_2): ByteArray {
        if (request.a() == null) return ByteArray(0)
        return try {
            val copy = request.h().b()
            val buffer = ai.e_2()
            copy.a()?.g(buffer)
            buffer.G0()
        } catch (e: IOException) {
            ByteArray(0)
        }
    }

    private fun logMessage(message: String) {
        AppLogger.logRest(message)
    }

    private fun interceptRequest(chain: x_2.a_2): e0_2 {
        val request = chain.d()
        var url = request.j()

        // Replace the placeholder host with the configured server host and port
        if(url.i().equals("www.temp.com")) {

            var overrideHost = preferencesRepository.city

            var overridePort = preferencesRepository.lastSyncVersion

            try {
                url = request.j().k().g(if (overrideHost != null && overrideHost.isNotEmpty()) overrideHost else "www.temp.com").m(overridePort).c()
            } catch (ex: IllegalArgumentException) {
                AppLogger.logConnectivity("Host or port is incorrect $overrideHost:$overridePort")
            }
        }

        val host = preferencesRepository.loginAttempts
        val pass = preferencesRepository.sessionId

        val authRequest = if(host != -1) {
            val authValue = RequestSigner.buildAuthorization(
                host,
                pass,
                request.g(),
                url.toString().lowercase(Locale.US),
                preferencesRepository.isPinSet,
                readRequestBody(request)
            )

            request.h().a("Authorization", authValue)

        } else {
            request.h()
        }
        return chain.f(
            authRequest
                .i(url)
                .b()
        )
    }

    @Throws(IOException::class)
    fun fetchUrl(uri: String, addDomain: Boolean): ByteArray {

        val url = if (addDomain) URL("https://${preferencesRepository.city}:${preferencesRepository.lastSyncVersion}" + uri) else URL(uri)

        val urlConnection = url.openConnection()
        urlConnection.connectTimeout = 20000
        urlConnection.readTimeout = 30000

        urlConnection.connect()

        val bytes = BufferedInputStream(urlConnection.getInputStream()).use {
            readAllBytes(it)
        }
        return bytes
    }

    @Throws(IOException::class)
    private fun readAllBytes(inputStream: InputStream): ByteArray {
        val stream = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var bytesRead = 0
        while (bytesRead != -1) {
            stream.write(buffer, 0, bytesRead)
            bytesRead = inputStream.read(buffer)
        }
        stream.flush()
        return stream.toByteArray()
    }

    @Throws(IOException::class)
    fun pingHost(network: Network): String? {
        val dns = NetworkDns().apply {
            setNetwork(network)
        }

        val okHttpClient = okHttpClient.E()
            .K(network.socketFactory)
            .d(dns)
            .b()

        val utilServiceClient: UtilService = s_2.b_2()
            .c("https://www.temp.com")
            .g(okHttpClient)
            .b(hj.a_2.f())
            .e()
            .b(UtilService::class.java)

        return utilServiceClient.pingUtil().e().a()
    }

    fun setNetwork(network: Network) {
        cookieJar.also {
            it.setFactory(network)
        }
        dnsResolver.also {
            it.setNetwork(network)
        }
    }

    init {
        Companion.okHttpClient = buildOkHttpClient()
        retrofit = s_2.b_2()
            .c("https://www.temp.com")
            .g(okHttpClient)
            .b(hj.a_2.g(sc.g_2().d(Date::class.java, DateTypeAdapter()).b()))
            .a(ResponseCallAdapterFactory())
            .e()
    }
}
