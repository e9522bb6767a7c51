package evrenia

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The help tab of a site with the premium option: the videos come from the server. */
@RunWith(RobolectricTestRunner::class)
class HelpVideosTest : LoginTest() {

    @Test
    fun theHelpTabListsTheServersVideosAndPlaysTheChosenOne() {
        val main = startMainAsLoggedIn {
            it.locale = "fr"
            val app = RuntimeEnvironment.getApplication()
            app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit().putBoolean("premium", true).commit()
        }
        main.findViewById<View>(R.id.navigationHelp).performClick()
        val list = { main.findViewById<ListView>(R.id.video_list) }
        waitFor("the videos in the user's language") { list()?.childCount == 2 }
        assertEquals(listOf("Taking an alarm", "Closing an alarm"), visibleTexts(list()))
        assertTrue(server.requests().any { it.startsWith("GET Smart/HelpVideos 200") })

        list().getChildAt(1).performClick()
        waitFor("the player") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is EvreNiaPlayerFragment }
        val web = main.findViewById<WebView>(R.id.web_view)
        waitFor("the video's page") { shadowOf(web).lastLoadedUrl != null }
        assertEquals("https://127.0.0.1/videos/close", shadowOf(web).lastLoadedUrl)
    }
}
