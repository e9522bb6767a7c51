package app.theme

import android.graphics.Color
import kotlin.Any as b_2
import app.di.c_2

class AlarmColorItem: b_2(), c_2 {

        companion object {

            /**
             * Shared by all instances; fully opaque red-toned colour.
             */
            private var accentColor: Int = Color.argb(255, 236, 93, 93)

            fun getAccentColor() = accentColor

        }
}
