/*
 * Inflates a date header layout into a RelativeLayout; showDate sets its text, appends the view to
 * a parent and gives it 5dp start and end margins.
 */
package app.alarm.ui2

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.callbacks.ViewIds
import ch.nornetor.smartalarmv2.R

class AlarmDateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0, defStyleRes: Int = 0) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.alarm_timeline_date, this, true)
    }
    
    fun showDate(parentView: ViewGroup, date: String) {

        val dateField = findViewById<TextView>(ViewIds.timeline_date)
        dateField.text = date

        parentView.addView(this)

        // Layout params exist only after addView, and the parent creates them, so this cast needs
        // a LinearLayout parent and must stay after addView.
        val params = layoutParams as LinearLayout.LayoutParams
        // 5dp is converted with the screen density, e.g. 15px at density 3.
        val px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5f, context.resources.displayMetrics).toInt()
        params.marginStart = px
        params.marginEnd = px
        layoutParams = params
    }
}
