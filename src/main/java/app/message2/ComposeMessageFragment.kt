/*
 * A message composing screen: the user enters text, may attach one picture, toggles priority and
 * speech output, picks a display duration and chooses recipients. The fragment passes input to
 * MessageComposeViewModel and redraws from the LiveData it exposes (send enabled state, recipients
 * and attached picture). Attaching a picture takes two activity results in order: the pick result
 * (code 10) triggers cropPicture, and the crop result (code 69) goes to onPictureResult. Sending
 * observes the LiveData returned by sendMessage. LOADING shows progress, ERROR shows a toast, and
 * SUCCESS closes the screen through a back press.
 */
package app.message2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.alarm.ui2.LabelView
import app.callbacks.ViewIds
import ch.nornetor.carealarmapp.core.MandatoryEditText
import ch.nornetor.smartalarmv2.R
import core.result.ResourceStatus
import extensions.addTextChangeListener
import extensions.hideSoftKeyboard
import extensions.loadImage
import kotlin.math.abs
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import toast.ToastFactory

class ComposeMessageFragment : Fragment(), KoinComponent {

    private val viewModel by viewModel<MessageComposeViewModel>()
    /**
     * Filled from getDurationLabels, while sending reads getDurations() at the selected position,
     * so the two lists must have the same order and length.
     */
    private lateinit var spinnerAdapter: ArrayAdapter<String>
    /**
     * X of the last ACTION_DOWN on the recipients bar. ACTION_UP compares against it to tell a tap
     * from a horizontal scroll.
     */
    private var touchDownX = 0f
    /**
     * Maximum horizontal travel, in pixels, that still counts as a tap. For example, down at 100
     * and up at 115 gives 15 < 20, which is a tap; up at 130 gives 30, which is a scroll and is
     * ignored.
     */
    private var touchSlop = 20f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Created here, before the view exists, because onViewCreated assigns it to the spinner.
        spinnerAdapter = ArrayAdapter(
            requireContext(),
            R.layout.announcement_spinner_item,
            viewModel.getDurationLabels()
        ).apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
        return inflater.inflate(R.layout.message_compose_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val spinner = requireView().findViewById<Spinner>(ViewIds.duration_spinner)
        spinner.adapter = spinnerAdapter
        // The preview starts hidden; the picture observer below shows it once a picture is
        // attached.
        requireView().findViewById<RelativeLayout>(ViewIds.joined_image_layout).visibility = GONE
        // A tap (not a horizontal scroll) on the recipients bar opens the recipient selection
        requireView().findViewById<HorizontalScrollView>(ViewIds.recipients_scroll).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) touchDownX = event.x
            if (event.action == MotionEvent.ACTION_UP && abs(event.x - touchDownX) < touchSlop) {
                val coordinates = IntArray(2)
                v.getLocationOnScreen(coordinates)
                // The release must also fall within the bar's on-screen vertical bounds. For
                // example, with top 300 and height 80, rawY 350 opens the selection and rawY 400
                // does not.
                if (event.rawY in coordinates[1].toFloat()..(coordinates[1] + v.height).toFloat()) {
                    hideSoftKeyboard()
                    val recipientsFragment = RecipientsFragment()
                    recipientsFragment.arguments = Bundle().apply {
                        // The current groups and roles are passed so the selection screen opens
                        // with them preselected. The view model is registered as listener to
                        // receive the new choice.
                        putParcelableArray("pre_selected_groups", viewModel.getGroups().toTypedArray())
                        putParcelableArray("pre_selected_roles", viewModel.getRoles().toTypedArray())
                    }
                    recipientsFragment.setSelectionListener(viewModel)
                    activity?.supportFragmentManager?.beginTransaction()
                        ?.add(R.id.full_screen, recipientsFragment)
                        ?.addToBackStack(null)
                        ?.commit()
                }

            }
            // Returning false leaves the event unconsumed, so the HorizontalScrollView still
            // scrolls.
            return@setOnTouchListener false
        }
        requireView().findViewById<ImageView>(ViewIds.add_picture_button).setOnClickListener {
            // Nothing starts when the view model returns no intent.
            viewModel.createPictureIntent(requireContext())?.let {
                startActivityForResult(it, requestCode_selectPhoto)
            }
        }
        requireView().findViewById<ImageView>(ViewIds.priority_button).setOnClickListener {
            // The toggle state lives only in the view's isActivated flag, which the send handler
            // reads back.
            it.isActivated = !it.isActivated
            (it as ImageView).setImageResource(if (it.isActivated) R.drawable.icon_priority_on else R.drawable.icon_priority_compose)
        }
        requireView().findViewById<ImageView>(ViewIds.text_to_speech_button).setOnClickListener {
            it.isActivated = !it.isActivated
            (it as ImageView).setImageResource(if (it.isActivated) R.drawable.icon_text_to_speech_on else R.drawable.icon_text_to_speech)
        }
        requireView().findViewById<ImageView>(ViewIds.remove_picture_button).setOnClickListener { viewModel.clearPicture() }
        requireView().findViewById<MandatoryEditText>(ViewIds.edit_text).addTextChangeListener {
            viewModel.setMessageText(it)
        }
        // Text, flags and duration are read from the views at click time, not from the view model.
        requireView().findViewById<ImageView>(ViewIds.send_button).setOnClickListener {
            val editText = requireView().findViewById<MandatoryEditText>(ViewIds.edit_text)
            val isPriority = requireView().findViewById<ImageView>(ViewIds.priority_button).isActivated
            val isSpeechOutput = requireView().findViewById<ImageView>(ViewIds.text_to_speech_button).isActivated
            val durationPosition = requireView().findViewById<Spinner>(ViewIds.duration_spinner).selectedItemPosition
            // Each click creates and observes a new LiveData, tied to viewLifecycleOwner so
            // observation stops when the view is destroyed.
            viewModel.sendMessage(
                editText.text.toString(), isPriority, isSpeechOutput, viewModel.getDurations()[durationPosition]
            ).observe(viewLifecycleOwner, Observer {
                when (it.status) {
                    ResourceStatus.SUCCESS -> {
                        // The picture is cleared before leaving the screen, so it does not carry
                        // over to the next message.
                        viewModel.clearPicture()
                        hideSoftKeyboard()
                        activity?.onBackPressed()
                    }
                    ResourceStatus.ERROR -> {
                        // Progress is hidden again so the user can retry. The result's message is
                        // preferred over the generic failure text.
                        requireView().findViewById<ProgressBar>(ViewIds.send_progress).visibility = GONE
                        ToastFactory.makeText(
                            requireContext(),
                            it.message ?: getString(R.string.TRANSLATION_NEWAPP_SEND_MESSAGE_FAILED),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    ResourceStatus.LOADING ->
                        requireView().findViewById<ProgressBar>(ViewIds.send_progress).visibility = VISIBLE
                }
            })
        }

        viewModel.getCanSend().observe(viewLifecycleOwner, Observer {
            requireView().findViewById<ImageView>(ViewIds.send_button).isEnabled = it
            // Besides disabling the button, the whole send area is dimmed to 30% opacity.
            requireView().findViewById<RelativeLayout>(ViewIds.send_button_layout).alpha = if (it) 1.0f else 0.3f
        })
        viewModel.getNoRecipients().observe(viewLifecycleOwner, Observer {
            requireView().findViewById<LinearLayout>(ViewIds.recipients_group_area).run {
                // Keeps the first child (index 0) and removes every later one. With only one child
                // the count is 0 and nothing is removed.
                removeViews(1, childCount - 1)
            }
            requireView().findViewById<TextView>(ViewIds.no_recipients_text).visibility = if (it) VISIBLE else GONE
        })
        // The area is rebuilt from scratch on each emission, so labels never accumulate across
        // updates.
        viewModel.getRecipientOptions().observe(viewLifecycleOwner, Observer {
            requireView().findViewById<LinearLayout>(ViewIds.recipients_group_area).run {
                removeViews(1, childCount - 1)
            }
            for (option in it) {
                // Each option pair is bound as a label inside the recipients area.
                LabelView(requireContext())
                    .bindLabel(requireView().findViewById(ViewIds.recipients_group_area), option.first, option.second)
            }

        })
        // With a URI, the add button is dimmed and made unclickable, limiting the message to one
        // picture, and the preview is shown. With null, both are reverted.
        viewModel.getPictureLiveData().observe(viewLifecycleOwner, Observer { uri ->
            uri?.let {
                requireView().findViewById<ImageView>(ViewIds.add_picture_button).apply {
                    alpha = 0.3f
                    isClickable = false
                }
                requireView().findViewById<RelativeLayout>(ViewIds.joined_image_layout).visibility = VISIBLE
                requireView().findViewById<ImageView>(ViewIds.joined_image_view).also { image ->
                    image.loadImage(uri)
                }
            } ?: run {
                requireView().findViewById<ImageView>(ViewIds.add_picture_button).apply {
                    alpha = 1f
                    isClickable = true
                }
                requireView().findViewById<RelativeLayout>(ViewIds.joined_image_layout).visibility = GONE
            }
        })
        requireView().findViewById<ImageView>(ViewIds.back_button).setOnClickListener { activity?.onBackPressed() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cropping starts only after a successful pick. The crop result is always forwarded, with
        // success as a flag, so the view model also learns of a cancelled crop.
        if (requestCode == requestCode_selectPhoto && resultCode == Activity.RESULT_OK) {
            viewModel.cropPicture(this)
        } else if (requestCode == requestCode_crop) {
            viewModel.onPictureResult(resultCode == Activity.RESULT_OK)
        }
    }

    companion object {
        /**
         * Request codes that onActivityResult uses to tell the photo pick apart from the crop.
         */
        private const val requestCode_selectPhoto = 10
        private const val requestCode_crop = 69
    }

}
