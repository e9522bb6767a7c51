/*
 * Shows an outgoing call's screen and keeps it in step with the OngoingCallViewModel, which Koin
 * shares with the host activity. In onViewCreated it observes the view model's LiveData for
 * speaker, mute, caller details and call state, and it wires the buttons back to the view model to
 * toggle audio, send DTMF tones or hang up. Once the call turns active or disconnected, the
 * fragment removes itself, and the dialpad if one is open, from the activity's back stack. The
 * active case also calls enterInCallMode first. Every observer is tied to viewLifecycleOwner, so
 * updates stop when the view is destroyed.
 */
package app.call.ongoing

import android.os.Bundle
import android.telecom.Call
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import callmodel.CallDisplayInfo
import ch.nornetor.carealarmapp.dialer.ui.ongoingCall.fragments.NewDialpadFragment
import ch.nornetor.smartalarmv2.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import image.ImageLoader
import contacts.ContactNameResolver
import app.logging.AppLogger
import ongoingcall.viewmodel.OngoingCallViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.callbacks.ViewIds

class OutgoingCallFragment : Fragment() {

	private val viewModel by sharedViewModel<OngoingCallViewModel>()

	private fun onMuteClick(caller: View) {
		viewModel.toggleMicrophone()
	}

	private fun onSecondaryAudioClick(caller: View) {
		viewModel.toggleSpeaker()
	}

	/**
	 * Puts the dialpad into new_ongoing_dialpad_layout through parentFragmentManager and adds it
	 * to the back stack under TAG_FRAGMENT_DIALPAD. onCallStatusChanged finds it by that tag in
	 * the activity's supportFragmentManager, so both must name the same manager and the same tag.
	 */
	private fun showDialpad(inCallMode: Boolean) {
		val dialpadFragment = NewDialpadFragment()
		val args = Bundle()
		args.putBoolean(
			"IN_CALL_MODE", true)
		dialpadFragment.arguments = args
		dialpadFragment.setKeyPressListener(object : NewDialpadFragment.KeyPressListener {
			override fun onKeyPressed(keyCode: Int, event: KeyEvent) {
				// Each key press is turned into its character and sent as a DTMF tone. For
				// example, the 5 key yields '5'.
				this@OutgoingCallFragment.viewModel.sendDtmfTone(event.unicodeChar.toChar())
			}
		})
		parentFragmentManager
			.beginTransaction()
			.replace(R.id.new_ongoing_dialpad_layout, dialpadFragment, "TAG_FRAGMENT_DIALPAD")
			.addToBackStack("TAG_FRAGMENT_DIALPAD")
			.commit()
	}

	private fun onDialpadClick(caller: View) {
		showDialpad(true)
	}

