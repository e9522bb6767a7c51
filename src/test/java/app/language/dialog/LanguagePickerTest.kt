/*
 * Drives the logged-in main screen through the language picker and checks that choosing the site's
 * language switches the app's locale and the help videos that follow it. The test waits until the
 * licence poll has stored its edition and only then writes the Max edition, so the poll's own
 * write comes first and does not replace it. It then opens the picker from the profile menu, picks
 * the site's language, confirms it and reads the locale from the activity's configuration. Last,
 * it opens the help tab and expects the videos listed for that language.
 */
package app.language.dialog

import android.view.View
import android.widget.ListView
import android.widget.TextView
import app.groupselection2.UserDetailFragment
import app.model2.Edition
import app.repository2.PreferenceStore
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.tapMenuItem
import ch.nornetor.smartalarmv2.R
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The language picker, from the profile's menu: the site's French, picked, becomes the app's language. */
@RunWith(RobolectricTestRunner::class)
class LanguagePickerTest : LoginTest() {

    /**
     * Captured when the test instance is created, before picking French changes the default, so
     * the after-hook can put it back.
     */
    private val locale = Locale.getDefault()

    /**
     * Runs after each test so that French, once applied, does not carry over into later tests run
     * in the same process.
     */
    @After
    fun restoreLocale() = Locale.setDefault(locale)

    @Test
    fun pickingTheSitesFrenchAppliesItToTheApp() {
        val main = startMainAsLoggedIn()
        // The help videos come from the server with the Max edition, stored as the licence poll stores it.
        val store = GlobalContext.get().get<PreferenceStore>()
        // The store reports the poll's edition only after the poll has answered.
        waitFor("the licence poll's answer") { store.getStaffInfo() == Edition.AppEdition }
        store.setStaffInfo(Edition.MaxEdition)
        waitFor("the profile") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is UserDetailFragment }
        main.tapMenuItem(R.id.menu_language)
        waitFor("the picker") { main.supportFragmentManager.fragments.any { it is LanguagePickerDialogFragment && it.view?.isShown == true } }
        // The dialog is looked up again after the wait, and requireView throws if its view has
        // gone meanwhile.
        val view = main.supportFragmentManager.fragments.first { it is LanguagePickerDialogFragment }.requireView()
        // The site's language (Smart/Site/Info: French) or English, which the app uses until then.
        assertEquals(listOf("Site language", "Français", "English", "Confirm"), visibleTexts(view))

        // Tapping the site's language row only changes the confirm button's label; nothing is
        // applied until the confirm card is tapped.
        view.findViewById<View>(R.id.lang_server_textview).performClick()
        assertEquals("Use the site's language", view.findViewById<TextView>(R.id.confirm_textview).text.toString())
        view.findViewById<View>(R.id.confirm_cardview).performClick()
        // Only after confirming does the activity's configuration report French as its first
        // locale.
        assertEquals("fr", main.resources.configuration.locales[0].language)

        // The help tab lists the videos in the language picked.
        main.findViewById<View>(R.id.navigationHelp).performClick()
        // This is a lambda so the list is looked up again on each poll, because it is null until
        // the help screen is shown.
        val list = { main.findViewById<ListView>(R.id.video_list) }
        // Two rows mean the list has loaded the videos returned for the picked language.
        waitFor("the videos in French") { list()?.childCount == 2 }
        assertEquals(listOf("Taking an alarm", "Closing an alarm"), visibleTexts(list()))
    }
}
