/*
 * Opens as the login screen, with its resources wrapped for Lokalise translations. A fire intent
 * from a logged-in user is forwarded to MainActivity. Otherwise read-storage permission is
 * requested first, and content setup waits for the permission callback. Setup forces English for
 * non-admins, clears every Room table on the disk executor and shows the site fragment.
 */
package ch.nornetor.carealarmapp.features.login

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.room.RoomDatabase
import app.ui.AppExecutors
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import app.repository2.AuthRepository
import app.repository2.PreferenceStore
import ch.nornetor.carealarmapp.MainActivity
import app.site.SiteMainFragment as SiteFragment
import ch.nornetor.smartalarmv2.R
import com.lokalise.sdk.Lokalise
import com.lokalise.sdk.LokaliseContextWrapper

open class LoginActivity : AppCompatActivity()
{

    companion object
    {
        // Only callbacks carrying this code trigger setupContent.
        private val PERMISSION_REQUEST_CODE = 51690
    }

    private val appInitializer: AppExecutors by lazy { getKoin().get<AppExecutors>() }

    private val database: RoomDatabase by inject(qualifier = named("DATABASE"))
    private val settings: PreferenceStore by inject()

    private fun setupContent()
    {
        // Admins keep their current locale.
        if (!settings.isAdmin())
            Lokalise.setLocale("en")

        setContentView(R.layout.activity_login)
        // Room refuses clearAllTables on the main thread, so it runs on the disk executor; the
        // fragment below is committed without waiting for the clear to finish.
        appInitializer.diskIO().execute { prepareDatabase(this@LoginActivity) }

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.login_fragment, SiteFragment())
            .commit()
    }

    private fun prepareDatabase(activity: LoginActivity)
    {
        activity.database.clearAllTables()
    }

    override fun attachBaseContext(newBase: Context)
    {
        super.attachBaseContext(LokaliseContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {

            super.onCreate(savedInstanceState)
            // The fire popup's button starts the launcher with FIRE_INTENT: a logged-in user goes
            // back to the main screen, which opens the alarms; any other user logs in here.
            if (intent.action == MainActivity.FIRE_INTENT && getKoin().get<AuthRepository>().isLoggedIn()) {
                startActivity(Intent(this, MainActivity::class.java).setAction(intent.action).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                // finish returns Unit, so this closes the activity and leaves onCreate, skipping
                // the permission and setup steps.
                return finish()
            }
            when
            {
                // If permission is missing, setup is deferred to onRequestPermissionsResult.
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED -> ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), PERMISSION_REQUEST_CODE)
                else -> setupContent()
            }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Setup runs whether the permission was granted or denied.
        if (requestCode == PERMISSION_REQUEST_CODE) { setupContent() }
    }

}
