package ch.nornetor.carealarmapp.core

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import ch.nornetor.smartalarmv2.R
import com.google.android.material.textfield.TextInputEditText
import com.lokalise.sdk.LokaliseResources
import org.koin.core.component.KoinComponent

/**
 * Edit text that sets asterisk in hint if it is mandatory
 */
class MandatoryTextInputEditText (
    context: Context,
    attrs: AttributeSet?
) : TextInputEditText(context, attrs), KoinComponent {
    init {
        val typedArray: TypedArray = context.obtainStyledAttributes(
            attrs,
            ch.nornetor.smartalarmv2.R.styleable.MandatoryTextInputEditText,
            0,
            0
        )
        val localise: LokaliseResources = LokaliseResources(context)
        // A missing attribute or an unknown resource name leaves the hint empty, so the
        // identifier 0 is never passed on.
        val hintName: String? = typedArray.getString(R.styleable.MandatoryEditText_mandatoryHint)
        val hintId: Int = if (hintName == null) 0 else resources.getIdentifier(hintName, "string", context.packageName)
        val hint: String = if (hintId == 0) "" else localise.getString(hintId)
        val isMandatory: Boolean = typedArray.getBoolean(
            R.styleable.MandatoryEditText_isMandatory, false
        )
        // The asterisk is appended only to a non-empty hint, for example "Name" becomes "Name *".
        if (hint.isNotEmpty()) setHint(if (isMandatory) "$hint *" else hint)
        // Recycled after both attributes are read, since the typed array must not be used
        // afterwards.
        typedArray.recycle()
    }
}
