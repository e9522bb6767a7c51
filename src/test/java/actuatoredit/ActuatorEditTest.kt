/*
 * Robolectric tests that drive the administration's actuator flows through the real screens after
 * LoginTest's startMainAsLoggedIn. Each test opens the picker or the info step in full_screen. It
 * waits with waitFor until each screen is the top fragment there, clicks that screen's controls,
 * and finally checks server.requests() for the calls made and server.state() for the stored
 * actuators. In the site's data, actuator 51 is the garden door opener and 52 the lobby light.
 */
package actuatoredit

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.admin.viewmodel.ArchiveDialogFragment
import app.alarm.ui.AlarmTypeFragment
import app.groupselection2.UserDetailFragment
import app.model2.Tag
import app.repository2.UserSessionRepository
import app.ui.tag2.ActuatorTagFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import ui.alarm.actuator.AdminActuatorViewModel
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import groupselect.GroupSelectionFragment
import ui.actuator.ActuatorInfoFragment
import ui.actuator2.ActuatorSummaryFragment
import ui.actuator2.SuccessFragment

/**
 * The actuator picker, opened as the administration screen's actuator rows open it: UPDATE and the
 * row's tag in the arguments, in full_screen, on the back stack.
 */
@RunWith(RobolectricTestRunner::class)
class ActuatorEditTest : LoginTest() {

    /**
     * Waits until the list shows at least one actuator, so the caller can choose a row by name
     * right away.
     */
    private fun openPicker(main: MainActivity, tag: String): ActuatorEditFragment {
        val picker = ActuatorEditFragment()
        open(main, picker, "UPDATE", tag)
        waitFor("the actuators of the site") { names(picker).isNotEmpty() }
        return picker
    }

    /**
     * The names come from each adapter item's toString, so the tests' names depend on that giving
     * the display name. With no view or no adapter the list is empty, which keeps waitFor polling.
     */
    private fun names(picker: ActuatorEditFragment): List<String> {
        val list = picker.view?.findViewById<ListView>(R.id.actuatorList) ?: return emptyList()
        val adapter = list.adapter ?: return emptyList()
        return (0 until adapter.count).map { adapter.getItem(it).toString() }
    }

    /**
     * performItemClick with a row view from the adapter runs the list's item click listener
     * without a layout pass. The name must be in the list, or indexOf gives -1.
     */
    private fun choose(picker: ActuatorEditFragment, name: String) {
        val list = picker.requireView().findViewById<ListView>(R.id.actuatorList)
        val position = names(picker).indexOf(name)
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
    }

    /**
     * The view of whatever fragment now fills full_screen; the !! throws when the container is
     * empty.
     */
    private fun top(main: MainActivity): View = main.supportFragmentManager.findFragmentById(R.id.full_screen)!!.requireView()

