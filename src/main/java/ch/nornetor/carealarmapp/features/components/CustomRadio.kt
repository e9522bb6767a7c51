/*
 * Inflates the contact_radio layout into itself and passes each selection change on to its label
 * and icon. The label gets the themed active colour when selected and gray otherwise, while the
 * icon takes the same selected state.
 */
package ch.nornetor.carealarmapp.features.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.callbacks.ViewIds
import utils.AttributeUtils
import ch.nornetor.smartalarmv2.R

class CustomRadio @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.contact_radio, this, true)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        findViewById<TextView>(ViewIds.radioLabel).setTextColor(if (selected) AttributeUtils.getColorFromAttr(context, R.attr.radio_active_textColor) else ContextCompat.getColor(context, R.color.gray))
        findViewById<View>(ViewIds.radioIcon).setSelected(selected)
    }

}
