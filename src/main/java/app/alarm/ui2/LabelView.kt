/*
 * Inflates a small coloured label card; bindLabel sets the text and card colour, appends the view
 * to a parent and gives it 5dp start and end margins. The margins are set after addView because
 * the parent creates the layout params, and the cast needs a LinearLayout parent. Calling
 * bindLabel twice on the same view throws at the second addView, since the view already has a
 * parent.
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
import androidx.cardview.widget.CardView
import app.callbacks.ViewIds
import ch.nornetor.smartalarmv2.R

class LabelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                          defStyleAttr: Int = 0, defStyleRes: Int = 0) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.component_label, this, true)
    }

    fun bindLabel(parentView: ViewGroup, label: String, color: Int) {

        val labelText = findViewById<TextView>(ViewIds.label_text)
        labelText.text = label

        val labelCard = findViewById<CardView>(ViewIds.label_card)
        // The colour goes on the card, not on the root layout, so the label's background follows
        // the card's shape.
        labelCard.setCardBackgroundColor(color)

        parentView.addView(this)

        val params = layoutParams as LinearLayout.LayoutParams
        val px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5f, context.resources.displayMetrics).toInt()
        params.marginStart = px
        params.marginEnd = px
        layoutParams = params
    }
}
