package app.site

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.login.siteselection.SiteSelectionFragment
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
        assertEquals("127.0.0.1", settings.city)
        assertEquals(8443, settings.lastSyncVersion)
    }

    @Test
    fun aPortTooBigForANumberIsAskedAgain() {
        val activity = startApp().get()
        val manager = activity.supportFragmentManager
        waitFor("the site screen") { manager.findFragmentById(R.id.login_fragment) is SiteMainFragment }
        activity.findViewById<View>(R.id.changeSiteButton).performClick()
        waitFor("the site list") { manager.findFragmentById(R.id.login_fragment) is SiteSelectionFragment }
        activity.findViewById<View>(R.id.addSiteButton).performClick()
        waitFor("the add site dialog") { manager.findFragmentByTag("AddSiteDialog") != null }
        val dialog = (manager.findFragmentByTag("AddSiteDialog") as DialogFragment).requireView()
        dialog.findViewById<EditText>(R.id.siteNameInput).setText("Les Tilleuls")
        dialog.findViewById<EditText>(R.id.siteHostInput).setText("127.0.0.1")
        dialog.findViewById<EditText>(R.id.sitePortInput).setText("84430000000")
        dialog.findViewById<View>(R.id.confirmButton).performClick()
        assertEquals("All fields are mandatory", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShown)
    }
}
