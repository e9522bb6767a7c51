/*
 * Pushes fire alarms through the notification repository on a background thread and checks the
 * emergency popup. The checks cover its texts, its icon's centre pixel and its looping sound, read
 * by reflection from EmergencyAlarmDialog's private mediaPlayer. The button's hand-off through
 * LoginActivity to the alarm list is checked too. The second test pushes another status while the
 * sound is still preparing and checks that the popup closes and the player never starts. images
 * and findButton walk a view tree depth-first.
 */
package app.alarm

import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.os.Looper
import android.widget.Button
import android.widget.ImageView
import app.alarm.list.AlarmListFragment
import app.groupselection2.UserDetailFragment
import app.repository2.NotificationRepository
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.carealarmapp.features.login.LoginActivity
import androidx.test.platform.app.InstrumentationRegistry
import ch.nornetor.smartalarmv2.R
import com.crowdfire.cfalertdialog.CFAlertDialog
import com.google.gson.JsonObject
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** A fire alarm pushed to the phone: the overlay popup with its looping sound, then the alarms. */
@RunWith(RobolectricTestRunner::class)
class FireAlarmPopupTest : LoginTest() {

    /**
     * Builds one general-settings entry with an empty default; the tests add entries to
     * generalSettings inside the startMainAsLoggedIn block.
     */
    private fun setting(name: String, value: String) = JsonObject().apply {
        addProperty("DisplayName", name)
        addProperty("Value", value)
        addProperty("DefaultValue", "")
    }

    /** The push of alarm 301 (fire, in the garden) in the given status, as the messaging service hands it on. */
    private fun pushFireAlarm(status: Int) {
        // The alarm is embedded as a JSON string in the push's Content; only its status varies,
        // and the same status also serves as the push Id.
        val alarm = """{"Id": 301, "DisplayName": "Fire", "EscalationLevel": 1, "LocationName": "Garden", "Type": 2304,
            "Status": $status, "PerformerId": -1, "IconUrl": "Icons/fire.png", "OpenTime": "2026-12-14T10:00:00Z",
            "PriorityLevel": 3525, "HasBeenDeviated": false, "CanBeClosedbyPhone": true, "Duration": 1000}"""
        // Push messages arrive on a background thread.
        val push = mapOf("Id" to "$status", "StaffId" to "0", "Viber" to "false", "Ring" to "0", "Volume" to "100", "Type" to "2811", "Content" to alarm)
        // join() blocks the test until the repository has handled the map, so the waits below
        // start only after the push is processed.
        Thread { GlobalContext.get().get<NotificationRepository>().parseNotificationMap(push) }.apply { start(); join() }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFireAlarmShowsThePopupWithItsSoundAndItsButtonOpensTheAlarms() {
        val main = startMainAsLoggedIn(fromLogin = true) {
            // generalSettings may be missing from the server state; in that case an empty array is
            // created and added.
            val settings = server.state().getAsJsonArray("generalSettings") ?: com.google.gson.JsonArray().also { server.state().add("generalSettings", it) }
            settings.add(setting("FireAlarmSound", "fire.wav"))
            settings.add(setting("FireAlarmVolume", "80"))
        }
        waitFor("the initial load") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is UserDetailFragment }
        // The site's fire sound, as the rings download leaves it in the app's files.
        val sound = File(main.filesDir, "fire.wav").apply { writeBytes(ByteArray(44)) }
        // MediaInfo(30_000, 0) gives this path a 30-second duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.path), ShadowMediaPlayer.MediaInfo(30_000, 0))

        pushFireAlarm(2201)
        // Both checks are needed, because the latest dialog may be of another type or not yet
        // showing.
        waitFor("the popup") { ShadowDialog.getLatestDialog() is CFAlertDialog && ShadowDialog.getLatestDialog().isShowing }
        val popup = ShadowDialog.getLatestDialog() as CFAlertDialog
        assertTrue(visibleTexts(popup.window!!.decorView).containsAll(listOf("Fire (Fire)", "To alarm")))
        // The alarm's icon, fetched from the chosen site (Icons/fire.png, a red disc), heads the popup.
        val icon = images(popup.window!!.decorView).first()
        waitFor("the alarm's icon") { icon.drawable != null }
        // Compares the pixel at the bitmap's centre with the expected colour value.
        assertEquals(0xFFD32F2F.toInt(), (icon.drawable as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) })
        // The popup plays the site's fire sound in a loop.
        val player = { EmergencyAlarmDialog::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(GlobalContext.get().get<EmergencyAlarmDialog>()) as MediaPlayer? }
        waitFor("the sound") { player()?.isPlaying == true }
        assertEquals(DataSource.toDataSource(sound.path), shadowOf(player()).dataSource)
        // The sound must loop until the popup is dismissed.
        assertTrue(player()!!.isLooping)

