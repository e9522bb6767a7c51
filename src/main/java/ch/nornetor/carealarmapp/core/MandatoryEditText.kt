/*
 * Reads a hint resource name and a mandatory flag from the view's XML attributes, looks the name
 * up as a string resource, loads its text through LokaliseResources and shows it as the hint,
 * adding " *" when the field is mandatory.
 */
package ch.nornetor.carealarmapp.core

import android.content.Context
import android.util.AttributeSet
import ch.nornetor.smartalarmv2.R
import com.lokalise.sdk.LokaliseResources
import app.ui.ImageInputEditText

/**
 * Edit text that sets asterisk in hint if it is mandatory
 */
class MandatoryEditText (context: Context, attrs: AttributeSet?) : ImageInputEditText(context, attrs)  {
    init {
        val typedArray = context.obtainStyledAttributes(attrs, ch.nornetor.smartalarmv2.R.styleable.MandatoryEditText, 0, 0)
        val localise = LokaliseResources(context)

        if (typedArray.getString(R.styleable.MandatoryEditText_mandatoryHint) != null) {
            val hintKey = typedArray.getString(R.styleable.MandatoryEditText_mandatoryHint)
            var hint = ""

            //check if the string resource exists
            val identifier = resources.getIdentifier(hintKey, "string", context.packageName)
            // getIdentifier returns 0 for an unknown name, so the hint stays empty and setHint is
            // never called, leaving any hint set by the superclass in place.
            if (identifier != 0) {
                hint = localise.getString(identifier)
            }

            val isMandatory = typedArray.getBoolean(R.styleable.MandatoryEditText_isMandatory, false)

            if (hint.isNotEmpty()) {
                if (isMandatory) hint += " *"
                setHint(hint)
            }
        }
        // Recycling happens on every path, including when no mandatoryHint attribute is set.
        typedArray.recycle()
    }
}
