package ch.nornetor.carealarmapp

import android.app.Activity
import android.widget.ListView
import app.android.util.createSelectIntent
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The selection activity over a list: ticking rows and confirming returns the selection. */
@RunWith(RobolectricTestRunner::class)
class SelectActivityTest : LoginTest() {

    @Test
    fun theConfirmedSelectionGoesBackToTheCaller() {
        val main = startMainAsLoggedIn()
        main.startActivityForResult(main.createSelectIntent(R.string.TRANSLATION_NEWAPP_RECIPIENTS, arrayOf("Garden"), arrayOf("Entrance", "Garden", "Room 12"), 1), 7)
        val started = shadowOf(main).nextStartedActivityForResult
        val select = Robolectric.buildActivity(SelectActivity::class.java, started.intent).setup().get()
        val list = select.findViewById<ListView>(R.id.selectList)
        waitFor("the rows") { list.childCount == 3 }
        assertEquals(listOf("Entrance", "Garden", "Room 12"), visibleTexts(list))

        list.performItemClick(list.getChildAt(2), 2, 2)
        assertTrue(shadowOf(select).clickMenuItem(R.id.action_save))
        assertTrue(select.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        assertEquals(listOf("Garden", "Room 12"), shadowOf(select).resultIntent.getSerializableExtra("selected_list"))
    }
}
