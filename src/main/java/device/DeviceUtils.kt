package device

import androidx.appcompat.app.AppCompatDelegate

object DeviceUtils {
    /** The app's night mode (AppCompatDelegate.MODE_NIGHT_*; 2 = night). */
    fun getNightMode(): Int = AppCompatDelegate.getDefaultNightMode()
}
