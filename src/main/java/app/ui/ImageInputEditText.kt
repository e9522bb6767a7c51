/*
 * An AppCompatEditText that tells the keyboard it accepts image content such as PNG, GIF and JPEG,
 * then answers any content the keyboard commits with a short toast instead of inserting it. Koin
 * is resolved from the global context.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText

import ch.nornetor.smartalarmv2.R

import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

open class ImageInputEditText : AppCompatEditText, KoinComponent {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun showGifNotSupported(editText: ImageInputEditText, contentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        Toast.makeText(editText.context, editText.context.getString(R.string.TRANSLATION_NEWAPP_TOAST_GIF_NOT_SUPPORTED), Toast.LENGTH_SHORT).show()
        return true
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection {
        val connection = super.onCreateInputConnection(outAttrs)
        val ic: InputConnection
        // With no EditorInfo there is nothing to declare MIME types on, so a plain connection is
        // returned.
        if (outAttrs == null) {
            ic = super.onCreateInputConnection(outAttrs)
        } else {
            // These MIME types are what let a keyboard send image content to this field at all.
            EditorInfoCompat.setContentMimeTypes(outAttrs, arrayOf("image/*", "image/png", "image/gif", "image/jpeg"))
            // The wrapper sends every committed content item to showGifNotSupported, whose true
            // result reports the content as handled, so nothing is inserted.
            ic = InputConnectionCompat.createWrapper(connection, outAttrs) { contentInfo: InputContentInfoCompat, flags: Int, opts: Bundle? ->
                showGifNotSupported(this@ImageInputEditText, contentInfo, flags, opts)
            }
        }
        return ic
    }
}
