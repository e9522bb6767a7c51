package app.model2

import java.io.Serializable

/**
 * HighLevel has the largest code and LowLevel the smallest. Serializable, as the staff and person
 * tags that hold it are; data objects stay equal to themselves once read back.
 */
sealed class Level(val code:Int) : Serializable {
    data object HighLevel: Level(3550)
    data object MidLevel: Level(3549)
    data object LowLevel: Level(3548)
}
