/*
 * Add-contact screen shown during an ongoing call, sharing the activity-scoped
 * OngoingCallViewModel with the other call fragments. It leaves by popping the activity's back
 * stack in two cases: when the view model publishes non-null paused-call info, or when the cancel
 * button is tapped. Cancelling first clears the hold and paused flags.
 */
package app.call.ongoing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.callbacks.ViewIds
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import ongoingcall.viewmodel.OngoingCallViewModel
import callmodel.CallDisplayInfo

class AddContactFragment : Fragment() {

    private val viewModel: OngoingCallViewModel by sharedViewModel<OngoingCallViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(ch.nornetor.smartalarmv2.R.layout.dialer_add_contact, container, false)
    }

    /**
     * Null info is ignored, so only a published paused call closes this screen.
     */
    private val onNavigateBackRequest = { it: AddContactFragment, info: CallDisplayInfo? ->
        if (info != null) {
            it.activity?.let {
                it.supportFragmentManager?.let {
                    it.popBackStack()
                }
            }
        }

        Unit
    }

    /**
     * Hold and paused are both reset before popping, so leaving through cancel does not leave
     * either flag set on the shared view model.
     */
    private val onCancelClicked = { it: AddContactFragment, _: View ->
        it.viewModel.setHold(false)
        it.viewModel.setPaused(false)

        it.activity?.let {
            it.supportFragmentManager?.let {
                it.popBackStack()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so no pop runs for a view that is gone.
        viewModel.pausedCallInfo.observe(this@AddContactFragment.viewLifecycleOwner) {
            onNavigateBackRequest(this@AddContactFragment, it)
        }

        requireView().findViewById<ImageView>(ViewIds.cancelButton).setOnClickListener { onCancelClicked(this, it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
