package app.alarm.list

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ch.nornetor.carealarmapp.AppTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AlarmListTest : AppTest() {

    /** Logs in and shows the live alarm list in the main screen's full-screen container. */
    fun openAlarmList(): MainActivity {
        val server = startStandIn()
        chooseSite(startApp().get(), "Les Tilleuls", "127.0.0.1", server.port())
        logIn("Anna Keller", "tilleul-7")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.supportFragmentManager.beginTransaction().add(R.id.full_screen, AlarmListFragment()).commitNow()
        return main
    }

    fun cardTitles(list: RecyclerView): List<String> =
        (0 until list.childCount).map { visibleTexts(list.getChildAt(it)).first() }

    @Test
    fun showsTheActiveAlarmsByPriorityAndRefreshesOnSwipe() {
        val main = openAlarmList()
        val list = main.findViewById<RecyclerView>(R.id.alarm_list)
        waitFor("two alarm cards") { list.childCount == 2 }
        assertEquals(listOf("Fall", "Call button"), cardTitles(list))
        assertTrue(visibleTexts(list.getChildAt(0)).contains("Handled by Marc Dubois"))
        assertTrue(visibleTexts(list.getChildAt(1)).contains("Room 12"))

        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        swipe.isRefreshing = true
        swipe.javaClass.getDeclaredField("mListener").let { it.isAccessible = true; (it.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        waitFor("the refresh to end") { !swipe.isRefreshing }
        assertEquals(listOf("Fall", "Call button"), cardTitles(list))
    }
}
