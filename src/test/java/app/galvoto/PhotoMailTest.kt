/*
 * Mails a photo through EmailFileService to a local GreenMail SMTP server. The SMTP host, port,
 * SSL flag and recipient are added to the server's generalSettings in the login's setup block. The
 * first test drives the menu, the gallery result and the photo screen, then runs the service by
 * hand and checks the recipient, subject, body and attachment. The second starts the service when
 * nothing listens on the port, brings the mail server up later and advances the main looper until
 * the mail arrives.
 */
package app.galvoto

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.AsyncTask
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.groupselection2.UserDetailFragment
import app.model2.AlarmResult
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.tapMenuItem
import ch.nornetor.data.utils.EmailFileService
import ch.nornetor.smartalarmv2.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import jakarta.mail.internet.MimeMultipart
import java.io.File
import java.net.ServerSocket
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A photo of the gallery, from the main screen's menu, mailed over SMTP to the mail server the site's settings name (a GreenMail server here). */
@RunWith(RobolectricTestRunner::class)
class PhotoMailTest : LoginTest() {

    /**
     * Port 0 with dynamicPort picks a free port. JUnit makes a new instance for each test, so each
     * test gets its own server, stopped by stopSmtp.
     */
    private val smtp = GreenMail(ServerSetup(0, "127.0.0.1", "smtp").dynamicPort()).apply { start() }

    @After
    fun stopSmtp() = smtp.stop()

    /**
     * Builds one setting entry in the shape generalSettings holds.
     */
    private fun setting(name: String, value: String) = JsonObject().apply {
        addProperty("DisplayName", name)
        addProperty("Value", value)
        addProperty("DefaultValue", "")
    }

    @Test
    fun aTechnicalPhotoIsMailedWithTheTypedDescriptionToTheSitesTechnicalAddress() {
        val photo = File(RuntimeEnvironment.getApplication().filesDir, "photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val main = startMainAsLoggedIn(fromLogin = true) {
            // Creates the array when the server state has none yet.
            val settings = server.state().getAsJsonArray("generalSettings") ?: JsonArray().also { server.state().add("generalSettings", it) }
            settings.add(setting("SmtpHost", "127.0.0.1"))
            settings.add(setting("SmtpPort", smtp.smtp.port.toString()))
            settings.add(setting("SmtpSsl", "false"))
            settings.add(setting("PhotoMailPending", "technical@tilleuls.example"))
            // A device with the kiosk app: the login puts the lock-screen wallpaper up and keeps the
            // flag that has the mail go to the site's server.
            shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.gears42.surelock" })
        }
        waitFor("the initial load") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is UserDetailFragment }
        // The main screen's menu: a technical photo, picked in the gallery.
        main.tapMenuItem(R.id.menu_photo_technical)
        // The app launches its picker for a result. The started intent carries the gallery intent
        // under EXTRA_INTENT, as a chooser does.
        val gallery = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, (gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT) as Intent?)?.action)
        // Hands the file back as if the user had picked it.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        waitFor("the photo screen") { main.findViewById<TextView>(R.id.title_text_view)?.isShown == true }
        assertEquals("Mail sending: technical", main.findViewById<TextView>(R.id.title_text_view).text.toString())
        main.findViewById<EditText>(R.id.description_edit_text).setText("The lift door is stuck")
        main.findViewById<View>(R.id.send_button).performClick()

        // The screen hands the mail to the service; Robolectric starts no service, so it runs here.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
        val intent = started.first { it.component!!.className == EmailFileService::class.java.name }
        // startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(EmailFileService::class.java, intent).create().startCommand(0, 1)
        waitFor("the mail on the SMTP server") { smtp.receivedMessages.size == 1 }

        val mail = smtp.receivedMessages.single()
        assertEquals("technical@tilleuls.example", mail.allRecipients.single().toString())
        // The subject is passed as the failure message, so a mismatch shows the actual value.
        assertTrue(mail.subject, mail.subject.startsWith("Technical photo "))
        val parts = mail.content as MimeMultipart
        assertTrue((parts.getBodyPart(0).content as String).contains("The lift door is stuck"))
        assertArrayEquals(photo.readBytes(), parts.getBodyPart(1).inputStream.readBytes())
        // The attachment is named after the date, title and sender, with the photo's extension.
        assertTrue(parts.getBodyPart(1).fileName, parts.getBodyPart(1).fileName.endsWith("_.jpg"))
        // The file name must not contain the path's files directory.
        assertTrue(parts.getBodyPart(1).fileName, !parts.getBodyPart(1).fileName.contains("files"))
    }

    @Test
    fun aMailTheServerDidNotTakeIsSentAgainLater() {
        // Finds a free port and releases it at once, so the first send finds no server there.
        val port = ServerSocket(0).use { it.localPort }
        val main = startMainAsLoggedIn(fromLogin = true) {
            val settings = server.state().getAsJsonArray("generalSettings") ?: JsonArray().also { server.state().add("generalSettings", it) }
            settings.add(setting("SmtpHost", "127.0.0.1"))
            settings.add(setting("SmtpPort", port.toString()))
            settings.add(setting("SmtpSsl", "false"))
            settings.add(setting("PhotoMailPending", "technical@tilleuls.example"))
            // As above, the kiosk app has the mail go to the site's server.
            shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.gears42.surelock" })
        }
        waitFor("the initial load") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is UserDetailFragment }
        val photo = File(RuntimeEnvironment.getApplication().filesDir, "photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Starts the send directly, without the photo screen.
        EmailFileService.startSend(main, photo.path, "Technical photo", "Anna Keller", "", "The lift door is stuck", AlarmResult.Pending(), null)
        val intent = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
            .first { it.component!!.className == EmailFileService::class.java.name }
        Robolectric.buildService(EmailFileService::class.java, intent).create().startCommand(0, 1)
        // The mail server comes up only once the first attempt has found none.
        val late = GreenMail(ServerSetup(port, "127.0.0.1", "smtp"))
        // Starts the late server off the test thread, so the wait below can keep advancing the
        // looper.
        AsyncTask.SERIAL_EXECUTOR.execute { late.start() }
        try {
            waitFor("the mail sent again") {
                // Each check advances the main looper's clock by 30 seconds, so a delayed retry
                // runs without any real waiting.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
                late.receivedMessages.size == 1
            }
            assertEquals("technical@tilleuls.example", late.receivedMessages.single().allRecipients.single().toString())
        } finally {
            // Stops the late server in finally, so the port is freed even when the wait fails.
            late.stop()
        }
    }
}
