/*
 * Stand-in for androidx.viewbinding (the view-binding runtime, not served here), which Groupie's
 * viewbinding items are built on: a binding gives its root view.
 */
package androidx.viewbinding

import android.view.View

interface ViewBinding {
    val root: View
}
