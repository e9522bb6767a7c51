package ch.nornetor.carealarmapp

import android.app.Application
import app.di2.AppModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * Starts Koin with the app's module before any activity, service or worker asks it for objects.
 */
class AlarmApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@AlarmApplication)
            modules(AppModule.appModule)
        }
    }
}
