package evrenia

import android.os.Environment
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import app.model2.Edition
import app.repository2.PreferenceStore
import ch.nornetor.carealarmapp.LoginTest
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
 * The help tab follows the licence's edition: the stand-in's site has the App edition (not the
 * premium one) and its licence is refused, so the videos come from the device's file.
 */
@RunWith(RobolectricTestRunner::class)
class HelpVideosTest : LoginTest() {

    @Test
    fun withoutThePremiumEditionTheHelpTabListsTheDevicesVideosAndPlaysTheChosenOne() {
        val main = startMainAsLoggedIn {
            it.locale = "fr"
            val folder = File(Environment.getExternalStorageDirectory(), "${Environment.DIRECTORY_DOCUMENTS}/ExampleVendor").apply { mkdirs() }
            File(folder, "help_videos.json").writeText(
                """[{"Name": "Taking an alarm", "Uri": "https://127.0.0.1/offline/take", "Language": "fr"},
                   {"Name": "Closing an alarm", "Uri": "https://127.0.0.1/offline/close", "Language": "fr"}]"""
            )
        }
        waitFor("the licence poll's answer") { GlobalContext.get().get<PreferenceStore>().getStaffInfo() == Edition.AppEdition }
        main.findViewById<View>(R.id.navigationHelp).performClick()
        val list = { main.findViewById<ListView>(R.id.video_list) }
        waitFor("the videos in the user's language") { list()?.childCount == 2 }
        assertEquals(listOf("Taking an alarm", "Closing an alarm"), visibleTexts(list()))
        assertTrue(server.requests().none { it.startsWith("GET Smart/HelpVideos") })

        list().getChildAt(1).performClick()
        waitFor("the player") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is EvreNiaPlayerFragment }
        val web = main.findViewById<WebView>(R.id.web_view)
        waitFor("the video's page") { shadowOf(web).lastLoadedUrl != null }
        assertEquals("https://127.0.0.1/offline/close", shadowOf(web).lastLoadedUrl)
    }
}
