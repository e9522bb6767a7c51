/*
 * Draws a thick ring whose painted part shrinks as `angle` grows, from a full circle at 0 to
 * nothing at 360. Stroke, colour, half transparency and bounds are fixed once in `init`. Nothing
 * here redraws the view when `angle` changes, so whoever sets it must also trigger a redraw.
 */
package ch.nornetor.carealarmapp.features.stopwatch

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.android.util.dpToPx
import ch.nornetor.smartalarmv2.R
import utils.AttributeUtils.resolveColor

class GaugeCircle(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    private val strokePaint: Paint
    private val arcBounds: RectF
    var angle: Float

    init {
        val strokeWidth = dpToPx(context, 40f)
        val viewSize = dpToPx(context, 230f)
        val padding = strokeWidth / 2

        strokePaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            setStrokeWidth(strokeWidth)
            color = resolveColor(context!!, R.attr.stopwatch_mask_color)
        }
        alpha = 0.5f

        // Insetting by half the stroke keeps the ring inside the 230 dp square: a 40 dp stroke
        // gives a 20 dp inset, so the circle's centre line runs from 20 to 210 dp.
        arcBounds = RectF(padding, padding, viewSize - padding, viewSize - padding)
        angle = 0f
    }

    /**
     * The sweep `angle - 360` is negative, so the arc runs counter-clockwise from the top; for
     * example, angle 90 gives a sweep of -270, leaving three quarters painted.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Draws the remaining part of the circle, starting at the top
        canvas.drawArc(arcBounds, -90f, angle - 360, false, strokePaint)
    }

    companion object
}