    @Test
    fun viewingAnActuatorShowsItAndLeavesItUnarchived() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        choose(openPicker(main, "PROFIL_TAG"), "Garden door opener")
        waitFor("the summary") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is ActuatorSummaryFragment }
        assertEquals("Actuator summary", top(main).findViewById<TextView>(R.id.summary_title).text.toString())
        assertEquals("Opens the garden door", top(main).findViewById<TextView>(R.id.actuator_description).text.toString())
        assertTrue(server.requests().contains("GET Smart/Admin/Actuator/51 200"))
        assertTrue(server.requests().none { it.startsWith("DELETE") })
        assertTrue(server.state().getAsJsonArray("actuators").any { it.asJsonObject.get("Id").asInt == 51 })
    }

    @Test
    fun viewingAnActuatorShowsItsRealtimeState() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        choose(openPicker(main, "PROFIL_TAG"), "Garden door opener")
        waitFor("the summary") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is ActuatorSummaryFragment }
        assertTrue(top(main).findViewById<CheckBox>(R.id.actuator_realtime_localization).isShown)
    }

    @Test
    fun editingTheBaseInfoStoresIt() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        choose(openPicker(main, "INFO_EDITION_TAG"), "Lobby light")
        waitFor("the info step") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is ActuatorInfoFragment }
        // The server stores "012" as text, so the leading zero must survive.
        top(main).findViewById<EditText>(R.id.actuatorRoomNumberInput).setText("012")
        top(main).findViewById<View>(R.id.actuatorInfoNext).performClick()
        waitFor("the summary") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is ActuatorSummaryFragment }
        top(main).findViewById<View>(R.id.actuator_navigation).findViewById<View>(R.id.navigation_next).performClick()
        waitFor("the success screen") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is SuccessFragment }
        val light = server.state().getAsJsonArray("actuators").map { it.asJsonObject }.single { it.get("Id").asInt == 52 }
        assertEquals("012", light.get("RoomNumber").asString)
        assertEquals("Lobby light", light.get("DisplayName").asString)
    }

    @Test
    fun editingTheTagsChangesThemOnTheServer() {
        // As after a login: the initial load brings the site's alarm types, which sensor tags need.
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9, fromLogin = true)
        waitFor("the first tab") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is UserDetailFragment }
        choose(openPicker(main, "TAG_EDITION"), "Lobby light")
        waitFor("the tag step") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is ActuatorTagFragment }
        // The activity-scoped view model shared by the steps; its actuator's tag count tells when
        // each tag was added.
        val shared = main.getViewModel<AdminActuatorViewModel>()
        listOf("04E4E5F6", "04E4E5F7").forEachIndexed { index, uid ->
            // The tag is held to the device; a sensor tag asks for the alarm type it raises.
            GlobalContext.get().get<UserSessionRepository>().userSessionLive.value = Tag(uid = uid)
            waitFor("the alarm type choice") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is AlarmTypeFragment }
            val types = top(main).findViewById<RecyclerView>(R.id.alarm_type_list)
            // The alarm type rows arrive asynchronously, so the test waits for them before looking
            // up the Fall row.
            waitFor("the alarm types") { types.childCount > 0 }
            (0 until types.childCount).map { types.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.row_title).text.toString() == "Fall" }.performClick()
            top(main).findViewById<View>(R.id.bottom_menu_confirm).performClick()
            // Each pass waits until the tag count reaches index + 1, first 1 and then 2, before
            // holding the next tag.
            waitFor("the tag on the actuator") { shared.adminActuator?.tags?.size == index + 1 }
        }
        // After the alarm type step, the flow returns to the tag step, where footerNext leads to
        // the summary.
        waitFor("the tag step again") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is ActuatorTagFragment }
        top(main).findViewById<View>(R.id.footer).findViewById<View>(R.id.footerNext).performClick()
        waitFor("the summary") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is ActuatorSummaryFragment }
        top(main).findViewById<View>(R.id.actuator_navigation).findViewById<View>(R.id.navigation_next).performClick()
        waitFor("the success screen") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is SuccessFragment }
        // The tags must keep the order they were held in, and both carry the same alarm type
        // because Fall was picked for each.
        val tags = server.state().getAsJsonArray("actuators").map { it.asJsonObject }.single { it.get("Id").asInt == 52 }.getAsJsonArray("Tags")
        assertEquals(listOf("04E4E5F6", "04E4E5F7"), tags.map { it.asJsonObject.get("Uid").asString })
        assertEquals(listOf(2302, 2302), tags.map { it.asJsonObject.get("AlarmType").asInt })
    }

    /** Holds the sensor tag to the device and gives it the alarm type "Fall". */
    private fun holdSensorTag(main: MainActivity, uid: String) {
        GlobalContext.get().get<UserSessionRepository>().userSessionLive.value = Tag(uid = uid)
        waitFor("the alarm type choice") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is AlarmTypeFragment }
        val types = top(main).findViewById<RecyclerView>(R.id.alarm_type_list)
        waitFor("the alarm types") { types.childCount > 0 }
        (0 until types.childCount).map { types.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.row_title).text.toString() == "Fall" }.performClick()
        top(main).findViewById<View>(R.id.bottom_menu_confirm).performClick()
    }

    @Test
    fun creatingAnActuatorWithTwoTagsAndAGroupStoresIt() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9, fromLogin = true)
        waitFor("the first tab") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is UserDetailFragment }
        // As the administration's "add an actuator" row: the shared actuator cleared, then the
        // info step with CREATION_TAG.
        val shared = main.getViewModel<AdminActuatorViewModel>()
        // With no shared actuator, the info step creates one with id -1, which is why the "New
        // actuator" title is expected.
        shared.setAdminActuator(null)
        val info = ActuatorInfoFragment()
        open(main, info, "CREATION_TAG")
        assertEquals("New actuator", info.requireView().findViewById<TextView>(R.id.actuatorInfoTitle).text.toString())
        info.requireView().findViewById<EditText>(R.id.actuatorNameInput).setText("Kitchen blind")
        // Only the name is filled, so the description and room go out empty. CREATION_TAG lacks
        // the edition key, so next opens the tag step.
        info.requireView().findViewById<View>(R.id.actuatorInfoNext).performClick()
        waitFor("the tag step") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is ActuatorTagFragment }
        holdSensorTag(main, "04E4E5F6")
        waitFor("the first tag") { shared.adminActuator?.tags?.size == 1 }
        holdSensorTag(main, "04E4E5F7")
        waitFor("the second tag") { shared.adminActuator?.tags?.size == 2 }
        waitFor("the tag step again") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is ActuatorTagFragment }
        top(main).findViewById<View>(R.id.footer).findViewById<View>(R.id.footerNext).performClick()

        // Unlike the tag edition test, a creation passes through group selection between the tags
        // and the summary.
        waitFor("the group step") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is GroupSelectionFragment }
        // Once the adapter holds the site's two groups, the Robolectric shadow lays the rows out
        // so their check boxes can be found.
        waitFor("the groups of the site") { main.findViewById<ListView>(R.id.selectList)?.adapter?.count == 2 }
        val groups = main.findViewById<ListView>(R.id.selectList)
        shadowOf(groups).populateItems()
        (0 until groups.childCount).map { groups.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.lineLabel).text.toString() == "Second floor" }
            .findViewById<CheckBox>(R.id.lineCheckBox).performClick()
        top(main).findViewById<View>(R.id.footer).findViewById<View>(R.id.confirmButton).performClick()

        waitFor("the summary") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is ActuatorSummaryFragment }
        top(main).findViewById<View>(R.id.actuator_navigation).findViewById<View>(R.id.navigation_next).performClick()
        waitFor("the success screen") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is SuccessFragment }
        // The new actuator is found by its display name, since the server assigns its id.
        val stored = server.state().getAsJsonArray("actuators").map { it.asJsonObject }.single { it.get("DisplayName").asString == "Kitchen blind" }
        assertEquals(listOf("04E4E5F6", "04E4E5F7"), stored.getAsJsonArray("Tags").map { it.asJsonObject.get("Uid").asString })
        // Only the one checked group is stored.
        assertEquals(listOf(2), stored.getAsJsonArray("GroupIds").map { it.asInt })
    }

    @Test
    fun archivingAnActuatorRemovesItFromThePicker() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        val picker = openPicker(main, "ARCHIVE")
        // The site starts with exactly these two actuators, in this order.
        assertEquals(listOf("Garden door opener", "Lobby light"), names(picker))
        choose(picker, "Lobby light")
        // The dialog is looked up by its tag, and the test waits for its view before clicking its
        // button.
        waitFor("the archive dialog") { main.supportFragmentManager.findFragmentByTag("ArchiveDialog")?.view != null }
        (main.supportFragmentManager.findFragmentByTag("ArchiveDialog") as ArchiveDialogFragment)
            .requireView().findViewById<View>(R.id.primaryButton).performClick()
        waitFor("the picker without it") { names(picker) == listOf("Garden door opener") }
        assertTrue(server.requests().contains("DELETE Smart/Actuators/52/Archive 200"))
        assertTrue(server.state().getAsJsonArray("actuators").none { it.asJsonObject.get("Id").asInt == 52 })
    }
}
