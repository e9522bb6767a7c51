/*
 * Shows the wait_dialog layout as a full-screen, translucent overlay without a title bar.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import ch.nornetor.smartalarmv2.R

class WaitDialogFragment : DialogFragment() {

    /**
     * Inflates the wait dialog layout.
     */
    override fun onCreateView(inflater: LayoutInflater,
                             container: ViewGroup?,
                             savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.wait_dialog, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setStyle takes effect only before the dialog is created, so it has to run here in
        // onCreate.
        super.onCreate(savedInstanceState)
        // Full-screen translucent theme without a title bar
        setStyle(0, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
