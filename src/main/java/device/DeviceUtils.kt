/*
 * Reads two display settings on each call, without caching. Night mode is the process-wide default
 * held by AppCompatDelegate, not an activity's own setting, and orientation comes from the system
 * resources rather than from an activity.
 */
package device

import android.content.res.Resources
import androidx.appcompat.app.AppCompatDelegate

object DeviceUtils {
    /** The app's night mode (AppCompatDelegate.MODE_NIGHT_*; 2 = night). */
    fun getNightMode(): Int = AppCompatDelegate.getDefaultNightMode()

    /** The screen's orientation (Configuration.ORIENTATION_*). */
    fun getOrientation(): Int = Resources.getSystem().configuration.orientation
}
