/*
 * Shows a telephone keypad. Each key press may play a tone, goes to an optional KeyPressListener
 * and is then typed into the DigitsEditText. Arguments choose the mode: with IN_CALL_MODE the dial
 * button is hidden, the call button is shown and tones use the DTMF stream; otherwise the dial
 * button is shown and tones use the notification stream. PHONE_NUMBER prefills the digits. Views
 * come from a cache that fills lazily and is cleared, and the tone generator is released, in
 * onDestroyView.
 */
package ch.nornetor.carealarmapp.dialer.ui.ongoingCall.fragments

import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.ToneGenerator
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.telephony.TelephonyManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import ch.nornetor.carealarmapp.dialer.ui.ongoingCall.activities.DialpadActivity
import ch.nornetor.carealarmapp.dialer.ui.widgets.DigitsEditText
import ch.nornetor.smartalarmv2.R
import app.callbacks.ViewIds
import helpers.ActivityHelper

class NewDialpadFragment : Fragment() {

    /**
     * Sees every key press before the digits field does; stays null until setKeyPressListener is
     * called.
     */
    private var keyListener: KeyPressListener? = null
    /**
     * Created in onViewCreated at volume 80 and released in onDestroyView; while it is null, key
     * presses play no tone.
     */
    private var toneGenerator: ToneGenerator? = null
    /**
     * Maps view IDs to views of the current layout, so it must not outlive the view it was filled
     * from.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    companion object {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialpad_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing frees the generator's audio resources. Clearing the cache drops views of the
        // destroyed hierarchy, so a recreated view is not served stale children.
        toneGenerator?.release()
        toneGenerator = null
        viewCache.clear()
    }

    interface KeyPressListener {
        fun onKeyPressed(keyCode: Int, event: KeyEvent)
    }

    /**
     * Only one listener is held; a new one replaces the previous.
     */
    fun setKeyPressListener(listener: KeyPressListener) {
        keyListener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        findCachedView(ViewIds.dialpadKey1)!!.setOnClickListener { onDigit1Click() }
        findCachedView(ViewIds.dialpadKey2)!!.setOnClickListener { onDigit2Click() }
        findCachedView(ViewIds.dialpadKey3)!!.setOnClickListener { onDigit3Click() }
        findCachedView(ViewIds.dialpadKey4)!!.setOnClickListener { onDigit4Click() }
        findCachedView(ViewIds.dialpadKey5)!!.setOnClickListener { onDigit5Click() }
        findCachedView(ViewIds.dialpadKey6)!!.setOnClickListener { onDigit6Click() }
        findCachedView(ViewIds.dialpadKey7)!!.setOnClickListener { onDigit7Click() }
        findCachedView(ViewIds.dialpadKey8)!!.setOnClickListener { onDigit8Click() }
        findCachedView(ViewIds.dialpadKey9)!!.setOnClickListener { onDigit9Click() }
        findCachedView(ViewIds.dialpadKey0)!!.setOnClickListener { onDigit0Click() }
        // Long press on 0 types a plus sign and returns true, so the press is consumed.
        findCachedView(ViewIds.dialpadKey0)!!.setOnLongClickListener { onPlusLongClick() }
        findCachedView(ViewIds.dialpadKeyPound)!!.setOnClickListener { onPoundClick() }
        findCachedView(ViewIds.dialpadKeyStar)!!.setOnClickListener { onStarClick() }

        // Long press on 1 dials the voicemail number when CALL_PHONE is granted. Without that
        // permission it returns false, so the press is left unhandled.
        findCachedView(ViewIds.dialpadKey1)!!.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                // With no attached context the press is consumed and nothing is dialled.
                val context = this@NewDialpadFragment.context ?: return true
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                return if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    ActivityHelper.Launcher.dial(context, Uri.parse("tel:${telephonyManager.voiceMailNumber}"))
                    true
                } else {
                    false
                }
            }
        })

        // in-call
        if (arguments?.containsKey("IN_CALL_MODE") == true){
            findCachedView(ViewIds.dialButton)!!.setVisibility(View.INVISIBLE)
        findCachedView(ViewIds.callButton)!!.setVisibility(View.VISIBLE)
            // Only the presence of the IN_CALL_MODE key matters, not its value; in this mode the
            // star key gets no long-press action.
            toneGenerator = ToneGenerator(AudioManager.STREAM_DTMF, 80)
        } else {
            // Outside a call, a long press on star types a comma.
            findCachedView(ViewIds.dialpadKeyStar)!!.setOnLongClickListener { onCommaLongClick() }
            findCachedView(ViewIds.dialButton)!!.setVisibility(View.VISIBLE)
            toneGenerator = ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80)
        }

        // The prefilled number comes from DialpadActivity, with its plus signs already tidied.
        if (arguments?.containsKey("PHONE_NUMBER") == true) {
            (findCachedView(ViewIds.digits) as DigitsEditText).setText(arguments?.getString("PHONE_NUMBER"))
        }

        findCachedView(ViewIds.deleteButton)!!.setOnClickListener { onDeleteClick() }
        findCachedView(ViewIds.callButton)!!.setOnClickListener { onCallButtonClick() }
        findCachedView(ViewIds.dialButton)!!.setOnClickListener { onDialClick() }
    }

    // Looks up a view of the fragment's layout and caches it until the view is destroyed
    private fun findCachedView(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            // No view, or an ID not found in the layout, returns null without caching, so a later
            // call looks again; callers use !!, so a null throws there.
            cachedView = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cachedView
        }
        return cachedView
    }

    private fun onDigit1Click() {
        sendKeyPress(KeyEvent.KEYCODE_1)
    }

    private fun onDigit2Click() {
        sendKeyPress(KeyEvent.KEYCODE_2)
    }

    private fun onDigit3Click() {
        sendKeyPress(KeyEvent.KEYCODE_3)
    }
    private fun onDigit4Click() {
        sendKeyPress(KeyEvent.KEYCODE_4)
    }
    private fun onDigit5Click() {
        sendKeyPress(KeyEvent.KEYCODE_5)
    }
    private fun onDigit6Click() {
        sendKeyPress(KeyEvent.KEYCODE_6)
    }
    private fun onDigit7Click() {
        sendKeyPress(KeyEvent.KEYCODE_7)
    }
    private fun onDigit8Click() {
        sendKeyPress(KeyEvent.KEYCODE_8)
    }
    private fun onDigit9Click() {
        sendKeyPress(KeyEvent.KEYCODE_9)
    }
    private fun onDigit0Click() {
        sendKeyPress(KeyEvent.KEYCODE_0)
    }
    /**
     * Returning true marks the long press as handled.
     */
    private fun onPlusLongClick(): Boolean{
        sendKeyPress(KeyEvent.KEYCODE_PLUS)
        return true
    }
    private fun onPoundClick() {
        sendKeyPress(KeyEvent.KEYCODE_POUND)
    }
    private fun onStarClick() {
        sendKeyPress(KeyEvent.KEYCODE_STAR)
    }
    private fun onCommaLongClick(): Boolean {
        sendKeyPress(KeyEvent.KEYCODE_COMMA)
        return true
    }

    private fun onCallButtonClick() {
        // The call button only pops the parent's back stack, which removes this keypad.
        parentFragmentManager.popBackStack()
    }

    private fun onDialClick() {
        val digits = (findCachedView(ViewIds.digits) as DigitsEditText).text.toString()
        // Input that is blank, such as only spaces, does nothing. Uri.encode escapes characters
        // like # and + so they survive inside the tel: URI.
        if (digits.isNotBlank()) {
            val context = this.context
            val ui = context
            if (ui != null) {
                ActivityHelper.Launcher.dial(ui, Uri.parse("tel:${Uri.encode(digits)}"))
            }

            // Only a DialpadActivity host closes itself; in any other host the keypad stays.
            if (activity is DialpadActivity) {
                // Finish the host activity shortly after dialing
                Handler().postDelayed({
                    // finishHostActivity reads activity when the 2000 ms delay ends, so a fragment
                    // detached by then finishes nothing.
                    finishHostActivity()
                }, 2000)
            }
        }
    }

    private fun finishHostActivity() {
        val activity = this.activity
        if (activity != null) {
            activity.finish()
        }
    }

    private fun onDeleteClick() {
        sendKeyPress(KeyEvent.KEYCODE_DEL)
    }

    private fun sendKeyPress(keyCode: Int) {
        val audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val ringerMode = audioManager.ringerMode
        // Tones play only in normal ringer mode; in silent or vibrate mode the key is still passed
        // on without sound.
        if(ringerMode != AudioManager.RINGER_MODE_SILENT && ringerMode != AudioManager.RINGER_MODE_VIBRATE) {
            // Each tone lasts 150 ms; for example KEYCODE_5 maps to TONE_DTMF_5.
            toneGenerator?.startTone(keyToToneIndex(keyCode), 150)
        }
        // A single ACTION_DOWN event is built and given to the listener, then to the digits field
        // through onKeyDown.
        val event = KeyEvent(KeyEvent.ACTION_DOWN, keyCode)
        keyListener?.onKeyPressed(keyCode, event)
        (findCachedView(ViewIds.digits) as DigitsEditText).onKeyDown(keyCode, event)
    }



    /**
     * Maps key codes to DTMF tone types. Comma and delete both give TONE_DTMF_D, and any other
     * key, such as plus, gives -1.
     */
    private fun keyToToneIndex(keyCode: Int): Int {
        return when (keyCode) {
            KeyEvent.KEYCODE_POUND -> ToneGenerator.TONE_DTMF_P
            KeyEvent.KEYCODE_STAR -> ToneGenerator.TONE_DTMF_S
            KeyEvent.KEYCODE_0 -> ToneGenerator.TONE_DTMF_0
            KeyEvent.KEYCODE_1 -> ToneGenerator.TONE_DTMF_1
            KeyEvent.KEYCODE_2 -> ToneGenerator.TONE_DTMF_2
            KeyEvent.KEYCODE_3 -> ToneGenerator.TONE_DTMF_3
            KeyEvent.KEYCODE_4 -> ToneGenerator.TONE_DTMF_4
            KeyEvent.KEYCODE_5 -> ToneGenerator.TONE_DTMF_5
            KeyEvent.KEYCODE_6 -> ToneGenerator.TONE_DTMF_6
            KeyEvent.KEYCODE_7 -> ToneGenerator.TONE_DTMF_7
            KeyEvent.KEYCODE_8 -> ToneGenerator.TONE_DTMF_8
            KeyEvent.KEYCODE_9 -> ToneGenerator.TONE_DTMF_9
            KeyEvent.KEYCODE_COMMA -> ToneGenerator.TONE_DTMF_D
            KeyEvent.KEYCODE_DEL -> ToneGenerator.TONE_DTMF_D
            else -> -1
        }
    }
}
