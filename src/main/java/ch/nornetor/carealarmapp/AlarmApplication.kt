/*
 * Sets up the process-wide Koin container and WorkManager when the app starts. Koin gets the
 * application context and AppModule.appModule, and WorkManager's configuration comes from
 * getWorkManagerConfiguration.
 */
package ch.nornetor.carealarmapp

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager
import app.di2.AppModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * Starts Koin with the app's module before any activity, service or worker asks it for objects,
 * and WorkManager (with its default configuration), which the services reach through
 * WorkManager.getInstance().
 */
class AlarmApplication : Application(), Configuration.Provider {

    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@AlarmApplication)
            modules(AppModule.appModule)
        }
        // The returned instance is unused; the call only makes sure WorkManager exists before
        // later getInstance calls.
        WorkManager.getInstance(this)
    }
}
