/*
 * Draws a white circle centred on an anchor view, and the circle's size and opacity grow as a
 * touch drags away from that view's centre. Outside code feeds touch events into handleTouch,
 * together with the touched view and a State. handleTouch keeps the drag distance and asks for a
 * redraw. onDraw then recomputes the radius limit and draws the circle. On release the distance is
 * compared with that radius and with tapSlop to decide which listener callback fires.
 */
package ch.nornetor.carealarmapp.dialer.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import app.core.Listener
import app.core.Point
import app.core.State
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class SliderView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private var circleRadius: Float = 0F
    private var touchDistance: Float = 0F
    private var viewPosition: Point = Point(0F, 0F)
    private val radiusFactor = 0.15F
    private var viewCenter: Point = Point(0F, 0F)
    private var anchorView: View? = null
    private var tapSlop: Float = 100F
    private val paint = Paint()
    var listener: Listener? = null

    /**
     * Maps 0..max onto a quarter sine, clamped at 1; for example, half of max gives sin(pi/4),
     * about 0.71.
     */
    private fun sineEase(value: Float, max: Float): Float {
        return when {
            value >= max -> 1F
            else -> sin((value / max) * Math.PI / 2).toFloat()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The radius limit is 15% of the larger side; for example, a 1080x1920 view gives 288.
        circleRadius = radiusFactor * if (height > width) height else width
        paint.color = Color.WHITE
        anchorView?.let {
            viewPosition.setX(it.x)
            viewPosition.setY(it.y)
            viewCenter.setX(it.x + it.width / 2)
            viewCenter.setY(it.y + it.height / 2)
            val easeValue = sineEase(touchDistance, circleRadius)
            // Opacity runs from 0 at no drag up to 255 at or past the radius.
            paint.alpha = (255F * easeValue).toInt()
            canvas?.drawCircle(viewCenter.getX(), viewCenter.getY(), easeValue * circleRadius, paint)
        }
    }

    fun handleTouch(v: View?, event: MotionEvent?, state: State) {
        when (event?.action) {
            MotionEvent.ACTION_MOVE -> {
                // The touch point is shifted by the anchor position from the last draw and
                // measured against the anchor centre; for example, anchor x 100, width 200,
                // event.x 150 gives |250 - 200| = 50.
                val xDistance = abs(abs(viewPosition.getX() + event.x) - viewCenter.getX()).toDouble()
                val yDistance = abs(abs(viewPosition.getY() + event.y) - viewCenter.getY()).toDouble()
                touchDistance = sqrt(xDistance.pow(2).toFloat() + yDistance.pow(2).toFloat())
            }
            MotionEvent.ACTION_UP -> {
                // Both callbacks can fire on one release when the radius is below tapSlop.
                if (touchDistance > circleRadius) listener?.onState(state)
                if (touchDistance <= tapSlop) listener?.onReset()
                // Zeroing the distance makes the next draw a zero-size, fully transparent circle.
                touchDistance = 0F
            }
        }
        anchorView = v
        invalidate()
    }

}
