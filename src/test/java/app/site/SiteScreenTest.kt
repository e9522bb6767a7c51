package app.site

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.login.siteselection.SiteSelectionFragment
import app.repository2.PreferenceStore
import ch.nornetor.carealarmapp.AppTest
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SiteScreenTest : AppTest() {

    @Test
    fun addsASiteInTheSiteListAndChoosesIt() {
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
        dialog.findViewById<EditText>(R.id.sitePortInput).setText("8443")
        dialog.findViewById<View>(R.id.confirmButton).performClick()

        val list = activity.findViewById<RecyclerView>(R.id.siteList)
        waitFor("the new site in the list") { list.childCount == 1 }
        assertEquals("127.0.0.1:8443", list.getChildAt(0).findViewById<TextView>(R.id.siteAddressText).text.toString())
        list.getChildAt(0).performClick()

        waitFor("the site screen again") { manager.findFragmentById(R.id.login_fragment) is SiteMainFragment }
        waitFor("the chosen site") { activity.findViewById<TextView>(R.id.siteNameText).text.toString() == "Les Tilleuls" }
        assertEquals("127.0.0.1:8443", activity.findViewById<TextView>(R.id.siteAddressText).text.toString())
        // Every request now goes to the chosen site.
        val settings = GlobalContext.get().get<PreferenceStore>()
        assertEquals("127.0.0.1", settings.city)
        assertEquals(8443, settings.lastSyncVersion)
    }
}
