package utils

import android.content.Context
import android.util.TypedValue

object AttributeUtils {

    /**
     * The colour the context's theme gives the attribute (0 when the theme has none); the same as
     * app.android.util's Context.resolveColor.
     */
    fun resolveColor(context: Context, attrColor: Int): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(attrColor, typedValue, true)
        return typedValue.data
    }

    fun getAttributeColor(context: Context, attrColor: Int): Int = resolveColor(context, attrColor)
    fun getColorFromAttr(context: Context, attrColor: Int): Int = resolveColor(context, attrColor)
}
