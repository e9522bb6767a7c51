/*
 * Stand-in for FABProgressCircle (com.github.jorgecastilloprz:fabprogresscircle), which no
 * registry here serves: a frame around a floating action button whose progress ring is shown or
 * hidden; the members the app calls.
 */
package com.github.jorgecastilloprz

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class FABProgressCircle(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /** Whether the progress ring turns around the button. */
    var isProgressShown = false
        private set

    fun show() {
        // Only sets the flag. No ring is drawn or animated, unlike the library.
        isProgressShown = true
        invalidate()
    }

    fun hide() {
        isProgressShown = false
        invalidate()
    }
}
