/*
 * Shows the dialpad layout in a fragment and wires its close button to pop the hosting activity's
 * fragment back stack.
 */
package app.contacts.icons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.callbacks.ViewIds
import ch.nornetor.smartalarmv2.R

class DialpadDialogFragment: Fragment() {

  /**
   * Does nothing when the fragment has no activity; the clicked view is not read.
   */
  private fun closeDialog(view: View) {
    val activity = this@DialpadDialogFragment.activity
    if (activity != null) {
      val fm = activity.supportFragmentManager
      fm.popBackStack()
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.dialpad_dialog, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // requireView returns the same view passed to this method, so the close button is found inside
    // the inflated dialpad layout.
    requireView().findViewById<ImageView>(ViewIds.dialpadCloseButton).setOnClickListener { view ->
      this.closeDialog(view)
    }
  }
}
