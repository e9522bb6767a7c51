/*
 * Shows the alarm item of the navigation bar as a sun bitmap drawn over the themed alarm button
 * background. At construction it draws dark gray with level 0 and inactive, and sets a translated
 * content description. Callers then redraw it through updateAlarmIcon whenever the alarm state or
 * escalation level changes.
 */
package ch.nornetor.carealarmapp.features.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import app.alarm.list.EscalationStyles
import app.callbacks.Icons
import app.callbacks.ViewIds
import org.koin.core.component.KoinComponent
import utils.AttributeUtils
import ch.nornetor.smartalarmv2.R

class NavigationAlertItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes), KoinComponent {

    init {
        LayoutInflater.from(context).inflate(R.layout.navigation_alert_item_view, this, true)
        findViewById<ImageView>(ViewIds.icon).setImageBitmap(Icons.createSunBitmap(Icons.darkGray, 0F, false, AttributeUtils.getColorFromAttr(context, R.attr.alarm_button_backgroundColor)))
        findViewById<ImageView>(ViewIds.icon).contentDescription = context.getString(R.string.TRANSLATION_NEWAPP_TITLE_ALARM)
    }

    fun updateAlarmIcon(active: Boolean, escalation: Int) {
        val color = EscalationStyles.getEscalationColor(escalation)
        // The escalation level picks the colour and is also passed on as a float to the bitmap
        // builder.
        findViewById<ImageView>(ViewIds.icon).setImageBitmap(Icons.createSunBitmap(color, escalation.toFloat(), active, AttributeUtils.getColorFromAttr(context, R.attr.alarm_button_backgroundColor)))
    }

}
