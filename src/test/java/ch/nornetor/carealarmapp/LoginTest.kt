/*
 * Base class that walks the login steps a user takes: site, staff list, password, and then
 * MainActivity. openStaffList sets server and activity, which screen, choose and logInFromTheStart
 * then use, so it must run first. startMainAsLoggedIn waits until the login's settings are stored
 * before starting MainActivity. open places a fragment in full_screen as the admin rows do.
 * openAdministration and openAdminRow go on from there to the administration tab and one of its
 * rows.
 */
package ch.nornetor.carealarmapp

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.admin.viewmodel.AdminHomeFragment
import app.groupselection2.UserDetailFragment
import app.password.PasswordDialogFragment
import app.repository2.PreferenceStore
import ch.nornetor.carealarmapp.features.login.LoginActivity
import ch.nornetor.smartalarmv2.R
import staff.UserSelectionFragment
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import standin.StandInServer

/**
 * Base of the tests of the login steps: the stand-in with the test seed, the app from its launcher
 * activity, and the steps a user takes (site, staff list, password) to reach each screen.
 */
abstract class LoginTest : AppTest() {

    /**
     * Both are set only by openStaffList; reading them before it runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var server: StandInServer
    lateinit var activity: LoginActivity

    /** The screen shown in the login activity's container. */
    fun screen(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.login_fragment)

    /** Starts the stand-in and the app, chooses the stand-in's site and goes on to its staff list. */
    fun openStaffList(seed: String = "src/test/resources/stand-in/seed.json"): RecyclerView {
        server = startStandIn(seed = seed)
        activity = startApp().get()
        chooseSite(activity, "Les Tilleuls", "127.0.0.1", server.port())
        // nextButton on the site screen leads to the staff list.
        activity.findViewById<View>(R.id.nextButton).performClick()
        waitFor("the staff list") { screen() is UserSelectionFragment }
        val list = activity.findViewById<RecyclerView>(R.id.login_list)
        // The staff list loads asynchronously; an empty list would make choose fail at once.
        waitFor("the staff of the site") { list.childCount > 0 }
        return list
    }

    /**
     * Only the laid-out rows are read, in their on-screen order.
     */
    fun staffNames(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.login_name).text.toString() }

    /** Taps the staff member's row and waits for the password dialog, whose view it returns. */
    fun choose(list: RecyclerView, name: String): View {
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.login_name).text.toString() == name }.performClick()
        val manager = activity.supportFragmentManager
        // The dialog is looked up by its "Password" tag and must be a PasswordDialogFragment.
        waitFor("the password dialog") { manager.findFragmentByTag("Password") is PasswordDialogFragment }
        return (manager.findFragmentByTag("Password") as PasswordDialogFragment).requireView()
    }

    /** From the start: site, staff list, the staff member, the password and its confirmation. */
    fun logInFromTheStart(name: String, password: String, seed: String = "src/test/resources/stand-in/seed.json") {
        val dialog = choose(openStaffList(seed), name)
        dialog.findViewById<EditText>(R.id.jTxtPassword).setText(password)
        dialog.findViewById<View>(R.id.jBtnEditPassword).performClick()
        // The dialog's removal is the sign that the password step has finished.
        waitFor("the step after the password") { activity.supportFragmentManager.findFragmentByTag("Password") == null }
    }

    /**
     * Logs in from the start up to the password step (which leaves the settings of a login), then
     * starts MainActivity as the login's summary starts it (START_FROM_LOGIN: the initial load
     * first) or as the connection notification does (straight to the tabs).
     */
    fun startMainAsLoggedIn(
        name: String = "Anna Keller", password: String = "tilleul-7", staffId: Int = 7,
        fromLogin: Boolean = false, seed: String = "src/test/resources/stand-in/seed.json",
        before: (PreferenceStore) -> Unit = {}
    ): MainActivity {
        logInFromTheStart(name, password, seed)
        val settings = GlobalContext.get().get<PreferenceStore>()
        // The login's settings are written asynchronously. The code takes the stored loginAttempts
        // reaching staffId as the sign they are in place.
        waitFor("the settings of the login") { settings.loginAttempts == staffId }
        // The hook runs after the login's own writes and before MainActivity starts, so its values
        // are what the activity reads at start.
        before(settings)
        // fromLogin false starts MainActivity straight on the tabs, and true goes through the
        // initial load first.
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("START_FROM_LOGIN", fromLogin)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /**
     * Opens the screen in full_screen as the admin home's rows do (the row's flags set in its
     * arguments, on the back stack), and returns its view once shown.
     */
    fun open(main: MainActivity, fragment: Fragment, vararg flags: String): View {
        // Each flag becomes a true boolean: open(main, picker, "UPDATE", "ARCHIVE") gives
        // arguments with UPDATE=true and ARCHIVE=true. With no flags, any arguments already set
        // are left unchanged.
        if (flags.isNotEmpty()) fragment.arguments = Bundle().apply { flags.forEach { putBoolean(it, true) } }
        // Committing asynchronously and adding to the back stack lets back navigation return to
        // the previous screen.
        main.supportFragmentManager.beginTransaction().replace(R.id.full_screen, fragment).addToBackStack(null).commit()
        // The commit is applied when the main looper runs, so the view exists only after the wait.
        waitFor("the screen") { fragment.view != null }
        return fragment.requireView()
    }

    /** After a login from the start (the role stored as the login's role step stores it): the administration tab. */
    fun openAdministration(name: String, password: String, id: Int, role: Int): MainActivity {
        // The hook stores role in notificationCount before MainActivity starts.
        val main = startMainAsLoggedIn(name, password, id, fromLogin = true) { it.notificationCount = role }
        // The administration button is tapped only after the initial load has put
        // UserDetailFragment in main_fragment.
        waitFor("the end of the loading") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is UserDetailFragment }
        main.findViewById<View>(R.id.navigationAdmin).performClick()
        waitFor("the administration") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is AdminHomeFragment }
        return main
    }

    /** Lea Martin's administration: its section and the section's row, tapped. */
    fun openAdminRow(section: Int, row: Int): MainActivity {
        // This is a fixed account with staff id 9 and role value 33.
        val main = openAdministration("Lea Martin", "tilleul-9", 9, 33)
        // The safe call keeps the wait polling while the section's view does not exist yet.
        waitFor("the section") { main.findViewById<View>(section)?.isShown == true }
        main.findViewById<View>(section).performClick()
        // The row shows only after its section is expanded, so visibility is polled.
        waitFor("the row") { main.findViewById<View>(row).isShown }
        main.findViewById<View>(row).performClick()
        return main
    }

    /** The visible texts of the current screen. */
    fun screenTexts(): List<String> = visibleTexts(screen()!!.requireView())
}
