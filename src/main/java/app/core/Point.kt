package app.core

/**
 * Mutable coordinates, so a shared instance changes for every holder; copy before editing.
 */
data class Point(var x: Float, var y: Float)
