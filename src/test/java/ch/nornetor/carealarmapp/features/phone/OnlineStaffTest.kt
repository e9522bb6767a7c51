package ch.nornetor.carealarmapp.features.phone

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.contacts.icons.DialpadDialogFragment
import app.groupselection2.UserDetailFragment
import app.repository2.NotificationRepository
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The telephony tab with staff of its own seed: four staff in two groups (First floor, Second
 * floor) and two roles (Nurse 41, Caregiver 42, both of the type of Lea Martin's role); Alice and
 * Bruno on duty, Chloe busy, Denis logged out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OnlineStaffTest : LoginTest() {

    /** Logs Lea Martin in from the start on the seed, and opens the telephony tab. */
    private fun openTelephony(): MainActivity {
        // What the login's summary saves: the current role (33) and its type (2902).
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9, fromLogin = true, seed = "src/test/resources/stand-in/telephony-seed.json") {
            it.notificationCount = 33
            it.pageCount = 2902
        }
        waitFor("the first tab") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is UserDetailFragment }
        main.findViewById<View>(R.id.navigationTelephony).performClick()
        waitFor("the telephony tab") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is TelephonyFragment }
        return main
    }

    /** The rows of the list: a card by its name, a header in brackets. */
    private fun listed(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
        row.findViewById<TextView>(R.id.contact_name)?.text?.toString() ?: "[${row.findViewById<TextView>(R.id.title).text}]"
    }

    /** Opens each (folded) header in turn and returns the whole list. */
    private fun unfolded(list: RecyclerView, vararg headers: String): List<String> {
        waitFor("the headers ${headers.toList()}") { listed(list) == headers.map { "[$it]" } }
        headers.forEach { header ->
            list.getChildAt(listed(list).indexOf("[$header]")).performClick()
            waitFor("$header open") { listed(list).getOrNull(listed(list).indexOf("[$header]") + 1)?.startsWith("[") == false }
        }
        return listed(list)
    }

    /** The push of a contactable's new data (type 2816), as the server sends it. */
    private fun push(contactable: String) {
        val push = mapOf("Id" to "1", "StaffId" to "0", "Viber" to "false", "Ring" to "0", "Volume" to "100", "Type" to "2816", "Content" to contactable)
        Thread { GlobalContext.get().get<NotificationRepository>().parseNotificationMap(push) }.apply { start(); join() }
    }

    fun shoot(view: View, name: String): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").apply { mkdirs() }.resolve("$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return bitmap
    }

    @Test
    fun theConnectedStaffAreListedByNameByGroupAndByRoleAndByNameAgain() {
        val main = openTelephony()
        val list = main.findViewById<RecyclerView>(R.id.contactList)
        val byName = listOf("Alice Brun", "Bruno Cattin", "Chloe Duc")
        // Denis Favre is logged out: he is not among the connected staff.
        waitFor("the connected staff by name") { listed(list) == byName }
        main.findViewById<View>(R.id.radioGroup).performClick()
        assertEquals(listOf("[First floor]", "Alice Brun", "Chloe Duc", "[Second floor]", "Bruno Cattin", "Chloe Duc"),
            unfolded(list, "First floor", "Second floor"))
        shoot(main.window.decorView, "online-by-group")
        main.findViewById<View>(R.id.radioRole).performClick()
        assertEquals(listOf("[Caregiver]", "Bruno Cattin", "Chloe Duc", "[Nurse]", "Alice Brun"), unfolded(list, "Caregiver", "Nurse"))
        main.findViewById<View>(R.id.radioAlphabetical).performClick()
        waitFor("the connected staff by name again") { listed(list) == byName }
        main.findViewById<View>(R.id.radioGroup).performClick()
        waitFor("the groups again") { listed(list) == listOf("[First floor]", "[Second floor]") }
        shoot(main.window.decorView, "online-radios")
    }

    @Test
    fun aStaffComingOnDutyIsListedAfterTheTabWasLeftAndOpenedAgain() {
        val main = openTelephony()
        val list = main.findViewById<RecyclerView>(R.id.contactList)
        waitFor("the connected staff") { listed(list) == listOf("Alice Brun", "Bruno Cattin", "Chloe Duc") }
        // The contacts page and back: the connected staff's page is paused, then resumed.
        main.findViewById<ViewPager>(R.id.pager).currentItem = 2
        main.findViewById<ViewPager>(R.id.pager).currentItem = 1
        // Denis Favre logs in: the push of his contactable, now on duty (2241).
        val denis = """{"Id": 14, "DisplayName": "Denis Favre", "Type": 2823, "PhoneNumbers": [], "MainPhoneId": 141, "IsOnPhone": false, "Status": 2241,
            "Function": "", "GroupIds": [1], "RoleIds": [41], "CurrentRoleId": 41, "LabelIds": [], "PreferredContactPosition": 4, "SessionPhoneNumber": "", "Archived": 1}"""
        push(denis)
        waitFor("Denis Favre listed") { listed(list) == listOf("Alice Brun", "Bruno Cattin", "Chloe Duc", "Denis Favre") }
    }

    @Test
    fun theDialPadIsDrawnAloneOverTheList() {
        val main = openTelephony()
        waitFor("the connected staff") { main.findViewById<RecyclerView>(R.id.contactList).childCount > 0 }
        main.findViewById<View>(R.id.fabAddContact).performClick()
        waitFor("the dial pad") { main.supportFragmentManager.fragments.any { it is DialpadDialogFragment } }
        val pad = main.supportFragmentManager.fragments.first { it is DialpadDialogFragment }.requireView()
        val frame = shoot(main.window.decorView, "dial-pad")
        val own = Bitmap.createBitmap(pad.width, pad.height, Bitmap.Config.ARGB_8888).also { pad.draw(Canvas(it)) }
        val at = IntArray(2).also { pad.getLocationInWindow(it) }
        // Neither the list nor the dial button beneath shows through the pad (its "#" key among it).
        assertEquals(true, (0 until pad.width step 4).all { x -> (0 until pad.height step 4).all { y -> frame.getPixel(at[0] + x, at[1] + y) == own.getPixel(x, y) } })
    }

    @Test
    fun theOnDutyStripListsTheStaffOnDuty() {
        val main = openTelephony()
        main.findViewById<ViewPager>(R.id.pager).currentItem = 2
        val strip = main.findViewById<LinearLayout>(R.id.frag_cont_linearLayout)
        fun names() = (0 until strip.childCount).map { strip.getChildAt(it).findViewById<TextView>(R.id.contact_card_small_name).text.toString() }
        // Their role (id 41 or 42) is of the type Lea Martin's role may see; Chloe is busy, Denis out.
        waitFor("the staff on duty") { names() == listOf("Alice Brun", "Bruno Cattin") }
        shoot(main.window.decorView, "on-duty-strip")
        // Alice Brun becomes busy (2242), then Bruno Cattin's data comes again: a push stores its
        // staff last, so the list now begins with staff off duty and the strip still shows Bruno.
        val seed = JsonParser.parseString(File("src/test/resources/stand-in/telephony-seed.json").readText()).asJsonObject.getAsJsonArray("contactables")
        seed[0].asJsonObject.addProperty("Status", 2242)
        seed.take(2).forEach { push(it.toString()) }
        waitFor("Alice Brun off the strip") { names() == listOf("Bruno Cattin") }
        assertEquals(true, main.findViewById<View>(R.id.frag_cont_horizScrollView).isShown)
        // Without the call permission, a tap on the strip or on a connected staff's card places no
        // call; once it is granted, the tap calls.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        listOf(strip.getChildAt(0), main.findViewById<RecyclerView>(R.id.contactList).getChildAt(0)).forEach { it.performClick() }
        assertEquals(true, generateSequence { app.nextStartedActivity }.none { it.action == Intent.ACTION_CALL })
        app.grantPermissions(Manifest.permission.CALL_PHONE)
        strip.getChildAt(0).performClick()
        assertEquals("tel:+41 21 555 12 12", app.nextStartedActivity.dataString)
    }
}
