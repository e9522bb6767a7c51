/*
 * Animates a GaugeCircle's angle linearly toward a target, writing each step back to the circle
 * and then requesting a layout pass.
 */
package app.animation

import android.view.animation.Animation
import android.view.animation.Transformation
import ch.nornetor.carealarmapp.features.stopwatch.GaugeCircle

class GaugeAngleAnimation(private val circle: GaugeCircle, newAngle: Int) :
    Animation() {

    /**
     * The angle is read once here, so the animation starts from the angle the circle had when this
     * object was built.
     */
    private val startAngle = circle.angle
    private val targetAngle = newAngle.toFloat()

    override fun applyTransformation(
        interpolatedTime: Float,
        t: Transformation?
    ) {
        // Linear blend: going from 90 to 180, an interpolatedTime of 0.5 gives 135.
        val angle = startAngle + (targetAngle - startAngle) * interpolatedTime
        circle.angle = angle
        circle.requestLayout()
    }
}
