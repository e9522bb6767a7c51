/*
 * Four singleton alarm modes in a sealed, Serializable hierarchy.
 */
package app.model2

import java.io.Serializable

sealed class AlarmMode : Serializable {
    object Silent : AlarmMode()
    object Audible : AlarmMode()
    object Vibrate : AlarmMode()
    object Off : AlarmMode()
}
