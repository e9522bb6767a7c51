package app.ui.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import app.admin.viewmodel.PhotoDialogFragment
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.smartalarmv2.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Changing one's own picture, from the administration screen's row "edit_profile_picture" (its
 * rows are greyed while the licence is refused, so the screen is opened as the row opens it).
 */
@RunWith(RobolectricTestRunner::class)
class EditProfilePictureTest : LoginTest() {

    @Test
    fun aPictureFromTheGalleryIsUploadedAndBecomesMine() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        val manager = main.supportFragmentManager
        open(main, EditProfilePictureFragment())
        waitFor("the staff member's record") { server.requests().contains("GET Smart/Admin/Staff/9 200") }
        val screen = manager.findFragmentById(R.id.full_screen) as EditProfilePictureFragment
        screen.requireView().findViewById<View>(R.id.user_icon_container).performClick()
        waitFor("the camera or gallery choice") { manager.fragments.any { it is PhotoDialogFragment } }
        val choice = manager.fragments.first { it is PhotoDialogFragment }.requireView()
        choice.findViewById<View>(R.id.secondOptionCard).performClick()
        // The gallery answers with a picture. The crop screen (uCrop's activity, built on the old
        // support library) can't be loaded on this host: its start fails there, after the app has
        // made the file the crop writes to; the crop screen's result then comes back.
        val picked = File(main.cacheDir, "picked.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        try {
            screen.onActivityResult(1, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        } catch (hostLacksTheCropScreen: NoClassDefFoundError) {
        }
        screen.onActivityResult(69, Activity.RESULT_OK, null)
        waitFor("the save button") { screen.requireView().findViewById<View>(R.id.save_button).isEnabled }
        screen.requireView().findViewById<View>(R.id.save_button).performClick()
        waitFor("the screen to close") { manager.findFragmentById(R.id.full_screen) !is EditProfilePictureFragment }
        assertEquals("Profile picture updated", ShadowToast.getTextOfLatestToast())
        val picture = server.state().getAsJsonArray("pictures").last().asJsonObject
        val lea = server.state().getAsJsonArray("staffLogins").map { it.asJsonObject }.first { it.get("Id").asInt == 9 }
        assertEquals(picture.get("Id").asInt, lea.get("PictureId").asInt)
    }
}
