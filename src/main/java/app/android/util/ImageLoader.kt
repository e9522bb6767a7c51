package app.android.util

import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import java.io.File
import m7.z_2
import app.network.e_2
import o7.c_2
import v7.h_2
import w7.i_2

fun EditText.addAfterTextChanged(afterTextChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // A null Editable becomes the text "null", not an empty string.
            afterTextChanged.invoke(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    })
}

/**
 * Charge le fichier avec TransitionOptions accessible grâce au context de [ImageView]
 */
fun ImageView.loadFileInto(file: File): i_2<ImageView, Drawable>
    = e_2
        .a(context.applicationContext)
        .G(file.path)
        .N0(c_2.l())
        .a(h_2.r0())
        .C0(this)

/**
 * Charge l'image avec TransitionOptions accessible grâce au context de [ImageView] seulement si l'url est non vide
 * et valide.
 */
fun ImageView.loadUrlInto(url: String) {
    // Empty urls and urls ending in "/" load nothing and leave the current image untouched.
    if (url.isNotEmpty() && url.takeLast(1) != "/")
        e_2
            .a(context.applicationContext)
            .G(url)
            .N0(c_2.l())
            .a(h_2.r0())
            .C0(this)
}

/**
 * Charge le fichier accessible grâce au context de [ImageView]
 */
fun ImageView.loadFileWithoutPlaceholder(file: File): i_2<ImageView, Drawable>
    = e_2
        .a(context.applicationContext)
        .G(file.path)
        .N0(c_2.l())
        .C0(this)

/**
 * Charge l'image accessible grâce au context de [ImageView]
 */
fun ImageView.loadRoundedUrl(url: String, borderRadius: Int) {
    // Options are built fresh on each call with z_2(borderRadius).
    val options = h_2()
    options.p0(z_2(borderRadius))

    // Unlike the other url loaders, this one has no empty or trailing-slash check.
    e_2
        .a(context.applicationContext)
        .G(url)
        .N0(c_2.l())
        .a(options)
        .C0(this)
}

/**
 * Charge l'image seulement si l'url est non vide et valide.
 */
fun ImageView.loadUrlWithoutTransform(url: String) {
    if (url.isNotEmpty() && url.takeLast(1) != "/")
        e_2
            .a(context.applicationContext)
            .G(url)
            .N0(c_2.l())
            .C0(this)
}

fun ImageView.loadSvgInto(url: String) {
    if (url.isNotEmpty() && url.takeLast(1) != "/")
        // Requests a PictureDrawable and passes the url as a parsed Uri.
        e_2
            .a(context.applicationContext)
            .b(PictureDrawable::class.java)
            .E0(r5.c_2())
            .V0(Uri.parse(url))
            .N0(c_2.l())
            .C0(this)
}

/**
 * The listener runs once per press, and only if the press lasts delayMillis.
 */
fun View.setRepeatingClickListener(listener: () -> Unit, delayMillis: Long) {
    setOnTouchListener(object : View.OnTouchListener {
        // The same runnable instance is posted and removed, so removeCallbacks matches the pending
        // call.
        val handler = Handler(Looper.getMainLooper())
        val repeatRunnable = Runnable { listener() }

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Lorsque l'utilisateur appuie, lancer l'action après le délai
                    handler.postDelayed(repeatRunnable, delayMillis)
                }
                MotionEvent.ACTION_UP -> {
                    // Quand l'utilisateur relâche, annuler l'action en attente
                    handler.removeCallbacks(repeatRunnable)
                }
            }
            // The view's own click and long-click handling never receives these events.
            return true // Consomme l'événement tactile
        }
    })
}
