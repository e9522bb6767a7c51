/*
 * Opens the help tab under both editions and checks where the video list comes from. One source is
 * a JSON file written to the device's documents folder while the main screen is started, the other
 * the server's HelpVideos route. Both sources must give the same two French titles, so openHelp
 * asserts the list either way. Each test then tells the sources apart by the request log, and the
 * premium test also by the played link, which differs from the file's /offline one.
 */
package evrenia

import android.os.Environment
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import app.model2.Edition
import app.repository2.PreferenceStore
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The help tab follows the licence's edition that the main screen's poll stores: the premium (Max)
 * edition asks the server for the videos, any other reads the device's file. The stand-in refuses
 * the licence (App edition); the premium test stores the Max edition itself, as the poll stores it.
 */
@RunWith(RobolectricTestRunner::class)
class HelpVideosTest : LoginTest() {

    /** The help tab's list of videos in the user's language, once the poll's answer is stored. */
    private fun openHelp(premium: Boolean): Pair<MainActivity, () -> ListView> {
        val main = startMainAsLoggedIn {
            // French matches the Language of both entries written below, so both should be listed.
            it.locale = "fr"
            val folder = File(Environment.getExternalStorageDirectory(), "${Environment.DIRECTORY_DOCUMENTS}/ExampleVendor").apply { mkdirs() }
            File(folder, "help_videos.json").writeText(
                """[{"Name": "Taking an alarm", "Uri": "https://127.0.0.1/offline/take", "Language": "fr"},
                   {"Name": "Closing an alarm", "Uri": "https://127.0.0.1/offline/close", "Language": "fr"}]"""
            )
        }
        val store = GlobalContext.get().get<PreferenceStore>()
        // Waits until the poll has stored its edition, so the premium override below is not
        // replaced by a late first answer.
        waitFor("the licence poll's answer") { store.getStaffInfo() == Edition.AppEdition }
        // The poll stores again only on a change, and not within the test (two minutes on a paused clock).
        if (premium) store.setStaffInfo(Edition.MaxEdition)
        main.findViewById<View>(R.id.navigationHelp).performClick()
        // A lambda, because the list view exists only once the help tab's screen is shown.
        val list = { main.findViewById<ListView>(R.id.video_list) }
        waitFor("the videos in the user's language") { list()?.childCount == 2 }
        assertEquals(listOf("Taking an alarm", "Closing an alarm"), visibleTexts(list()))
        return main to list
    }

    @Test
    fun withThePremiumEditionTheHelpTabListsTheServersVideosAndPlaysTheChosenOne() {
        val (main, list) = openHelp(premium = true)
        assertTrue(server.requests().any { it.startsWith("GET Smart/HelpVideos 200") })

        // Index 1 is the second entry, so the player must load the server's link for closing an
        // alarm.
        list().getChildAt(1).performClick()
        waitFor("the player") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is HelpVideoPlayerFragment }
        val web = main.findViewById<WebView>(R.id.web_view)
        waitFor("the video's page") { shadowOf(web).lastLoadedUrl != null }
        assertEquals("https://127.0.0.1/videos/close", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun withTheRefusedLicencesEditionTheHelpTabReadsTheDevicesFile() {
        openHelp(premium = false)
        // No HelpVideos request with any status: the file path makes no call at all.
        assertTrue(server.requests().none { it.startsWith("GET Smart/HelpVideos") })
    }
}