        // The popup's button starts the launcher (the login) with FIRE_INTENT; the login hands the
        // logged-in user on to the main screen under it, which opens the alarms.
        val button = findButton(popup.window!!.decorView, "To alarm")
        button.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity.FIRE_INTENT, started.action)
        assertEquals(LoginActivity::class.java.name, started.component?.className)
        // The tap dismisses the popup and the mediaPlayer field becomes null, so the player is
        // released.
        assertFalse(popup.isShowing)
        assertEquals(null, player())
        val login = Robolectric.buildActivity(LoginActivity::class.java, started).setup().get()
        // The login finishes at once and starts MainActivity, which is checked next.
        assertTrue(login.isFinishing)
        val toMain = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component?.className)
        // Robolectric does not route started intents itself, so the intent is handed to the
        // existing main activity as onNewIntent.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, toMain)
        waitFor("the alarms") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is AlarmListFragment }
    }

    @Test
    fun anAlarmClosedWhileItsSoundIsPreparingStaysSilent() {
        val main = startMainAsLoggedIn(fromLogin = true) {
            val settings = server.state().getAsJsonArray("generalSettings") ?: com.google.gson.JsonArray().also { server.state().add("generalSettings", it) }
            settings.add(setting("FireAlarmSound", "fire.wav"))
        }
        waitFor("the initial load") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is UserDetailFragment }
        // The sound takes a second to prepare.
        val sound = File(main.filesDir, "fire.wav").apply { writeBytes(ByteArray(44)) }
        // A preparation delay of 1_000 ms keeps the player preparing for one second after the
        // popup opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.path), ShadowMediaPlayer.MediaInfo(30_000, 1_000))

        pushFireAlarm(2201)
        waitFor("the popup") { ShadowDialog.getLatestDialog() is CFAlertDialog && ShadowDialog.getLatestDialog().isShowing }
        // Cast to non-null, because the field must already hold a player while the popup is
        // showing.
        val player = EmergencyAlarmDialog::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(GlobalContext.get().get<EmergencyAlarmDialog>()) as MediaPlayer
        // Closed (dismissed) before the sound is prepared.
        pushFireAlarm(2203)
        // Advances the main looper two seconds, past the one-second preparation, so a start after
        // prepare would already have happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // The player may have reached any state except STARTED.
        assertFalse(shadowOf(player).state == ShadowMediaPlayer.State.STARTED)
    }

    private fun images(view: android.view.View): List<ImageView> = when (view) {
        is ImageView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { images(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Depth-first: a Button with other text or a leaf view throws, runCatching turns that into
     * null so the next child is tried, and firstNotNullOf throws when no child matches.
     */
    private fun findButton(view: android.view.View, text: String): Button = when (view) {
        is Button -> view.takeIf { it.text.toString() == text } ?: throw NoSuchElementException(text)
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOf { runCatching { findButton(view.getChildAt(it), text) }.getOrNull() }
        else -> throw NoSuchElementException(text)
    }
}
