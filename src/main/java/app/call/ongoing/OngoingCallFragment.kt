/*
 * Drives the ongoing-call screen: it shows the current call and an optional paused second call
 * from a view model shared with the host activity, and mirrors speaker, microphone and hold states
 * as button opacity. Button clicks are forwarded to the view model, or open the dialpad or
 * add-contact fragment on top of this one. The activity is finished on resume when neither a
 * current nor a paused call exists, and whenever audioActive turns true. Every view lookup goes
 * through a per-id cache that must be cleared when the view hierarchy is destroyed, so lookups
 * never return views from an earlier hierarchy.
 */
package app.call.ongoing

import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.telecom.Call
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import audio.AudioRoute
import callmodel.CallDisplayInfo
import callmodel.CallItem
import ch.nornetor.carealarmapp.dialer.ui.ongoingCall.fragments.NewDialpadFragment
import ch.nornetor.smartalarmv2.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import contacts.ContactNameResolver
import image.ImageLoader
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.callbacks.ViewIds
import ongoingcall.viewmodel.OngoingCallViewModel

class OngoingCallFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.ongoing_calls, container, false)
    /**
     * Clearing the cache here matters: after the fragment's view is recreated, cached entries
     * would still point at the old, detached views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Koin's sharedViewModel scopes this view model to the host activity, so the dialpad and
     * add-contact fragments can work on the same call state.
     */
    private val viewModel: OngoingCallViewModel by sharedViewModel()

    override fun onResume() {
        super.onResume()
        // Covers returning to the screen after every call has gone, when no observer would fire to
        // close it.
        if (viewModel.currentCall.value == null && viewModel.pausedCall.value == null) {
            activity?.finish()
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragment = this
        // The hang-up button is wired to onSwapPrepareClick, which disconnects the current call
        // and arms the dialing flag for a waiting paused call.
        findCachedView<FloatingActionButton>(ViewIds.hang_up_button)!!.setOnClickListener { v -> onSwapPrepareClick(fragment, v) }

        viewModel.currentCallInfo.observe(viewLifecycleOwner) { callInfo -> onPrimaryCallChanged(fragment, callInfo) }
        viewModel.currentCall.observe(viewLifecycleOwner) { call -> onCallStateChanged(fragment, call) }

        viewModel.pausedCallInfo.observe(viewLifecycleOwner) { callInfo -> onCallInfoChanged(fragment, callInfo) }

        viewModel.audioActive.observe(viewLifecycleOwner) { active -> onIdleChanged(fragment, active) }

        // On API 29 and above the speaker icon follows the audio route; on older versions it
        // follows the plain speakerphone flag.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            viewModel.audioRoute.observe(viewLifecycleOwner) { route -> onAudioRouteChanged(fragment, route) }
        } else {
            viewModel.speakerphoneOn.observe(viewLifecycleOwner) { on -> onSpeakerStateChanged(fragment, on) }
        }
        viewModel.microphoneMuted.observe(viewLifecycleOwner) { on -> onMuteStateChanged(fragment, on) }
        viewModel.holdState.observe(viewLifecycleOwner) { on -> onHoldStateChanged(fragment, on) }

        findCachedView<ImageView>(ViewIds.speaker_button)!!.setOnClickListener { v -> onSpeakerClick(fragment, v) }
        // The microphone button calls onHoldClick and the hold button calls onMuteClick; see those
        // methods for the view model call each one makes.
        findCachedView<ImageView>(ViewIds.microphone_button)!!.setOnClickListener { v -> onHoldClick(fragment, v) }
        findCachedView<RelativeLayout>(ViewIds.dialpad_button)!!.setOnClickListener { v -> onDialpadClick(fragment, v) }
        findCachedView<RelativeLayout>(ViewIds.add_call_button)!!.setOnClickListener { v -> onAddContactClick(fragment, v) }
        findCachedView<RelativeLayout>(ViewIds.hold_button)!!.setOnClickListener { v -> onMuteClick(fragment, v) }

        // The transfer and swap buttons contain views with the same action_icon and action_subtext
        // ids, so the icon and subtext are found inside each button and set here rather than in
        // the layout.
        findCachedView<View>(ViewIds.transfer_button)!!.findViewById<ImageView>(ViewIds.action_icon)!!.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.action_phone_transfert, null))
        findCachedView<View>(ViewIds.transfer_button)!!.findViewById<TextView>(ViewIds.action_subtext)!!.text = getString(R.string.TRANSLATION_NEWAPP_DIALER_UI_TRANSFER_SUBTEXT)
        findCachedView<View>(ViewIds.transfer_button)!!.setOnClickListener { v -> onTransferClick(fragment, v) }
        findCachedView<View>(ViewIds.swap_button)!!.findViewById<ImageView>(ViewIds.action_icon)!!.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.action_phone_swap, null))
        findCachedView<View>(ViewIds.swap_button)!!.findViewById<TextView>(ViewIds.action_subtext)!!.text = getString(R.string.TRANSLATION_NEWAPP_DIALER_UI_SWAP_SUBTEXT)
        findCachedView<View>(ViewIds.swap_button)!!.setOnClickListener { v -> onSwapClick(fragment, v) }
    }

    private fun onSpeakerClick(fragment: OngoingCallFragment, view: View) {
        viewModel.toggleSpeaker()
    }

    private fun onHoldClick(fragment: OngoingCallFragment, view: View) {
        viewModel.toggleMicrophone()
    }

    private fun onPrimaryCallChanged(fragment: OngoingCallFragment, callInfo: CallDisplayInfo?) {
        callInfo?.let { bindPrimaryCall(it) }
    }

    private fun onCallStateChanged(fragment: OngoingCallFragment, call: CallItem?) {
        // The non-null assertion on call below cannot fail, since a state comparison with a null
        // call yields null, which equals neither constant.
        if (call?.state == Call.STATE_ACTIVE || call?.state == Call.STATE_HOLDING) {
            // A pending dialing flag, set from onTransferCallChanged, is consumed the first time a
            // call becomes active or holding; hold is released at the same time.
            if (viewModel.isDialing()) {
                viewModel.setHold(false)
                viewModel.setDialing(false)
            }
            // connectTimeMillis is wall-clock time while Chronometer counts on the elapsedRealtime
            // clock, so the connect time is shifted by the call's age: a call connected 30000 ms
            // ago gives base = elapsedRealtime - 30000, and the chronometer starts at 00:30.
            findCachedView<Chronometer>(ViewIds.call_chronometer)!!.base = call!!.telecomCall.details.connectTimeMillis - System.currentTimeMillis() + SystemClock.elapsedRealtime()
            findCachedView<Chronometer>(ViewIds.call_chronometer)!!.start()
        } else {
            findCachedView<Chronometer>(ViewIds.call_chronometer)!!.stop()
        }
    }

    private fun onCallInfoChanged(fragment: OngoingCallFragment, pausedCall: CallDisplayInfo?) {
        // With no paused call, the second card and its indicator are hidden and the add-call and
        // hold buttons return; with one, the reverse holds, and bindSecondaryCall makes the card
        // visible.
        if (pausedCall == null) {
            findCachedView<CardView>(ViewIds.second_call_card)!!.visibility = View.GONE
            findCachedView<RelativeLayout>(ViewIds.add_call_button)!!.visibility = View.VISIBLE
            findCachedView<RelativeLayout>(ViewIds.hold_button)!!.visibility = View.VISIBLE
            findCachedView<ImageView>(ViewIds.second_call_indicator)!!.visibility = View.GONE
        } else {
            findCachedView<ImageView>(ViewIds.second_call_indicator)!!.visibility = View.VISIBLE
            findCachedView<RelativeLayout>(ViewIds.add_call_button)!!.visibility = View.GONE
            findCachedView<RelativeLayout>(ViewIds.hold_button)!!.visibility = View.GONE
            bindSecondaryCall(pausedCall)
        }
    }

    /**
     * The parameter carries the view model's audioActive value; the activity finishes when it is
     * true.
     */
    private fun onIdleChanged(fragment: OngoingCallFragment, isIdle: Boolean) {
        if (isIdle) {
            activity?.finish()
        }
    }

    private fun onAudioRouteChanged(fragment: OngoingCallFragment, route: AudioRoute?) {
        // Full opacity marks the speaker route as selected and 0.3 dims it; any other route,
        // including null, is shown dimmed.
        if (route == AudioRoute.SPEAKER) {
            findCachedView<ImageView>(ViewIds.speaker_button)!!.alpha = 1.0f
        } else {
            findCachedView<ImageView>(ViewIds.speaker_button)!!.alpha = 0.3f
        }
    }

    private fun onSpeakerStateChanged(fragment: OngoingCallFragment, on: Boolean) {
        findCachedView<ImageView>(ViewIds.speaker_button)!!.alpha = if (on) 1.0f else 0.3f
    }

    private fun onMuteStateChanged(fragment: OngoingCallFragment, on: Boolean) {
        findCachedView<ImageView>(ViewIds.microphone_button)!!.alpha = if (on) 1.0f else 0.3f
    }

    private fun onHoldStateChanged(fragment: OngoingCallFragment, on: Boolean) {
        findCachedView<ImageView>(ViewIds.hold_icon)!!.alpha = if (on) 1.0f else 0.3f
    }

    private fun bindPrimaryCall(callInfo: CallDisplayInfo) {
        // A name is shown only when present and different from the number; otherwise a contacts
        // lookup supplies the name, falling back to the raw number, and the number line is left
        // blank to avoid repeating it.
        if (callInfo.name != null && callInfo.name != callInfo.number) {
            findCachedView<TextView>(ViewIds.current_call_name)!!.text = callInfo.name
            findCachedView<TextView>(ViewIds.current_call_number)!!.text = callInfo.number
        } else {
            findCachedView<TextView>(ViewIds.current_call_name)!!.text = ContactNameResolver.getContactName(context, callInfo.number) ?: callInfo.number
            findCachedView<TextView>(ViewIds.current_call_number)!!.text = ""
        }
        val uri = callInfo.photoUri
        if (uri != null) {
            // The tint is cleared for any non-null URI, so both a loaded photo and the default
            // icon are drawn in their own colours.
            findCachedView<ImageView>(ViewIds.current_call_image_placeholder)!!.apply { setImageTintList(null) }
            if (uri.isNotEmpty() && uri[0].toString() != "/") {
                ImageLoader.loadImage(findCachedView<ImageView>(ViewIds.current_call_image_placeholder)!!, uri)
            } else {
                findCachedView<ImageView>(ViewIds.current_call_image_placeholder)!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(), R.drawable.default_user_icon
                    )
                )
            }
        } else {
            findCachedView<ImageView>(ViewIds.current_call_image_placeholder)!!.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.default_user_icon))
        }
    }
    /**
     * Mirrors bindPrimaryCall for the paused call's card, with the same name, number and photo
     * rules.
     */
    private fun bindSecondaryCall(pausedCall: CallDisplayInfo) {
        findCachedView<FrameLayout>(ViewIds.second_call_card)!!.visibility = View.VISIBLE
        if (pausedCall.name != null && pausedCall.name != pausedCall.number) {
            findCachedView<TextView>(ViewIds.second_call_name)!!.text = pausedCall.name
            findCachedView<TextView>(ViewIds.second_call_number)!!.text = pausedCall.number
        } else {
            findCachedView<TextView>(ViewIds.second_call_name)!!.text = ContactNameResolver.getContactName(context, pausedCall.number) ?: pausedCall.number
            findCachedView<TextView>(ViewIds.second_call_number)!!.text = ""
        }
        val uri = pausedCall.photoUri
        if (uri != null) {
            findCachedView<ImageView>(ViewIds.second_call_image_placeholder)!!.apply { setImageTintList(null) }
            if (uri.isNotEmpty() && uri[0].toString() != "/") {
                ImageLoader.loadImage(findCachedView<ImageView>(ViewIds.second_call_image_placeholder)!!, uri)
            } else {
                findCachedView<ImageView>(ViewIds.second_call_image_placeholder)!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(), R.drawable.default_user_icon
                    )
                )
            }
        } else {
            findCachedView<ImageView>(ViewIds.second_call_image_placeholder)!!.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.default_user_icon))
        }
    }

    private fun onDialpadClick(fragment: OngoingCallFragment, view: View) {
        showDialpad(true)
    }

    /**
     * Within this class showDialpad is only called with true, which places the dialpad in
     * dialpad_layout in in-call mode; false would replace the whole call_main_frame with a plain
     * dialpad.
     */
    private fun showDialpad(isInTransfer: Boolean) {
        val dialerFrag = NewDialpadFragment()

        // The ended flag is set before the dialpad opens, whichever mode is used.
        viewModel.setEnded(true)

        if (isInTransfer) {
            val bundle = Bundle()
            bundle.putBoolean("IN_CALL_MODE", true)
            dialerFrag.arguments = bundle
            // Forward pressed keys to the ongoing call as DTMF tones
            dialerFrag.setKeyPressListener(object : NewDialpadFragment.KeyPressListener {
                override fun onKeyPressed(keyCode: Int, event: KeyEvent) {
                    // The key's unicode character, for example '5' or '#', is sent as the DTMF
                    // digit.
                    viewModel.sendDtmfTone(event.unicodeChar.toChar())
                }
            })
        }
        // Adding the transaction to the back stack lets Back remove the dialpad and show this
        // screen again.
        parentFragmentManager.beginTransaction()
            .replace(
                if (isInTransfer) {
                    R.id.dialpad_layout
                } else {
                    R.id.call_main_frame
                }, dialerFrag, "TAG_FRAGMENT_DIALPAD"
            )
            .addToBackStack("TAG_FRAGMENT_DIALPAD")
            .commit()
    }

    private fun onAddContactClick(fragment: OngoingCallFragment, view: View) {
        // With no connection a short toast is shown and neither hold nor pause is changed.
        if (viewModel.isOnline()) {
            val transaction = parentFragmentManager.beginTransaction()
            // The current call is put on hold and marked paused before the add-contact screen is
            // added; add rather than replace keeps this fragment and its observers alive
            // underneath.
            viewModel.setHold(true)
            viewModel.setPaused(true)
            transaction.add(R.id.call_main_frame, AddContactFragment(), "TAG_FRAGMENT_ADD_CONTACT")
                .addToBackStack("TAG_FRAGMENT_ADD_CONTACT")
                .commit()
        } else {
            Toast.makeText(
                context, getString(R.string.TRANSLATION_NEWAPP_DIALER_NOT_CONNECTED), Toast.LENGTH_SHORT
            ).show()
        }
    }
    private fun onMuteClick(fragment: OngoingCallFragment, view: View) {
        viewModel.toggleHold()
    }

    private fun onTransferClick(fragment: OngoingCallFragment, view: View) {
        // Needs the activity, so the tap is ignored while the fragment is detached.
        activity?.let { viewModel.dialTransferNumber(it) }
    }

    private fun onSwapPrepareClick(fragment: OngoingCallFragment, view: View) {
        // This observer stays registered for the rest of the view's lifetime, and a further one is
        // registered on each tap. Whenever the paused call info is non-null it sets the dialing
        // flag, which onCallStateChanged then consumes when a call becomes active or holding.
        viewModel.pausedCallInfo.observe(viewLifecycleOwner) { callInfo -> onTransferCallChanged(fragment, callInfo) }
        viewModel.disconnectCall()
    }

    private fun onTransferCallChanged(fragment: OngoingCallFragment, callInfo: CallDisplayInfo?) {
        callInfo?.let { viewModel.setDialing(true) }
    }

    private fun onSwapClick(fragment: OngoingCallFragment, view: View) {
        viewModel.swapCalls()
    }

    /**
     * Maps view ids to views found in the current hierarchy; only successful lookups are stored.
     */
    val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() { viewCache.clear() }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T? = viewCache.getOrPut(id) { view?.findViewById(id) ?: return null } as T
}
