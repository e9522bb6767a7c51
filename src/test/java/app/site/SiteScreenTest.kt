/*
 * Adds a site from the first screen and checks that the chosen address is shown and stored, and
 * that a port too large for a number keeps the add dialog open with a mandatory-fields toast.
 */
package app.site

import android.widget.TextView
import app.repository2.PreferenceStore
import ch.nornetor.carealarmapp.AppTest
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SiteScreenTest : AppTest() {

    @Test
    fun addsASiteInTheSiteListAndChoosesIt() {
        val activity = startApp().get()
        chooseSite(activity, "Les Tilleuls", "127.0.0.1", 8443)
        assertEquals("127.0.0.1:8443", activity.findViewById<TextView>(R.id.siteAddressText).text.toString())
        // Every request now goes to the chosen site.
        val settings = GlobalContext.get().get<PreferenceStore>()
        // The host is kept in the store's city field and the port in lastSyncVersion.
        assertEquals("127.0.0.1", settings.city)
        assertEquals(8443, settings.lastSyncVersion)
    }

    @Test
    fun aPortTooBigForANumberIsAskedAgain() {
        // 84430000000 exceeds the Int range, so it is not accepted as a port and gets the same
        // answer as an empty field.
        val dialog = addSite(startApp().get(), "Les Tilleuls", "127.0.0.1", "84430000000")
        assertEquals("All fields are mandatory", ShadowToast.getTextOfLatestToast())
        // The dialog stays shown so the site can be entered again.
        assertTrue(dialog.isShown)
    }
}
