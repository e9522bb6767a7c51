/*
 * Reduces three Android calls to one line each. A TextWatcher with only its after-change callback
 * active, the InputMethodManager call that hides the keyboard using the fragment view's window
 * token, and a Glide load bound to the target view.
 */
package extensions

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import java.io.File

/** Calls the listener with the whole text after each change. */
fun EditText.addTextChangeListener(listener: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // A null Editable is passed on as an empty string, so the listener never receives
            // null.
            listener(s?.toString() ?: "")
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    })
}

/** Hides the soft keyboard shown for the fragment's view. */
fun Fragment.hideSoftKeyboard() {
    // Without a view there is no window token, so nothing is done.
    val view = view ?: return
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/** Shows the picture of the file. */
fun ImageView.loadImage(file: File) {
    // Glide.with(this) ties the load to the view's lifecycle, and into(this) cancels any earlier
    // load into this ImageView.
    Glide.with(this).load(file).into(this)
}