	private fun bindCallerInfo(info: CallDisplayInfo) {
		// A name is shown with the number beneath it only when it exists and differs from the
		// number. Otherwise the contacts are searched by number, and the number itself is the
		// fallback name. The second line is then blanked so the number never appears twice. For
		// example, if displayName equals the number and no contact matches, the top line shows the
		// number and the bottom line is empty.
		if(info.displayName != null && info.displayName != info.number) {
			requireView().findViewById<TextView>(ViewIds.caller_name).text = info.displayName
			requireView().findViewById<TextView>(ViewIds.caller_number).text = info.number
		} else {
			val knownContactName = ContactNameResolver.findContactName(context, info.number)
			requireView().findViewById<TextView>(ViewIds.caller_name).text = knownContactName?: info.number
			requireView().findViewById<TextView>(ViewIds.caller_number).text = ""
		}

		val iconUrl = info.iconUrl
		val iconView = requireView().findViewById<ImageView>(ViewIds.image_placeholder)
		if(iconUrl != null) {
			// Clears the tint so the loaded picture keeps its own colours. The default icon branch
			// leaves the layout's tint in place.
			iconView.imageTintList = null
			ImageLoader.loadImage(iconView, iconUrl)
		} else {
			iconView.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.default_user_icon))
		}
	}

	private fun onSpeakerClick(caller: View) {
		viewModel.toggleSpeaker()
	}

	/**
	 * Full opacity marks a true flag and 0.3 dims a false one. Several observers of the same
	 * LiveData write this same alpha and compute the same value.
	 */
	private fun updateSpeakerEnabledAlpha(captiveMode: Boolean) {
		requireView().findViewById<ImageView>(ViewIds.speaker_button).alpha = if (captiveMode) 1.0f else 0.3f
	}
	private fun updateMuteEnabledAlpha(captiveMode: Boolean) {
		requireView().findViewById<ImageView>(ViewIds.mute_button).alpha = if (captiveMode) 1.0f else 0.3f
	}

	private fun updateSpeakerActiveAlpha(isSpeakerOn: Boolean) {
		requireView().findViewById<ImageView>(ViewIds.speaker_button).alpha = if(isSpeakerOn) 1.0f else 0.3f
	}
	private fun updateMuteActiveAlpha(isMicMuted: Boolean) {
		requireView().findViewById<ImageView>(ViewIds.mute_button).alpha = if(isMicMuted) 1.0f else 0.3f
	}

	private fun updateMuteStateAlpha(isMicMuted: Boolean) {
		requireView().findViewById<ImageView>(ViewIds.mute_button).alpha = if(isMicMuted) 1.0f else 0.3f
	}

	/**
	 * Hangs up and pops this screen at once, without waiting for callState to report
	 * STATE_DISCONNECTED.
	 */
	private fun onEndCallClick(caller: View) {
		this.viewModel.disconnectCall()
		this.activity?.supportFragmentManager?.popBackStack()
	}

	private fun onCallerInfoChanged(updatedCallerInfo: CallDisplayInfo?) {
		if(updatedCallerInfo != null) {
			bindCallerInfo(updatedCallerInfo)
		}
	}

	private fun onCallStatusChanged(updatedStatus: Int?) {
		AppLogger.logComm("[OnNewOutgoingCall] New status : $updatedStatus")
		// Only these two states close the screen. Any other state, such as dialing, is just
		// logged.
		if(
			updatedStatus == Call.STATE_ACTIVE
			|| updatedStatus == Call.STATE_DISCONNECTED
		) {
			if (updatedStatus == Call.STATE_ACTIVE) {
				this.viewModel.enterInCallMode()
			}

			// Closes the dialpad first when it is open, then this screen
			val dialpad = getActivity()?.supportFragmentManager?.findFragmentByTag(
				"TAG_FRAGMENT_DIALPAD")
			// Both pops act on the back stack of the activity's manager. When the dialpad was
			// found, the first pop undoes its transaction and the second pops again.
			if(dialpad != null) {
				getActivity()?.supportFragmentManager?.popBackStack()
			}
			getActivity()?.supportFragmentManager?.popBackStack()
		}
	}


	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View? {
		val rootView = inflater.inflate(R.layout.on_new_outgoing_call, container, false)
		return rootView
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}



	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Registering here, with viewLifecycleOwner, means a recreated view gets fresh observers
		// and no stale view is ever updated.
		viewModel.speakerphoneOn.observe(viewLifecycleOwner) { speakerOn ->
			updateSpeakerEnabledAlpha(speakerOn)
		}
		viewModel.microphoneMuted.observe(viewLifecycleOwner) { muted ->
			updateMuteEnabledAlpha(muted)
		}
		viewModel.microphoneMuted.observe(viewLifecycleOwner) { muted ->
			updateMuteStateAlpha(muted)
		}
		requireView().findViewById<ImageView>(ViewIds.speaker_button).setImageResource(
			R.drawable.action_speaker_on)
		requireView().findViewById<TextView>(ViewIds.speaker_subtext).setText(
			getContext()?.getText(R.string.TRANSLATION_NEWAPP_DIALER_UI_SPEAKER_SUBTEXT)
		)
		requireView().findViewById<ImageView>(ViewIds.speaker_button).setOnClickListener(::onSpeakerClick)
		viewModel.currentCallInfo.observe(viewLifecycleOwner) { callerInfo ->
			onCallerInfoChanged(callerInfo)
		}
		requireView().findViewById<FloatingActionButton>(ViewIds.end_call_button).setOnClickListener(::onEndCallClick)
		viewModel.callState.observe(viewLifecycleOwner) { updatedStatus ->
			onCallStatusChanged(updatedStatus)
		}
		// setOnClickListener holds a single listener, so this replaces the one set above. Both
		// handlers call toggleSpeaker.
		requireView().findViewById<ImageView>(ViewIds.speaker_button).setOnClickListener(::onSecondaryAudioClick)
		requireView().findViewById<ImageView>(ViewIds.mute_button).setOnClickListener(::onMuteClick)
		viewModel.speakerphoneOn.observe(viewLifecycleOwner) { isSpeakerOn ->
			updateSpeakerActiveAlpha(isSpeakerOn)
		}
		viewModel.microphoneMuted.observe(viewLifecycleOwner) { isMicMuted ->
			updateMuteActiveAlpha(isMicMuted)
		}
		requireView().findViewById<RelativeLayout>(ViewIds.dialpad_button).setOnClickListener(::onDialpadClick)
	}

}
