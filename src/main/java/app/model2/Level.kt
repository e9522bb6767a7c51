package app.model2

/**
 * HighLevel has the largest code and LowLevel the smallest.
 */
sealed class Level(val code:Int){
    object HighLevel: Level(3550)
    object MidLevel: Level(3549)
    object LowLevel: Level(3548)
}
