/*
 * Hosts the logged-in app: a tab bar whose buttons each put a new root screen into the main
 * container, a full-screen container for the login load and the photo mail screen, and an options
 * menu. onCreate wires the do-not-disturb receiver, the alarms tab's badge and the licence
 * polling. Login and logout both go through tellConnectionService, which onLoginSuccess and the
 * back-press logout call. openTab always clears the back stack before showing a tab.
 */
package ch.nornetor.carealarmapp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import login.ReceiverCompat
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import alarmhistory.AlarmHistoryFragment
import app.alarm.list.AlarmListFragment
import app.groupselection2.DoNotDisturbViewModel
import app.groupselection2.UserDetailFragment
import app.admin.viewmodel.AdminHomeFragment
import app.main.LoadingFragment
import app.main.MainFragmentViewModel
import app.message.MessageListFragment
import app.repository2.AuthRepository
import app.repository2.PreferenceStore
import app.wallpaper.WallpaperUpdater
import app.galvoto.PhotoMailFragment
import app.model2.AlarmResult
import app.util.MediaUtil
import ch.nornetor.carealarmapp.features.search.SearchActivity
import ch.nornetor.carealarmapp.features.stopwatch.StopwatchActivity
import ch.nornetor.carealarmapp.features.login.LoginActivity
import ch.nornetor.carealarmapp.features.navigation.NavigationAlertItemView
import ch.nornetor.carealarmapp.firebase.ConnectionService
import ch.nornetor.carealarmapp.features.phone.TelephonyFragment
import app.localisation.LocalisationFragment
import ch.nornetor.smartalarmv2.R
import core.result.ResourceStatus
import evrenia.HelpVideoListFragment
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The main screen. Started by the login with START_FROM_LOGIN, it first runs the initial load
 * (LoadingFragment) and tells the login how it went with a "LOGIN" broadcast; then the tab bar
 * opens each tab's root screen into main_fragment. Screens opened over the tabs go to full_screen.
 */
class MainActivity : AppCompatActivity() {

    /** The tabs of the bar and the root screen each opens; the first is shown after the load. */
    private val tabs: Map<Int, () -> Fragment> = linkedMapOf(
        R.id.navigationProfile to { UserDetailFragment() },
        R.id.navigationAlarms to { AlarmListFragment() },
        R.id.navigationTelephony to { TelephonyFragment() },
        R.id.navigationHistory to { AlarmHistoryFragment() },
        R.id.navigationMessages to { MessageListFragment() },
        R.id.navigationLocalisation to { LocalisationFragment() },
        R.id.navigationAdmin to { AdminHomeFragment() },
        R.id.navigationHelp to { HelpVideoListFragment() }
    )

    /** The profile's view model, shared with its screens; the activity ends its countdown. */
    private val doNotDisturbViewModel: DoNotDisturbViewModel by viewModel()

    /** Polls the site's licence every two minutes; each new state is kept in the settings. */
    private val mainViewModel: MainFragmentViewModel by viewModel()
    /**
     * Receives the licence edition and freeze state, the online flag and the picked picture's
     * path.
     */
    private val preferences: PreferenceStore by inject()

