package app.android.util

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import ch.nornetor.carealarmapp.SelectActivity
import java.io.Serializable

fun Context.createSelectIntent(
    titleResource: Int, selectedElementList: Array<out Serializable>, allElementList: Array<out Serializable>, adapterID: Int
): Intent {
    // Both arrays travel as Serializable extras. The readers must use these exact keys.
    val intent = Intent(this, SelectActivity::class.java)
    intent.putExtra("selected_list", selectedElementList)
    intent.putExtra("all_element_list", allElementList)
    intent.putExtra("type_adapter", adapterID)
    intent.putExtra("title", titleResource)

    return intent
}

/**
 * Résout la couleur dans le thème du Context
 */
fun Context.resolveColor(
    attrColor: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): Int {
    theme.resolveAttribute(attrColor, typedValue, resolveRefs)

    // The result of resolveAttribute is ignored, so a missing attribute returns the previous data.
    // That is 0 for a fresh TypedValue.
    return typedValue.data
}

/**
 * Ferme le clavier
 */
fun Context.hideSoftInput(view: View) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flag 0 adds no extra conditions to hiding.
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Converts a length in dp to pixels at the screen's density (the density is 1 without a context).
 */
fun dpToPx(context: Context?, dp: Float): Float {
    val metrics = context?.resources?.displayMetrics ?: return dp
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)
}
