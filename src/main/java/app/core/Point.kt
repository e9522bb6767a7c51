/*
 * Mutable float x/y pair exposed only through explicit getters and setters.
 */
package app.core

data class Point(private var x: Float, private var y: Float) {
    fun getX() = x
    fun getY() = y
    fun setX(value: Float) { x = value }
    fun setY(value: Float) { y = value }
}
