package app.network

import android.net.Network
import app.api.UtilService
import app.logging.AppLogger
import app.logging.DateTypeAdapter
import app.repository2.PreferenceStore
import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer
import retrofit2.converter.gson.GsonConverterFactory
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
        private lateinit var okHttpClient: OkHttpClient
    }

    private val cookieJar = NetworkSocketFactory()
    private val dnsResolver = NetworkDns()

    val retrofit: Retrofit

    val okHttpClient: OkHttpClient
        get() = Companion.okHttpClient

    private fun buildOkHttpClient(): OkHttpClient {

        val logInterceptor = Interceptor { chain ->
            interceptRequest(chain)
        }

        val logger = HttpLoggingInterceptor { message -> logMessage(message) }
        logger.setLevel(HttpLoggingInterceptor.Level.BASIC)

        // Connects and writes time out after 20 s and reads after 30 s. The signing interceptor is
        // added first, so the logger records the rewritten, signed request.
        val builder = OkHttpClient
            .Builder()
            .connectTimeout(20000, TimeUnit.MILLISECONDS)
            .writeTimeout(20000, TimeUnit.MILLISECONDS)
            .readTimeout(30000, TimeUnit.MILLISECONDS)
            .socketFactory(cookieJar)
            .addInterceptor(logInterceptor)
            .addInterceptor(logger)
            .dns(dnsResolver)
            .build()
        return builder
    }

    private fun readRequestBody(request: Request): ByteArray {
        // Returns an empty array for bodiless requests or when writing the body fails, and the
        // signature then carries no body hash.
        if (request.body == null) return ByteArray(0)
        return try {
            val copy = request.newBuilder().build()
            val buffer = Buffer()
            copy.body?.writeTo(buffer)
            buffer.readByteArray()
        } catch (e: IOException) {
            ByteArray(0)
        }
    }

    private fun logMessage(message: String) {
        AppLogger.logRest(message)
    }

    private fun interceptRequest(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var url = request.url

        // Replace the placeholder host with the configured server host and port
        if(url.host.equals("www.temp.com")) {

            // The city value serves as the host and lastSyncVersion as the port. An empty host
            // keeps the placeholder but still takes the port.
            var overrideHost = preferencesRepository.city

            var overridePort = preferencesRepository.lastSyncVersion

            try {
                url = request.url.newBuilder().host(if (overrideHost != null && overrideHost.isNotEmpty()) overrideHost else "www.temp.com").port(overridePort).build()
            } catch (ex: IllegalArgumentException) {
                AppLogger.logConnectivity("Host or port is incorrect $overrideHost:$overridePort")
            }
        }

        val host = preferencesRepository.loginAttempts
        val pass = preferencesRepository.sessionId

        // A loginAttempts value of -1 skips signing. Otherwise the rewritten URL, lowercased with
        // Locale.US, is signed, so the signature covers the real host and port.
        val authRequest = if(host != -1) {
            val authValue = RequestSigner.buildAuthorization(
                host,
                pass,
                request.method,
                url.toString().lowercase(Locale.US),
                preferencesRepository.isPinSet,
                readRequestBody(request)
            )

            request.newBuilder().addHeader("Authorization", authValue)

        } else {
            request.newBuilder()
        }
        return chain.proceed(
            authRequest
                .url(url)
                .build()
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
        // The first pass writes zero bytes, and each later pass writes the chunk read before it.
        // The loop ends when read returns -1.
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

        // Shares the base client's interceptors and timeouts but sends through the given network's
        // sockets and DNS.
        val okHttpClient = okHttpClient.newBuilder()
            .socketFactory(network.socketFactory)
            .dns(dns)
            .build()

        val utilServiceClient: UtilService = Retrofit.Builder()
            .baseUrl("https://www.temp.com")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(UtilService::class.java)

        // Runs synchronously on the calling thread, and body is null for unsuccessful or empty
        // responses.
        return utilServiceClient.pingUtil().execute().body()
    }

    /**
     * Passing null clears the DNS binding, so lookups use the system resolver.
     */
    fun setNetwork(network: Network?) {
        cookieJar.also {
            it.setFactory(network)
        }
        dnsResolver.also {
            it.setNetwork(network)
        }
    }

    init {
        Companion.okHttpClient = buildOkHttpClient()
        retrofit = Retrofit.Builder()
            .baseUrl("https://www.temp.com")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().registerTypeAdapter(Date::class.java, DateTypeAdapter()).create()))
            .addCallAdapterFactory(ResponseCallAdapterFactory())
            .build()
    }
}
