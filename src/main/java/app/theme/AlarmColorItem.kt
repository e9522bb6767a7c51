/*
 * Exposes one fixed, fully opaque accent color as an ARGB int through its companion object.
 */
package app.theme

import android.graphics.Color
import org.koin.core.component.KoinComponent

class AlarmColorItem: Any(), KoinComponent {

        companion object {

            private var accentColor: Int = Color.argb(255, 236, 93, 93)

            fun getAccentColor() = accentColor

        }
}
