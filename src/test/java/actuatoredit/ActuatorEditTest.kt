package actuatoredit

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import app.admin.viewmodel.ArchiveDialogFragment
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.actuator.ActuatorInfoFragment
import ui.actuator2.ActuatorSummaryFragment
import ui.actuator2.SuccessFragment

/**
 * The actuator picker, opened as the administration screen's actuator rows open it: UPDATE and the
 * row's tag in the arguments, in full_screen, on the back stack.
 */
@RunWith(RobolectricTestRunner::class)
class ActuatorEditTest : LoginTest() {

    private fun openPicker(main: MainActivity, tag: String): ActuatorEditFragment {
        val picker = ActuatorEditFragment().apply {
            arguments = Bundle().apply {
                putBoolean("UPDATE", true)
                putBoolean(tag, true)
            }
        }
        main.supportFragmentManager.beginTransaction().replace(R.id.full_screen, picker).addToBackStack(null).commit()
        waitFor("the actuators of the site") { names(picker).isNotEmpty() }
        return picker
    }

    private fun names(picker: ActuatorEditFragment): List<String> {
        val list = picker.view?.findViewById<ListView>(R.id.actuatorList) ?: return emptyList()
        val adapter = list.adapter ?: return emptyList()
        return (0 until adapter.count).map { adapter.getItem(it).toString() }
    }

    private fun choose(picker: ActuatorEditFragment, name: String) {
        val list = picker.requireView().findViewById<ListView>(R.id.actuatorList)
        val position = names(picker).indexOf(name)
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
    }

    private fun top(main: MainActivity): View = main.supportFragmentManager.findFragmentById(R.id.full_screen)!!.requireView()

    @Test
    fun viewingAnActuatorShowsItAndLeavesItUnarchived() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        choose(openPicker(main, "PROFIL_TAG"), "Garden door opener")
        waitFor("the summary") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is ActuatorSummaryFragment }
        assertEquals("Opens the garden door", top(main).findViewById<TextView>(R.id.actuator_description).text.toString())
        assertTrue(server.requests().contains("GET Smart/Admin/Actuator/51 200"))
        assertTrue(server.requests().none { it.startsWith("DELETE") })
        assertTrue(server.state().getAsJsonArray("actuators").any { it.asJsonObject.get("Id").asInt == 51 })
    }

    @Test
    fun editingTheBaseInfoStoresIt() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        choose(openPicker(main, "INFO_EDITION_TAG"), "Lobby light")
        waitFor("the info step") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is ActuatorInfoFragment }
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
    fun archivingAnActuatorRemovesItFromThePicker() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        val picker = openPicker(main, "ARCHIVE")
        assertEquals(listOf("Garden door opener", "Lobby light"), names(picker))
        choose(picker, "Lobby light")
        waitFor("the archive dialog") { main.supportFragmentManager.findFragmentByTag("ArchiveDialog")?.view != null }
        (main.supportFragmentManager.findFragmentByTag("ArchiveDialog") as ArchiveDialogFragment)
            .requireView().findViewById<View>(R.id.primaryButton).performClick()
        waitFor("the picker without it") { names(picker) == listOf("Garden door opener") }
        assertTrue(server.requests().contains("DELETE Smart/Actuators/52/Archive 200"))
        assertTrue(server.state().getAsJsonArray("actuators").none { it.asJsonObject.get("Id").asInt == 52 })
    }
}
