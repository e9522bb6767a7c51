/*
 * Stand-in for CFAlertDialog (com.crowdfire.cfalertdialog), a library no registry here serves: the
 * members the app calls, with the library's names. A dialog of an icon, a title, a message and
 * buttons on a coloured card, laid out in code.
 */
package com.crowdfire.cfalertdialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.app.Dialog
import androidx.core.content.ContextCompat

class CFAlertDialog private constructor(context: Context, private val params: Builder) : Dialog(context) {

    enum class CFAlertStyle { NOTIFICATION, ALERT, BOTTOM_SHEET }
    enum class CFAlertActionStyle { DEFAULT, NEGATIVE, POSITIVE }
    enum class CFAlertActionAlignment { START, END, CENTER, JUSTIFIED }

    private lateinit var icon: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The card is the whole dialog: no platform title bar above it (an empty strip).
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val card = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            if (params.backgroundResource != 0) setBackgroundColor(ContextCompat.getColor(context, params.backgroundResource))
        }
        icon = ImageView(context)
        card.addView(icon)
        card.addView(TextView(context).apply { text = params.title })
        card.addView(TextView(context).apply { text = params.message })
        val buttons = LinearLayout(context).apply {
            gravity = when (params.buttons.firstOrNull()?.alignment) {
                CFAlertActionAlignment.START -> Gravity.START
                CFAlertActionAlignment.CENTER, CFAlertActionAlignment.JUSTIFIED -> Gravity.CENTER_HORIZONTAL
                else -> Gravity.END
            }
        }
        params.buttons.forEachIndexed { index, action ->
            buttons.addView(Button(context).apply {
                text = action.text
                setTextColor(action.textColor)
                setBackgroundColor(action.backgroundColor)
                setOnClickListener { action.listener.onClick(this@CFAlertDialog, index) }
            })
        }
        card.addView(buttons)
        setContentView(card)
        setCancelable(params.cancelable)
    }

    /** Shows the icon above the title. */
    fun setIcon(drawable: Drawable) {
        icon.setImageDrawable(drawable)
    }

    internal class Action(
        val text: String,
        val textColor: Int,
        val backgroundColor: Int,
        val style: CFAlertActionStyle,
        val alignment: CFAlertActionAlignment,
        val listener: DialogInterface.OnClickListener
    )

    class Builder(private val context: Context) {
        /**
         * Stored but never read, so every style shows as the same centred card, whereas the
         * library shows NOTIFICATION at the top of the screen and BOTTOM_SHEET at the bottom.
         */
        internal var style = CFAlertStyle.ALERT
        internal var title: CharSequence = ""
        internal var message: CharSequence = ""
        internal var cancelable = true
        internal var backgroundResource = 0
        private val actions = mutableListOf<Action>()
        internal val buttons: List<Action> get() = actions

        fun setDialogStyle(style: CFAlertStyle) = apply { this.style = style }
        fun setTitle(title: CharSequence) = apply { this.title = title }
        fun setMessage(messageId: Int) = apply { this.message = context.getString(messageId) }
        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun setBackgroundResource(backgroundResource: Int) = apply { this.backgroundResource = backgroundResource }

        fun addButton(
            buttonText: String,
            textColor: Int,
            backgroundColor: Int,
            style: CFAlertActionStyle,
            alignment: CFAlertActionAlignment,
            onClickListener: DialogInterface.OnClickListener
        ) = apply { actions += Action(buttonText, textColor, backgroundColor, style, alignment, onClickListener) }

        fun create(): CFAlertDialog = CFAlertDialog(context, this)
    }
}
