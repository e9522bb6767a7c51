/*
 * Keeps the soft keyboard from opening when the field gains focus; the field still takes focus and
 * accepts text set from code.
 */
package ch.nornetor.carealarmapp.dialer.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The dial pad's number field: typed on by the pad's keys, never by the soft keyboard. */
class DigitsEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    init {
        showSoftInputOnFocus = false
    }
}
