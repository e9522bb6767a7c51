/*
 * Starts the app against a local server and leaves a record of the first screen, a PNG screenshot
 * and the visible texts, in target/start. The port, seed and sites file come from system
 * properties, each with a default. The sites file is copied into the external documents folder
 * before the launcher activity starts, so the app finds it on its first read. The screen is
 * captured once a site address is shown.
 */
package ch.nornetor.carealarmapp

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.view.View
import android.widget.TextView
import ch.nornetor.smartalarmv2.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): starts the server stand-in on this machine (port start.port, seed
 * start.seed), puts the given sites.json (start.sites) where the app reads it, starts the launcher
 * activity, waits for the site screen to show a site, then leaves a screenshot and the visible
 * texts in target/start/. Run only on demand: -Dtest=ProgramStart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStart : AppTest() {

    @Test
    fun start() {
        startStandIn(
            (System.getProperty("start.port") ?: "8443").toInt(),
            System.getProperty("start.seed") ?: "src/test/resources/stand-in/seed.json"
        )
        val sites = File(System.getProperty("start.sites") ?: "src/test/resources/start/sites.json")
        // The folder sits under Robolectric's external storage directory, in its documents
        // subfolder.
        val folder = File(Environment.getExternalStorageDirectory(), "${Environment.DIRECTORY_DOCUMENTS}/Northwind")
        folder.mkdirs()
        // overwrite replaces a sites.json left by an earlier run, which copyTo would otherwise
        // refuse with an exception.
        sites.copyTo(File(folder, "sites.json"), overwrite = true)

        val activity = startApp().get()
        // The address text view may not exist yet, so the safe calls keep the wait polling instead
        // of throwing.
        waitFor("a site on the site screen") {
            activity.findViewById<TextView>(R.id.siteAddressText)?.text?.isNotEmpty() == true
        }

        val screen = activity.window.decorView
        // The bitmap takes the decor view's laid-out size, 720 by 1280 pixels at xhdpi for 360dp
        // by 640dp.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val out = File("target/start").apply { mkdirs() }
        // Quality 100 is passed as required, though PNG compression is lossless and ignores it.
        File(out, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The texts are written one per line, with a trailing newline after the last.
        File(out, "screen.txt").writeText(visibleTexts(screen as View).joinToString("\n", postfix = "\n"))
        println("Start: screenshot in target/start/screen.png, visible texts in target/start/screen.txt")
    }
}
