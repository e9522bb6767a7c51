/*
 * Incoming-call screen whose root view is a SliderView, with this fragment registered as its
 * listener. Touches on the accept and reject buttons go to the slider with a target state. onState
 * turns Empty into answerCall and Filled into rejectCall, then pops the back stack. Observers on
 * the shared view model keep the caller's name, number and picture current and dim the speaker and
 * mic icons. They also pop the screen when the current call reaches status 10, 7 or 4.
 */
package app.call.ongoing

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import imageloading.loadUrl as loadUrlInto
import app.callbacks.ViewIds
import app.core.Listener
import app.core.State
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import ch.nornetor.carealarmapp.dialer.ui.views.SliderView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import callmodel.CallDisplayInfo
import callmodel.CallItem
import contacts.ContactNameResolver
import ongoingcall.viewmodel.OngoingCallViewModel

class IncomingCallFragment : Fragment(), Listener {

    private val viewModel: OngoingCallViewModel by sharedViewModel<OngoingCallViewModel>()

    /**
     * Given name "Ann" and number "123", the name line shows "Ann" and the number line shows
     * "123". Given a null name and no contact match, the name line shows "123" and the number line
     * is cleared.
     */
    private fun showCallerInfo(info: CallDisplayInfo) {
        // Caller ID display: show both resolved name and phone number
        if (info.name != null && info.name != info.number) {
            // We have a resolved name, show it prominently
            requireView().findViewById<TextView>(ViewIds.callerName).text = info.name
            // Show the phone number as secondary info
            requireView().findViewById<TextView>(ViewIds.callerNumber).text = info.number
        } else {
            // No distinct name, resolve it from the contacts
            val contactName = ContactNameResolver.resolve(context, info.number)
            if (contactName != null) {
                requireView().findViewById<TextView>(ViewIds.callerName).text = contactName
            } else {
                // Fallback to phone number if no contact found
                requireView().findViewById<TextView>(ViewIds.callerName).text = info.number
            }
            // On this path the number line is blanked even when a contact name was found.
            requireView().findViewById<TextView>(ViewIds.callerNumber).text = ""
        }

        // Null, empty and whitespace-only URLs all take the default-icon branch.
        if (!info.imageUrl.isNullOrBlank()) {
            // The tint is removed before loading so the picture keeps its own colours; the
            // default-icon branch leaves the tint in place.
            requireView().findViewById<ImageView>(ViewIds.imagePlaceholder).imageTintList = null
            info.imageUrl?.let { requireView().findViewById<ImageView>(ViewIds.imagePlaceholder).loadUrlInto(it) }
        } else {
            requireView().findViewById<ImageView>(ViewIds.imagePlaceholder).setImageDrawable(ContextCompat.getDrawable(
                requireContext(),
                ch.nornetor.smartalarmv2.R.drawable.default_user_icon
            ))
        }
    }

    /**
     * Returning true consumes every touch on the button. Accept drives the slider toward
     * State.Empty, which onState maps to answering.
     */
    private val onAcceptTouched = { sliderView: View, v: View, event: MotionEvent ->
        (sliderView as SliderView).handleTouch(v, event, State.Empty)
        true
    }

    /**
     * Reject drives the slider toward State.Filled, which onState maps to rejecting.
     */
    private val onRejectTouched = { sliderView: View, v: View, event: MotionEvent ->
        (sliderView as SliderView).handleTouch(v, event, State.Filled)
        true
    }

    /**
     * True gives full opacity and false gives 0.3. The value comes from microphoneMuted, so a
     * muted mic is drawn fully opaque.
     */
    private val updateMicAlpha = { it: IncomingCallFragment, enabled: Boolean ->
        it.requireView().findViewById<ImageView>(ViewIds.micIcon).apply {
            alpha = if (enabled) {
                1.0f
            } else {
                0.3f
            }
        }
    }

    /**
     * Same mapping for the speaker icon, fed by speakerphoneOn.
     */
    private val updateSpeakerAlpha = { it: IncomingCallFragment, enabled: Boolean ->
        it.requireView().findViewById<ImageView>(ViewIds.speakerIcon).apply {
            alpha = if (enabled) {
                1.0f
            } else {
                0.3f
            }
        }
    }

    /**
     * Only a non-null call with status 10, 7 or 4 pops the screen; null and every other status
     * leave it showing.
     */
    private val onCallEndedNavigate = { it: IncomingCallFragment, item: CallItem? ->
        if (item != null && (item.status == 10
                    || item.status == 7
                    || item.status == 4)
        ) {
            it.activity?.let {
                it.supportFragmentManager?.let {
                    it.popBackStack()
                }
            }
        }

        Unit
    }

    /**
     * Null display info leaves the previous caller details on screen.
     */
    private val onCallInfoChanged = { it: IncomingCallFragment, info: CallDisplayInfo? ->
        if (info != null) {
            showCallerInfo(info)
        }
        Unit
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every observer here uses the view lifecycle owner, so none runs after the view is
        // destroyed.
        viewModel.currentCall.observe(this@IncomingCallFragment.viewLifecycleOwner) {
            onCallEndedNavigate(this@IncomingCallFragment, it)
        }
        viewModel.currentCallInfo.observe(this@IncomingCallFragment.viewLifecycleOwner) {
            onCallInfoChanged(this@IncomingCallFragment, it)
        }

        (view as SliderView).listener = this

        // Both handlers receive the root SliderView, so touches on either button move the same
        // slider.
        requireView().findViewById<FloatingActionButton>(
            ViewIds.acceptButton
        ).setOnTouchListener { v, event -> onAcceptTouched(view, v, event) }
        requireView().findViewById<FloatingActionButton>(
            ViewIds.rejectButton
        ).setOnTouchListener { v, event -> onRejectTouched(view, v, event) }

        viewModel.speakerphoneOn.observe(this@IncomingCallFragment.viewLifecycleOwner) {
            updateSpeakerAlpha(
                this@IncomingCallFragment,
                it
            )
        }
        viewModel.microphoneMuted.observe(this@IncomingCallFragment.viewLifecycleOwner) {
            updateMicAlpha(
                this@IncomingCallFragment,
                it
            )
        }
    }

    /**
     * Both outcomes pop the back stack, so the screen closes right after answering or rejecting.
     */
    override fun onState(event: State) {
        when(event) {
            is State.Empty -> viewModel.answerCall()
            is State.Filled -> viewModel.rejectCall()
        }
        this@IncomingCallFragment.activity?.let {
            it.supportFragmentManager?.let {
                it.popBackStack()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): SliderView {
        // The layout's root must be a SliderView, otherwise this cast throws ClassCastException.
        return inflater.inflate(ch.nornetor.smartalarmv2.R.layout.on_new_incoming_call, container, false) as SliderView
    }

    override fun onReset() {
        requireView().findViewById<TextView>(
            ViewIds.slideHint
        ).setVisibility(View.VISIBLE)
        // The hint stays fully visible through the 2000 ms start offset, then fades to transparent
        // over 2000 ms, about 4 s in all.
        val fade: Animation = AlphaAnimation(1f, 0f)
        fade.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            // An AlphaAnimation does not keep its end alpha by default, so the hint is set to GONE
            // here to stay hidden after the fade.
            override fun onAnimationEnd(animation: Animation) {
                requireView().findViewById<TextView>(
                    ViewIds.slideHint
                ).setVisibility(View.GONE)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        fade.setDuration(2000)
        fade.setStartOffset(2000)
        requireView().findViewById<TextView>(
            ViewIds.slideHint
        ).startAnimation(fade)
    }
}
