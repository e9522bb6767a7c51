/*
 * Stand-in for the SMTP mail library that the app uses under the minified names j6.* and that no
 * registry here serves (it was not identified): the members the app calls, under the names it
 * calls them by, handing the mail on to Jakarta Mail (Eclipse Angus). d_2 builds and sends one
 * mail, e_2 is its result callback, f_2 an attachment and g_2 the body's content type.
 */
package j6

import jakarta.mail.Authenticator
import jakarta.mail.Message
import jakarta.mail.PasswordAuthentication
import jakarta.mail.Session
import jakarta.mail.Transport
import jakarta.mail.internet.InternetAddress
import jakarta.mail.internet.MimeBodyPart
import jakarta.mail.internet.MimeMessage
import jakarta.mail.internet.MimeMultipart
import java.io.File
import java.util.Properties

/** The content type of the mail's body. */
enum class g_2 { HTML }

/** A file to attach (its path) and the name the mail gives it. */
class f_2(val path: String, val name: String)

/** The result of a send: a() sent, b() the time-out in ms, c(error) failed. */
interface e_2 {
    fun a()
    fun b(): Long
    fun c(errorMessage: String)
}

/** Builds one mail (server, account, addresses, subject, body, attachments) and sends it (m()). */
class d_2 {
    private var host = ""
    private var user = ""
    private var password = ""
    private var port = "25"
    private var type = g_2.HTML
    private var from = ""
    private var recipients: List<String> = emptyList()
    private var subject = ""
    private var body = ""
    private var startTls = false
    private var callback: e_2? = null
    private val attachments = mutableListOf<f_2>()

    /** SMTP host. */
    fun r(host: String) = apply { this.host = host }
    /** Account user name; a blank one sends without authentication. */
    fun t(user: String) = apply { this.user = user }
    /** Account password. */
    fun s(password: String) = apply { this.password = password }
    /** SMTP port. */
    fun o(port: String) = apply { this.port = port }
    /** Content type of the body. */
    fun x(type: g_2) = apply { this.type = type }
    /** Sender address. */
    fun g(from: String) = apply { this.from = from }
    /** Recipient addresses. */
    fun w(recipients: List<String>) = apply { this.recipients = recipients }
    /** Subject. */
    fun v(subject: String) = apply { this.subject = subject }
    /** Body. */
    fun d(body: String) = apply { this.body = body }
    /** STARTTLS on or off. */
    fun l(startTls: Boolean) = apply { this.startTls = startTls }
    /** Result callback. */
    fun n(callback: e_2) = apply { this.callback = callback }
    /** Adds an attachment. */
    fun c(attachment: f_2) = apply { attachments += attachment }

    /** Sends the mail on the calling thread; the result goes to the callback. */
    fun m() {
        val timeout = (callback?.b() ?: 0L).toString()
        val properties = Properties().apply {
            put("mail.smtp.host", host)
            put("mail.smtp.port", port)
            put("mail.smtp.starttls.enable", startTls.toString())
            put("mail.smtp.auth", user.isNotBlank().toString())
            put("mail.smtp.connectiontimeout", timeout)
            put("mail.smtp.timeout", timeout)
            put("mail.smtp.writetimeout", timeout)
        }
        val account = if (user.isBlank()) null else object : Authenticator() {
            override fun getPasswordAuthentication() = PasswordAuthentication(user, password)
        }
        try {
            val message = MimeMessage(Session.getInstance(properties, account))
            message.setFrom(InternetAddress(from))
            message.setRecipients(Message.RecipientType.TO, recipients.map { InternetAddress(it) }.toTypedArray())
            message.subject = subject
            val content = MimeMultipart(MimeBodyPart().apply {
                setContent(body, if (type == g_2.HTML) "text/html; charset=utf-8" else "text/plain; charset=utf-8")
            })
            attachments.forEach { attachment ->
                content.addBodyPart(MimeBodyPart().apply {
                    attachFile(File(attachment.path))
                    fileName = attachment.name
                })
            }
            message.setContent(content)
            Transport.send(message)
            callback?.a()
        } catch (e: Exception) {
            callback?.c(e.message ?: e.toString())
        }
    }
}
