/*
 * Shows the logout session limit layout as a dialog with a transparent window background. A close
 * card dismisses the dialog, and an action card runs a handler that the caller supplies. The
 * caller must call setClickListener before the view is created, because the listener is read only
 * once, in onViewCreated. Setting it later leaves the current view unchanged.
 */
package app.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import app.callbacks.ViewIds
import ch.nornetor.smartalarmv2.R

/**
 * Dialog for the logout session limit screen
 */
class LogoutSessionLimitDialog : DialogFragment() {

    private var clickListener: View.OnClickListener? = null

    private fun setupClickListeners() {
        clickListener?.let {
            requireView().findViewById<CardView>(ViewIds.actionCard).setOnClickListener(it)
        }

        requireView().findViewById<CardView>(ViewIds.closeCard).setOnClickListener { view ->
            handleCloseClick(view)
        }
    }

    private fun handleCloseClick(view: View) {
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.logout_session_limit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clearing the window background lets the inflated layout define the visible shape instead
        // of the default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setupClickListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setClickListener(listener: View.OnClickListener) {
        clickListener = listener
    }
}
