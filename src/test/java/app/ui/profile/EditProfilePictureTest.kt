/*
 * Follows a new profile picture from the gallery choice to the server and back to the profile. The
 * test starts the work manager and a logged-in session, waits for the service's login signal, and
 * opens the picture screen. It feeds the picked picture and the crop result to the screen by hand,
 * then saves. It then checks the server's pictures and staff record and fetches the stored bytes
 * through the base address the app uses. Last, it fires the fallback ping so the kept profile icon
 * is redrawn with the new picture. Native graphics mode makes bitmaps really encode and decode
 * pixels.
 */
package app.ui.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import app.admin.viewmodel.PhotoDialogFragment
import app.groupselection2.UserDetailFragment
import app.repository2.PreferenceStore
import ch.nornetor.carealarmapp.firebase.ConnectionTest
import ch.nornetor.smartalarmv2.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * Changing one's own picture, from the administration screen's row "edit_profile_picture" (its
 * rows are greyed while the licence is refused, so the screen is opened as the row opens it), then
 * seeing it on the profile once the next ping brings the changed contactable.
 */
@RunWith(RobolectricTestRunner::class)
class EditProfilePictureTest : ConnectionTest() {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPictureFromTheGalleryIsUploadedBecomesMineAndShowsOnTheProfile() {
        // The work manager is initialised before the session starts, so work scheduled from then
        // on can run in the test.
        startWorkManager()
        val main = startMainAsLoggedIn(fromLogin = true)
        waitForService("USER_LOGGED_IN")
        val manager = main.supportFragmentManager
        waitFor("the profile") { manager.findFragmentById(R.id.main_fragment) is UserDetailFragment }
        // The profile icon view is kept from before the change, so the final check reads whether
        // that same view was redrawn.
        val profileIcon = manager.findFragmentById(R.id.main_fragment)!!.requireView().findViewById<ImageView>(R.id.user_icon)
        open(main, EditProfilePictureFragment())
        // The screen's record load shows up as a GET for staff 7 in the server's request log.
        waitFor("the staff member's record") { server.requests().contains("GET Smart/Admin/Staff/7 200") }
        val screen = manager.findFragmentById(R.id.full_screen) as EditProfilePictureFragment
        screen.requireView().findViewById<View>(R.id.user_icon_container).performClick()
        waitFor("the camera or gallery choice") { manager.fragments.any { it is PhotoDialogFragment } }
        val choice = manager.fragments.first { it is PhotoDialogFragment }.requireView()
        // The second option of the choice dialog is the gallery.
        choice.findViewById<View>(R.id.secondOptionCard).performClick()
        // The gallery answers with a picture. The crop screen (uCrop's activity, built on the old
        // support library) can't be loaded on this host: its start fails there, after the app has
        // made the file the crop writes to; the crop screen writes its picture (a green square)
        // there and its result comes back.
        val picked = File(main.cacheDir, "picked.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        try {
            // Request code 1 delivers the gallery result; the NoClassDefFoundError caught below is
            // the crop activity failing to start once its output file exists.
            screen.onActivityResult(1, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        } catch (hostLacksTheCropScreen: NoClassDefFoundError) {
        }
        // A 40 × 40 green bitmap saved as JPEG at quality 100 serves as the cropped picture, and
        // its bytes are kept to compare with what the server returns.
        val sent = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.JPEG, 100, it) }.toByteArray()
        // The crop's output file is the empty file in the cache whose name starts with IMG_, and
        // writing into it does what the crop would have done.
        main.cacheDir.listFiles()!!.first { it.name.startsWith("IMG_") && it.length() == 0L }.writeBytes(sent)
        // Request code 69 returns the crop result with no intent data, and the screen reads the
        // picture from the file it prepared.
        screen.onActivityResult(69, Activity.RESULT_OK, null)
        waitFor("the save button") { screen.requireView().findViewById<View>(R.id.save_button).isEnabled }
        screen.requireView().findViewById<View>(R.id.save_button).performClick()
        waitFor("the screen to close") { manager.findFragmentById(R.id.full_screen) !is EditProfilePictureFragment }
        assertEquals("Profile picture updated", ShadowToast.getTextOfLatestToast())
        val picture = server.state().getAsJsonArray("pictures").last().asJsonObject
        val anna = server.state().getAsJsonArray("staffLogins").map { it.asJsonObject }.first { it.get("Id").asInt == 7 }
        // The staff record now points at the last uploaded picture.
        assertEquals(picture.get("Id").asInt, anna.get("PictureId").asInt)
        // The stand-in serves the bytes sent where the app loads the picture.
        assertArrayEquals(sent, URL(GlobalContext.get().get<PreferenceStore>().accessToken + anna.get("Picture").asString).readBytes())

        // The next ping brings the changed contactable: the profile shows the picture sent.
        fireFallback()
        // The reference colour is taken from the decoded JPEG rather than from Color.GREEN,
        // because lossy encoding can shift it slightly.
        val green = BitmapFactory.decodeByteArray(sent, 0, sent.size).getPixel(20, 20)
        // Each poll calls deliverToService before reading the centre pixel, so the ping's result
        // is passed on until the icon shows the same colour.
        waitFor("the picture on the profile") { deliverToService(); (profileIcon.drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) } == green }
    }
}
