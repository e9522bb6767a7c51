package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.e_2

import ch.nornetor.smartalarmv2.R

class WaitDialogFragment : e_2() {

    /**
     * Inflates the wait dialog layout.
     */
    override fun E0(inflater: LayoutInflater,
                             container: ViewGroup?,
                             savedInstanceState: Bundle?): View {
        // The view is not attached here; the dialog adds it to its own container.
        return inflater.inflate(R.layout.wait_dialog, container, false)
    }

    override fun A0(savedInstanceState: Bundle?) {
        super.A0(savedInstanceState)
        // Full-screen translucent theme without a title bar
        m2(0, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }

    override fun H0() {
        super.H0()
    }
}
