package app.language.dialog

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The language picker over a screen of the main activity: its pick goes back to that screen. */
@RunWith(RobolectricTestRunner::class)
class LanguagePickerTest : LoginTest() {

    /** A screen that asks for a language and keeps the answer. */
    class Asking : Fragment() {
        var picked: String? = null
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode == 3 && resultCode == 1) picked = data?.getStringExtra("PICK_LANGUAGE_DIALOG_PICKED_LANGUAGE")
        }
    }

    @Test
    fun pickingEnglishOverTheSitesFrenchGoesBackAsEn() {
        val main = startMainAsLoggedIn()
        val asking = Asking()
        main.supportFragmentManager.beginTransaction().add(asking, "asking").commitNow()
        val picker = LanguagePickerDialogFragment().apply {
            arguments = Bundle().apply {
                putString("PICK_LANGUAGE_DIALOG_DEFAULT_SITE_LANGUAGE", "fr")
                putBoolean("PICK_LANGUAGE_DIALOG_CLIENT_USES_SERVER_LANGUAGE", true)
                putString("PICK_PHONE_LANGUAGE_DIALOG_CONFIRM_SITE_LANGUAGE", "Use the site's language")
                putString("PICK_PHONE_LANGUAGE_DIALOG_CONFIRM_PHONE_LANGUAGE", "Use English")
                putString("PICK_LANGUAGE_DIALOG_HEADER_TITLE_SITE", "Site language")
                putString("PICK_LANGUAGE_DIALOG_HEADER_TITLE_PHONE", "Phone language")
            }
            @Suppress("DEPRECATION") setTargetFragment(asking, 3)
        }
        picker.show(main.supportFragmentManager, "language")
        waitFor("the picker") { picker.view?.isShown == true }
        val view = picker.requireView()
        assertEquals(listOf("Site language", "Français", "English"), visibleTexts(view).take(3))

        view.findViewById<View>(R.id.lang_english_textview).performClick()
        assertEquals("Phone language", view.findViewById<TextView>(R.id.header_title_textview).text.toString())
        assertEquals("Use English", view.findViewById<TextView>(R.id.confirm_textview).text.toString())
        view.findViewById<View>(R.id.confirm_cardview).performClick()
        assertEquals("en", asking.picked)
    }
}
