/*
 * Resolves theme colour attributes and builds the intent for the multi-select screen.
 * resolveColor, getAttributeColor and getColorFromAttr all return the same value. The selection
 * intent names its target class by a string, so a missing activity only shows up when the intent
 * is started.
 */
package utils

import android.content.Context
import android.content.Intent
import java.io.Serializable
import android.util.TypedValue

object AttributeUtils {

    /**
     * The colour the context's theme gives the attribute (0 when the theme has none); the same as
     * app.android.util's Context.resolveColor.
     */
    fun resolveColor(context: Context, attrColor: Int): Int {
        val typedValue = TypedValue()
        // With resolveRefs true, a reference chain is followed to its end; when the chain ends in
        // a plain colour, data holds that ARGB value.
        context.theme.resolveAttribute(attrColor, typedValue, true)
        return typedValue.data
    }

    fun getAttributeColor(context: Context, attrColor: Int): Int = resolveColor(context, attrColor)
    fun getColorFromAttr(context: Context, attrColor: Int): Int = resolveColor(context, attrColor)

    /**
     * The intent of the multi-select screen (ch.nornetor.carealarmapp.SelectActivity) over the
     * elements, with those already selected; the extras app.android.util.createSelectIntent gives.
     */
    fun createSelectionIntent(
        context: Context, titleResource: Int, selectedElementList: Array<out Serializable>, allElementList: Array<out Serializable>, adapterID: Int
    ): Intent = Intent().setClassName(context, "ch.nornetor.carealarmapp.SelectActivity")
        .putExtra("selected_list", selectedElementList)
        .putExtra("all_element_list", allElementList)
        .putExtra("type_adapter", adapterID)
        .putExtra("title", titleResource)
}
