/*
 * Base class that starts the app from its launcher activity against a local server and waits for
 * asynchronous work by driving the main looper. Every wait goes through waitFor, and valueOf adds
 * a LiveData observer on top of it. Site choice, login and screen text reading build on these.
 * stopApp runs after each test, stopping Koin and whatever server startStandIn recorded, so the
 * next test starts fresh.
 */
package ch.nornetor.carealarmapp

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.contacts.actions.LoginViewModel
import app.login.siteselection.SiteSelectionFragment
import app.repository2.AuthRepository
import app.site.SiteMainFragment
import ch.nornetor.smartalarmv2.R
import ch.nornetor.carealarmapp.features.login.LoginActivity
import core.result.ResourceStatus
import org.junit.After
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.StandInServer
import java.nio.file.Path

/**
 * Base of the tests that run the app from its start: the launcher activity with the storage
 * permission granted, and ways to wait for what the app does off the main thread.
 */
abstract class AppTest {

    /**
     * Set by startStandIn so that stopApp can stop the server even when a test fails midway.
     */
    private var standIn: StandInServer? = null

    @After
    fun stopApp() {
        // The app starts Koin's global context; stopping it lets the next test's application start
        // Koin again.
        stopKoin()
        standIn?.stop()
    }

    /** Starts the server stand-in (stubs/server) on this machine with the given seed. */
    fun startStandIn(port: Int = 0, seed: String = "src/test/resources/stand-in/seed.json"): StandInServer {
        val server = StandInServer(port, Path.of(seed), Path.of(System.getProperty("stand-in.keystore")), "stand-in").start()
        standIn = server
        return server
    }

    fun startApp(): ActivityController<LoginActivity> {
        // The permission is granted before the activity is built, so it already holds when the
        // activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(LoginActivity::class.java).setup()
    }

    /**
     * Starts the stand-in and the app, chooses the stand-in's site and logs in the settings as the
     * staff member does at the password step.
     */
    fun startLoggedIn(name: String = "Anna Keller", password: String = "tilleul-7"): StandInServer {
        val server = startStandIn()
        // The site points to the local server on the loopback address at whatever port it bound.
        chooseSite(startApp().get(), "Les Tilleuls", "127.0.0.1", server.port())
        logIn(name, password)
        return server
    }

    /** Adds a site through the site list and chooses it, as a user does from the site screen. */
    fun chooseSite(activity: LoginActivity, name: String, host: String, port: Int) {
        val manager = activity.supportFragmentManager
        addSite(activity, name, host, port.toString())
        val list = activity.findViewById<RecyclerView>(R.id.siteList)
        // Rows are matched only among those laid out, so the new site must be among the visible
        // rows.
        waitFor("the new site in the list") {
            (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.siteNameText).text.toString() == name }
        }
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.siteNameText).text.toString() == name }.performClick()
        // Choosing a site leads back to the site screen, where its name is then awaited.
        waitFor("the site screen again") { manager.findFragmentById(R.id.login_fragment) is SiteMainFragment }
        waitFor("the chosen site") { activity.findViewById<TextView>(R.id.siteNameText).text.toString() == name }
    }

    /** Fills the site list's add dialog and confirms it; returns the dialog's view. */
    fun addSite(activity: LoginActivity, name: String, host: String, port: String): View {
        val manager = activity.supportFragmentManager
        waitFor("the site screen") { manager.findFragmentById(R.id.login_fragment) is SiteMainFragment }
        activity.findViewById<View>(R.id.changeSiteButton).performClick()
        waitFor("the site list") { manager.findFragmentById(R.id.login_fragment) is SiteSelectionFragment }
        activity.findViewById<View>(R.id.addSiteButton).performClick()
        // The dialog is found by its tag; its view is read only after the wait.
        waitFor("the add site dialog") { manager.findFragmentByTag("AddSiteDialog") != null }
        val dialog = (manager.findFragmentByTag("AddSiteDialog") as DialogFragment).requireView()
        dialog.findViewById<EditText>(R.id.siteNameInput).setText(name)
        dialog.findViewById<EditText>(R.id.siteHostInput).setText(host)
        dialog.findViewById<EditText>(R.id.sitePortInput).setText(port)
        dialog.findViewById<View>(R.id.confirmButton).performClick()
        return dialog
    }

    /**
     * Logs in as a staff of the chosen site through the app's login use case, as the password
     * dialog does: the staff as the server lists it, with the password typed.
     */
    fun logIn(name: String, password: String) {
        val koin = GlobalContext.get()
        // Waiting for SUCCESS guarantees that data was set, which the !! on the next line relies
        // on.
        val logins = valueOf("the staff logins", koin.get<AuthRepository>().getStaffLogins()) { it.status == ResourceStatus.SUCCESS }
        // first throws when the server lists no staff with that name.
        val staff = logins.data!!.first { it.name == name }
        // The password is set on a copy of the listed staff, and the wait ends on the first result
        // that is no longer LOADING, whether success or failure.
        val result = valueOf("the login", koin.get<LoginViewModel>().loginUser(staff.copy(password = password))) { it.status != ResourceStatus.LOADING }
        // A refused login fails with the server's message instead of letting later waits time out.
        if (result.status != ResourceStatus.SUCCESS) throw AssertionError("login refused: ${result.message}")
    }

    /** Observes the live data until a value meets the condition, and returns that value. */
    fun <T> valueOf(what: String, data: LiveData<T>, condition: (T) -> Boolean = { true }): T {
        // The value is captured through the observer, because LiveData delivers on the main
        // looper, which waitFor drives.
        var value: T? = null
        val observer = Observer<T> { value = it }
        data.observeForever(observer)
        try {
            // A null value never meets the condition, so the wait holds until a non-null value
            // passes.
            waitFor(what) { value?.let(condition) == true }
        } finally {
            // The observer is removed even on timeout, so it cannot outlive the wait.
            data.removeObserver(observer)
        }
        // The !! cannot fail here, since waitFor returned only once the value was non-null.
        return value!!
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    fun waitFor(what: String, condition: () -> Boolean) {
        // The deadline uses wall-clock time, so the ten seconds include time spent in background
        // threads and the sleeps.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            // idle runs every task queued on the main looper, such as posted results and fragment
            // transactions, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // The short sleep gives background threads time to post their results. A condition met
            // on the third round returns after about 40 ms of sleeping.
            Thread.sleep(20)
        }
        // The message names what was awaited, which identifies the failing step.
        throw AssertionError("timed out waiting for $what")
    }

    /** The texts of the visible text views under the view, in layout order. */
    fun visibleTexts(view: View): List<String> = when {
        // isShown is false when the view or any ancestor is not visible or not attached, so a
        // hidden subtree contributes nothing.
        !view.isShown -> emptyList()
        // Blank texts are dropped. A TextView subclass such as a Button is matched here before the
        // ViewGroup branch.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        // Children are visited in index order, so the texts come out depth-first.
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
