package ch.nornetor.carealarmapp.core

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import ch.nornetor.smartalarmv2.R
import com.google.android.material.textfield.TextInputEditText
import com.lokalise.sdk.LokaliseResources
import app.di.KoinComponent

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
        // Unlike the other edit text, there is no check here for a missing attribute or an unknown
        // resource name, so the identifier may be 0 when passed on.
        val hint: String = localise.getString(resources.getIdentifier(typedArray.getString(R.styleable.MandatoryEditText_mandatoryHint), "string", context.packageName))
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
