/*
 * Builds a tab bar item from the navigation_item_view layout, setting its title, icon and whether
 * it can be selected from XML attributes. showLabel and hideLabel toggle a small badge, coloured
 * red for alerts and blue otherwise. setSelected restyles the background, title, icon and
 * indicator from theme attributes, but only for items declared selectable.
 */
package ch.nornetor.carealarmapp.features.navigation

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.callbacks.ResourceIds
import app.callbacks.ViewIds
import org.koin.core.component.KoinComponent
import utils.AttributeUtils
import ch.nornetor.smartalarmv2.R

class NavigationItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes), KoinComponent {

    /**
     * Left false unless XML enables it, so such items ignore every selection change.
     */
    private var selectionEnabled: Boolean = false
    /**
     * Fallback icon when the attribute is absent; with no attrs at all, the layout's own icon is
     * kept.
     */
    private var iconResId: Int = R.drawable.empty_image

    init {
        LayoutInflater.from(context).inflate(R.layout.navigation_item_view, this, true)
        attrs?.let {
            val styledAttributes = context.obtainStyledAttributes(it, ResourceIds.navigationItemView, 0, 0)
            try {
                // Indices into the NavigationItemView styleable: 3 = title, 0 = image, 2 = selection enabled
                val title = styledAttributes.getString(3)
                // Without a title, the layout's text and the missing description stay as they are.
                title?.let {
                    findViewById<TextView>(ViewIds.title).text = it
                    findViewById<ImageView>(ViewIds.icon).contentDescription = it
                }
                iconResId = styledAttributes.getResourceId(0, iconResId)
                findViewById<ImageView>(ViewIds.icon).setImageResource(iconResId)
                selectionEnabled = styledAttributes.getBoolean(2, selectionEnabled)
            }
            finally {
                // Recycled in finally so the TypedArray is released even when a read throws; it
                // must not be used afterwards.
                styledAttributes.recycle()
            }
        }
    }

    /**
     * INVISIBLE keeps the badge's space in the layout, so the item does not shift.
     */
    fun hideLabel() = findViewById<LinearLayout>(ViewIds.labelContainer).setVisibility(View.INVISIBLE)

    fun showLabel(text: String, alert: Boolean) {
        findViewById<LinearLayout>(ViewIds.labelContainer).setVisibility(View.VISIBLE)
        findViewById<LinearLayout>(ViewIds.labelContainer).findViewById<TextView>(R.id.label_title).text = text
        // mutate gives this view its own drawable state, so recolouring does not change other
        // views sharing the resource; a background that is not a GradientDrawable throws
        // ClassCastException.
        val drawable: GradientDrawable = findViewById<LinearLayout>(ViewIds.labelContainer).background.mutate() as GradientDrawable
        drawable.setColor(if (alert) ContextCompat.getColor(context, R.color.red) else ContextCompat.getColor(context, R.color.blue))
        // The stroke is 3 pixels wide and matches the fill colour.
        drawable.setStroke(3, if (alert) ContextCompat.getColor(context, R.color.red) else ContextCompat.getColor(context, R.color.blue))
    }

    override fun setSelected(selected: Boolean) {
        // When disabled, even super is skipped, so isSelected never becomes true.
        if (selectionEnabled) {
            super.setSelected(selected)
            // The indicator is shown only on the selected item.
            findViewById<View>(ViewIds.indicator).setVisibility(if (selected) View.VISIBLE else View.INVISIBLE)
            setBackgroundColor(if (selected) AttributeUtils.getColorFromAttr(context, R.attr.tab_bar_active_backgroundColor) else AttributeUtils.getColorFromAttr(context, R.attr.tab_bar_backgroundColor))
            findViewById<TextView>(ViewIds.title).setTextColor(if (selected) AttributeUtils.getColorFromAttr(context, R.attr.tab_bar_active_textColor) else AttributeUtils.getColorFromAttr(context, R.attr.tab_bar_textColor))
            findViewById<View>(ViewIds.indicator).setBackgroundColor(if (selected) AttributeUtils.getColorFromAttr(context, R.attr.tab_bar_active_textColor) else AttributeUtils.getColorFromAttr(context, R.attr.tab_bar_textColor))
            findViewById<ImageView>(ViewIds.icon).setColorFilter(if (selected) AttributeUtils.getColorFromAttr(context, R.attr.tab_bar_active_textColor) else AttributeUtils.getColorFromAttr(context, R.attr.tab_bar_textColor))
            findViewById<View>(ViewIds.indicator).setBackgroundColor(if (selected) AttributeUtils.getColorFromAttr(context, R.attr.tab_bar_active_textColor) else AttributeUtils.getColorFromAttr(context, R.attr.tab_bar_textColor))
        }
    }

}
