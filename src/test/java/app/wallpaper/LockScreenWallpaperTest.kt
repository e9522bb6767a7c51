/*
 * Checks that a login through the initial load sets a lock-screen wallpaper sized to the display,
 * and leaves the system wallpaper alone. Before starting, the test installs a package in
 * Robolectric's package manager so that the updater's condition holds. It confirms the lock
 * wallpaper is empty at first, then polls the shadow WallpaperManager until a bitmap appears.
 */
package app.wallpaper

import android.app.WallpaperManager
import android.content.pm.PackageInfo
import ch.nornetor.carealarmapp.LoginTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LockScreenWallpaperTest : LoginTest() {

    @Test
    fun aLoginOnADeviceWithTheKioskAppSetsTheLockScreenWallpaper() {
        // The condition the updater checks: the device is registered or the kiosk app is there.
        val app = RuntimeEnvironment.getApplication()
        // Only the package name is registered; its presence alone is what meets the condition.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.gears42.surelock" })
        val wallpapers = shadowOf(WallpaperManager.getInstance(app))
        // An empty lock wallpaper before the login shows that the bitmap found later was set by
        // the app.
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK))

        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9, fromLogin = true)
        // The wallpaper is set off the main thread after the initial load, so it is polled rather
        // than read once.
        waitFor("the lock-screen wallpaper") { wallpapers.getBitmap(WallpaperManager.FLAG_LOCK) != null }
        val screen = main.resources.displayMetrics
        val wallpaper = wallpapers.getBitmap(WallpaperManager.FLAG_LOCK)!!
        // Width and height are compared as a pair, so a rotated or scaled bitmap fails the check.
        assertEquals(screen.widthPixels to screen.heightPixels, wallpaper.width to wallpaper.height)
        // Only the lock screen's wallpaper is set.
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))
    }
}