    /** The do-not-disturb countdown's alarm ("com.example.app.dndtimerend") ends it. */
    private val doNotDisturbEnd = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            doNotDisturbViewModel.endDoNotDisturb()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        ReceiverCompat.registerReceiver(this, doNotDisturbEnd, IntentFilter("com.example.app.dndtimerend"), ReceiverCompat.RECEIVER_NOT_EXPORTED)
        // Every tab button opens its own tab; the map's keys serve as the view ids too.
        tabs.keys.forEach { id -> findViewById<android.view.View>(id).setOnClickListener { openTab(id) } }
        // The alarms tab's sun: active while an alarm is open, in the colour of the highest escalation.
        get<app.repository2.AlarmRepository>().getAlarmsLive().observe(this) { alarms ->
            findViewById<NavigationAlertItemView>(R.id.navigationAlarms).updateAlarmIcon(alarms.isNotEmpty(), alarms.maxOfOrNull { it.escalationLevel } ?: 0)
        }
        // Each licence state is written to the settings: the edition with setStaffInfo and the
        // freeze state with updateCurrentStaff.
        mainViewModel.licenceState.observe(this) {
            preferences.setStaffInfo(it.edition)
            preferences.updateCurrentStaff(it.freezeState)
        }
        // This runs only on a fresh start; after recreation the fragment manager restores the
        // screens itself, and opening a tab again would replace them.
        if (savedInstanceState == null) {
            // From the login, the load screen covers everything; onLoginSuccess removes it and
            // opens the first tab, and onLoginFailure ends the activity.
            if (intent.getBooleanExtra("START_FROM_LOGIN", false)) {
                supportFragmentManager.beginTransaction().replace(R.id.full_screen, LoadingFragment()).commit()
            } else {
                // Otherwise a fire intent starts on the alarms tab, and any other start opens the
                // profile, the first key of the ordered map.
                openTab(if (intent.action == FIRE_INTENT) R.id.navigationAlarms else tabs.keys.first())
            }
        }
    }

    /** The fire-alarm popup's button brings the main screen back with FIRE_INTENT: to the alarms. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only the action matters here; getIntent still returns the intent that started the
        // activity, since setIntent is not called.
        if (intent.action == FIRE_INTENT) openTab(R.id.navigationAlarms)
    }

    /** Shows the tab's root screen in main_fragment, closing whatever was opened over the tabs. */
    fun openTab(id: Int) {
        tabs.keys.forEach { findViewById<android.view.View>(it).isSelected = it == id }
        // Popping inclusively with a null name clears every back stack entry, a previous
        // ADMIN_FRAGMENT included, before the new screen is put in.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // The administration is pushed under "ADMIN_FRAGMENT", the entry its screens pop back to.
        supportFragmentManager.beginTransaction().replace(R.id.main_fragment, tabs.getValue(id)())
            .apply { if (id == R.id.navigationAdmin) addToBackStack("ADMIN_FRAGMENT") }.commit()
    }

    /** Back on a tab's root screen (the profile's back button too) logs out and returns to the login. */
    override fun onBackPressed() {
        // With entries on the back stack, back only pops; on the administration root this pops the
        // ADMIN_FRAGMENT entry instead of logging out.
        if (supportFragmentManager.backStackEntryCount > 0) return super.onBackPressed()
        get<AuthRepository>().logout(false).observe(this) {
            // Loading states are skipped; any later state, success or error alike, goes on to the
            // login.
            if (it.status == ResourceStatus.LOADING) return@observe
            tellConnectionService("USER_LOGGED_OUT")
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    override fun onDestroy() {
        unregisterReceiver(doNotDisturbEnd)
        super.onDestroy()
    }

    /** The photo mail's kinds in the menu (technical, animation, care), asked for the gallery with request codes 40-42. */
    private val photoMails = listOf(R.id.menu_photo_technical, R.id.menu_photo_animation, R.id.menu_photo_care)
    /**
     * Aligned by index with photoMails: 40 (technical) gives Pending, 41 (animation) Failure and
     * 42 (care) Success.
     */
    private val photoModes = listOf(AlarmResult.Pending(), AlarmResult.Failure(), AlarmResult.Success())

    /** The action bar's menu: the contact search, a photo by mail of each kind, the stopwatch. */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    /** A photo by mail starts with a picture of the gallery; its request code is the mail's kind. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // For a photo kind, the request code is its index plus 40, so care, the third, asks with
        // 42.
        when (item.itemId) {
            R.id.menu_search -> startActivity(Intent(this, SearchActivity::class.java))
            R.id.menu_stopwatch -> startActivity(Intent(this, StopwatchActivity::class.java))
            in photoMails -> startActivityForResult(Intent.createChooser(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), null), photoMails.indexOf(item.itemId) + 40)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /** The picked picture, copied to a file whose path the photo screen reads from the settings. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A request code outside 40 to 42 gives no mode, and the method returns early; so does a
        // cancelled pick, a missing uri or a failed copy.
        val mode = photoModes.getOrNull(requestCode - 40)
        val picture = data?.data?.takeIf { mode != null && resultCode == RESULT_OK }?.let { MediaUtil.getFileFromUri(this, it) } ?: return
        // The copy's path is stored with setRefreshToken before the photo screen opens.
        preferences.setRefreshToken(picture.path)
        // The mode travels as a Serializable argument under mail_picture_mode.
        val photoScreen = PhotoMailFragment().apply { arguments = Bundle().apply { putSerializable("mail_picture_mode", mode) } }
        supportFragmentManager.beginTransaction().replace(R.id.full_screen, photoScreen).addToBackStack(null).commit()
    }

    fun onLoginSuccess() {
        // The broadcast goes out first, then the service is told, then whatever sits in
        // full_screen (the load screen) is removed and the first tab opens.
        sendLoginResult(true)
        tellConnectionService("USER_LOGGED_IN")
        supportFragmentManager.findFragmentById(R.id.full_screen)?.let {
            supportFragmentManager.beginTransaction().remove(it).commit()
        }
        openTab(tabs.keys.first())
    }

    fun onLoginFailure() {
        // The login learns of the failure by broadcast before the activity closes.
        sendLoginResult(false)
        finish()
    }

    /**
     * Tells the connection service that the user logged in or out (USER_LOGGED_IN /
     * USER_LOGGED_OUT), after storing whether the user is online, which its pings ask; the
     * lock-screen wallpaper shows the user's name after a login and no name after a logout.
     */
    fun tellConnectionService(action: String) {
        // Only USER_LOGGED_IN sets the user online; any other action, USER_LOGGED_OUT included,
        // clears the flag.
        preferences.setOnline(action == "USER_LOGGED_IN")
        WallpaperUpdater(this, windowManager).updateWallpaper(action == "USER_LOGGED_IN")
        startService(Intent(this, ConnectionService::class.java).setAction(action))
    }

    private fun sendLoginResult(success: Boolean) {
        // setPackage keeps the LOGIN broadcast inside this app's package, and LOGIN_SUCCESS
        // carries the result.
        sendBroadcast(Intent("LOGIN").setPackage(packageName).putExtra("LOGIN_SUCCESS", success))
    }

    companion object {
        const val FIRE_INTENT = "FIRE_INTENT"
    }
}
