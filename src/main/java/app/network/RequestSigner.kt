/*
 * Builds HMAC-SHA256 Authorization values of the form amx id:signature:uuid:timestamp.
 * buildAuthorization derives a 32-character key from the password, then computeSignature signs the
 * concatenated request fields with it.
 */
package app.network

import android.util.Base64
import java.net.URI
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.text.Charsets.UTF_8

object RequestSigner {
    fun buildAuthorization(userId: Int, userPass: String, requestHttpMethod: String, uri: String, useShortURI: Boolean, body: ByteArray): String {
        if(userId != -1 && userPass.isNotEmpty()) {
            val codeKey = deriveKey(userPass)
            val timestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
            val uuid = UUID.randomUUID().toString()
            val codeHash = computeSignature(userId.toString(), codeKey, requestHttpMethod, body, uri, useShortURI, timestamp, uuid)
            return "amx $userId:$codeHash:$uuid:$timestamp"
        }
        // An id of -1 or an empty password yields an empty string, which ApiClient still sends as
        // the header value.
        return ""
    }

    fun deriveKey(originalPass: String?): String {
        if (originalPass == null || originalPass.isEmpty()) {
            return ""
        }

        val sb = StringBuilder()
        // Repeats the password until it reaches at least 32 characters, then truncates. For
        // example, "abc" appended 11 times gives 33 characters, which is cut to 32.
        while (sb.length < 32) {
            sb.append(originalPass)
        }
        // string with 32 repeating passes
        val pass = sb.toString()

        return pass.substring(0, 32)
    }

    fun computeSignature(userId: String, codeKey: String, requestHttpMethod: String, content: ByteArray, uri: String, useShortURI: Boolean, timestamp: Long, uuid: String): String{
        val requestUri = if (useShortURI) (uri.substringAfter("//" + URI(uri).rawAuthority)) else uri
        var message = ""
        // A Base64 MD5 of the body is appended only for methods other than GET and DELETE that
        // have a non-empty body.
        if (requestHttpMethod != "GET" &&
                requestHttpMethod != "DELETE" &&
                content.size != 0) {
            val bytesMd5 = MessageDigest.getInstance("MD5").digest(content)
            val md5 = Base64.encodeToString(bytesMd5, Base64.NO_WRAP)
            message = "$userId$requestHttpMethod$requestUri$timestamp$uuid$md5"
        } else {
            message = "$userId$requestHttpMethod$requestUri$timestamp$uuid"
        }

        val codeKeyBytes = codeKey.toByteArray(UTF_8)
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(codeKeyBytes, "HmacSHA256"))
        val bytesHmac = mac.doFinal(message.toByteArray(UTF_8))
        return Base64.encodeToString(bytesHmac, Base64.NO_WRAP)
    }
}
