/*
 * A dialog where the user types a tag's radio id in one of the formats offered by a spinner, looks
 * the id up through the view model and returns the chosen Tag to the target fragment. The spinner
 * position decides which TextWatcher is on the input field: a plain watcher that needs 8
 * characters, or a hex watcher that inserts colons between digit pairs and checks the id against
 * two ranges. Both watchers disable confirm on every edit and enable it again only when a lookup
 * answers for text that is still current. They share selectedTag and the confirm button's listener
 * with the confirm handler, which re-checks the input through isInputValid, sends result code 1
 * with the tag and dismisses.
 */
package app.ui.tag

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import app.callbacks.ViewIds
import app.contacts.actions.RadioTagViewModel
import app.logging.TagTypeResolver
import app.model2.Tag
import ch.nornetor.smartalarmv2.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.math.BigInteger

class AddTagManuallyDialogFragment : DialogFragment(), KoinComponent {
    /**
     * Holds the watcher currently attached to the radio id field, so the spinner handler can
     * remove it before installing the next one and only one watcher is active at a time.
     */
    private var textWatcher: TextWatcher?= null
    /**
     * Mirrors the spinner position; isInputValid treats 1 as the colon-separated hex format and
     * every other value as the plain 8-character format.
     */
    var selectedIndex = 0
    private lateinit var spinnerAdapter: ArrayAdapter<String>
    /**
     * Read from the arguments; 2822 and 2826 add the second spinner option, and the value also
     * picks the hint shown for the first option.
     */
    var personType: Int? = null
    /**
     * Keys equal spinner positions, because the adapter is built from the map's values in
     * insertion order.
     */
    var spinnerOptions: Map<Int, String>?  = null
    /**
     * The tag handed back on confirm; a 200 lookup sets it, and in the plain format a 404 builds
     * it locally.
     */
    var selectedTag: Tag? = null

    private val viewModel: RadioTagViewModel by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.add_tag_manually_dialog,container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Without arguments personType stays null, and a missing key reads as 0; both cases fall
        // to the single-option branch below.
        arguments?.let {
            personType = it.getInt("ADD_TAG_MANUALLY_DIALOG_PERSON_TYPE")
        }

        // Confirm starts disabled and only turns on once a lookup answers for valid input.
        setConfirmEnabled(false)
        context?.let {
            spinnerOptions = when(personType){
                2822, 2826 -> mapOf(
                    0 to it.getString(R.string.TRANSLATION_NEWWAPP_ADMIN_COMMON_ADD_TAG_MANUALLY_DIALOG_SPINNER_NORNETOR),
                    1 to it.getString(R.string.TRANSLATION_NEWWAPP_ADMIN_COMMON_ADD_TAG_MANUALLY_DIALOG_SPINNER_GETS)
                )
                else -> mapOf(
                    0 to it.getString(R.string.TRANSLATION_NEWWAPP_ADMIN_COMMON_ADD_TAG_MANUALLY_DIALOG_SPINNER_NORNETOR),
                )
            }
            val list = spinnerOptions?.map { option -> option.value } ?: emptyList()

            spinnerAdapter = ArrayAdapter(it, R.layout.profile_role_spinner_item, list)

            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
        val spinner = requireView().findViewById<Spinner>(ViewIds.personTypeSpinner)
        spinner.adapter = spinnerAdapter

        // The plain watcher matches default position 0; the selection listener below swaps it when
        // the position changes.
        textWatcher = createSearchWatcher()
        requireView().findViewById<EditText>(ViewIds.radioIdInput)
            .addTextChangedListener(textWatcher)

        requireView().findViewById<CardView>(ViewIds.cancelButton)
            .setOnClickListener { view -> onCancelClick(view) }

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val radioIdInput = requireView().findViewById<EditText>(ViewIds.radioIdInput)
                // The old watcher is removed before the text is cleared, so clearing it below
                // triggers no validation or lookup under the previous format.
                textWatcher?.let { radioIdInput.removeTextChangedListener(it) }

                setConfirmEnabled(false)
                selectedIndex = position


                // The new watcher is attached only after the hint, text and filter are set, so it
                // first fires on the user's next edit.
                textWatcher = when (position) {
                    0 -> {

                        radioIdInput.hint = when(personType){
                            2823 -> "0100004C"
                            2826 -> "0500004C"
                            2824 -> "0100004C"
                            2822 -> "0200004C"
                            else -> "0100004C"
                        }
                        radioIdInput.setText("")
                        radioIdInput.filters = arrayOf(InputFilter.LengthFilter(8))
                        createSearchWatcher()
                    }
                    1 -> {
                        radioIdInput.hint = "10/18:00:00:00"
                        radioIdInput.setText("")
                        // Eleven characters fit eight hex digits plus three colons; because the
                        // filter also applies to setText, the colon the hex watcher appends after
                        // the fourth pair is cut off, leaving e.g. 10:18:00:01.
                        radioIdInput.filters = arrayOf(InputFilter.LengthFilter(11))
                        createHexInputWatcher()
                    }
                    else -> {
                        // Positions other than 0 and 1 leave no watcher attached, so typing never
                        // enables confirm.
                        radioIdInput.setText("")

                        return
                    }

                }

                radioIdInput.addTextChangedListener(textWatcher)

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Accepts 0x10000000..0x10FFFFFF and 0x18000000..0x18FFFFFF, that is, eight hex digits
     * starting with 10 or 18: 0x18A0B0C0 passes and 0x11000000 fails.
     */
    fun isValidRadioId(value: Long): Boolean {
        val range1Start = BigInteger("18000000", 16).toLong()
        val range1End = BigInteger("18FFFFFF", 16).toLong()
        val range2Start = BigInteger("10000000", 16).toLong()
        val range2End = BigInteger("10FFFFFF", 16).toLong()

        return value in range1Start..range1End || value in range2Start..range2End
    }

    /**
     * In the hex format it strips colons, needs exactly 8 digits and parses them in base 16 before
     * the range check, so "10:18:00:01" becomes 0x10180001 and returns true; the plain format only
     * counts 8 characters and never checks what they are.
     */
    fun isInputValid(): Boolean {
        val radioIdInput = requireView().findViewById<EditText>(ViewIds.radioIdInput)
        return if (selectedIndex == 1) {
            val value = stripColons(radioIdInput.text.toString())
                .takeIf { it.length == 8 }
                ?.toBigInteger(16)?.toLong()

            value?.let { isValidRadioId(it) } ?: false
        } else {
            radioIdInput.text.length == 8
        }
    }

    /**
     * Removes every colon, so "10:18:00:01" becomes "10180001"; text without colons comes back
     * unchanged.
     */
    fun stripColons(string: String): String = string.split(':').joinToString(separator = "")

    /**
     * When disabled the button is dimmed to 60% opacity and has no click listener, so taps do
     * nothing; enabling installs a fresh listener each time.
     */
    fun setConfirmEnabled(enabled: Boolean) {
        val confirmButton = requireView().findViewById<CardView>(ViewIds.confirmButton)

        if (enabled) {
            confirmButton.alpha = 1f
            confirmButton.setOnClickListener(createConfirmClickListener())
        } else {
            confirmButton.alpha = 0.6f
            confirmButton.setOnClickListener(null)
        }
    }

    private fun createConfirmClickListener() =
        View.OnClickListener { view -> onConfirmClick(view) }

    /**
     * The input is checked again because the text may have changed since the button was enabled;
     * if it is invalid the tap is ignored and the dialog stays open.
     */
    private fun onConfirmClick(view: View) {
        if (isInputValid()) {

            val intent = Intent()
            // Without a selectedTag the intent goes back with no extra, though still with result
            // code 1.
            selectedTag?.let { intent.putExtra("ADD_TAG_MANUALLY_DIALOG_TAG_BUNDLE",it) }
            // The result goes to the target fragment through onActivityResult with the request
            // code that fragment set; with no target, no result is delivered.
            targetFragment?.onActivityResult(
                targetRequestCode,
                1,
                intent
            )
            this.dismiss()
        }
    }

    private fun onCancelClick(view: View) {
        this.dismiss()
    }

    /**
     * Watcher for the plain format: every edit disables confirm, and an 8-character input is
     * looked up by its raw text.
     */
    fun createSearchWatcher() = object : TextWatcher {
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {

        }

        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {

        }

        override fun afterTextChanged(editable: Editable?) {
            setConfirmEnabled(false)

            val radioIdInput = requireView().findViewById<EditText>(ViewIds.radioIdInput)
            if(isInputValid()){

                val textInput = requireView().findViewById<EditText>(ViewIds.radioIdInput)
                val requestedId = textInput.text.toString()
                // Each valid edit starts a new lookup observed for the view's lifetime; the check
                // inside drops answers for text the user has since changed, so only the latest
                // request can enable confirm.
                viewModel.getTagByRadioId(requestedId).observe(viewLifecycleOwner){ resource ->
                    if (radioIdInput.text.toString() != requestedId) return@observe
                    // Codes other than 200 and 404, or a 200 without data, leave confirm disabled.
                    when(resource.code){
                        200 -> resource.data?.also { tag ->
                            selectedTag = tag
                            setConfirmEnabled(true)
                        }
                        // An unknown id still gives a selectable tag, built from the typed text
                        // with its type resolved from that text.
                        404 -> {
                            selectedTag = Tag(
                                radioId = radioIdInput.text.toString(),
                                type = TagTypeResolver.getTagType(radioIdInput.text.toString())
                            )
                            setConfirmEnabled(true)
                        }
                    }

                }

            }else{
                setConfirmEnabled(false)
            }
        }
    }

    /**
     * Watcher for the colon-separated format; lastDigits belongs to this instance, so a fresh
     * watcher created by the spinner starts with no digits remembered.
     */
    fun createHexInputWatcher() = object : TextWatcher {
        private var lastDigits = ""

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {

        }

        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {

        }

        @SuppressLint("SetTextI18n")
        override fun afterTextChanged(editable: Editable?) {
            // Each edit drops the previous tag and disables confirm until a new lookup succeeds.
            setConfirmEnabled(false)
            selectedTag = null
            if (editable != null && editable.isNotEmpty()) {

                val radioIdInput = requireView().findViewById<EditText>(ViewIds.radioIdInput)
                // Add colons
                if (editable.last() != ':') {
                    // Comparing with lastDigits lets a deleted colon stay deleted: backspacing
                    // "10:" to "10" leaves the digits unchanged, so no colon is added back.
                    val digits = stripColons(editable.toString())
                    if (digits != lastDigits) {
                        lastDigits = digits
                        // A colon is appended after each even count of digits, so typing 1 then 0
                        // turns "10" into "10:".
                        if (lastDigits.isNotEmpty() && (lastDigits.length % 2 == 0)) {
                            // setText re-enters this method while the watcher is still attached;
                            // on that pass the text ends in ':', so insertion is skipped.
                            radioIdInput.setText("$editable:")
                            // Moves the cursor behind the added colon so typing continues at the
                            // end.
                            radioIdInput.setSelection(radioIdInput.length())
                        }
                    }
                }

                // Validate
                if (lastDigits.length == 8) {

                    // Eight hex digits always fit in a Long; "10180001" gives 0x10180001.
                    val value = lastDigits.toBigInteger(16).toLong()
                    if (!isValidRadioId(value)) {
                        radioIdInput.error = getString(R.string.TRANSLATION_NEWAPP_ADMIN_COMMON_INCORRECT_GETS_RANGE_)
                        setConfirmEnabled(false)
                    } else {
                        // Look up an existing tag with this radio id
                        val requestedDigits = lastDigits
                        // This lookup sends the bare digits, unlike the plain format, which sends
                        // the text as typed; an answer is dropped if the field's digits have
                        // changed in the meantime.
                        viewModel.getTagByRadioId(requestedDigits).observe(viewLifecycleOwner){ resource ->
                            if (stripColons(radioIdInput.text.toString()) != requestedDigits) return@observe
                            when(resource.code){
                                200 -> {
                                    resource.data?.also { tag ->
                                        setConfirmEnabled(true)
                                        radioIdInput.error = null
                                        selectedTag = tag
                                    }
                                }
                                // Here a 404 keeps confirm off and shows an error, whereas the
                                // plain format creates a new tag.
                                404 -> {
                                    setConfirmEnabled(false)
                                    radioIdInput.error = getString(R.string.TRANSLATION_NEWAPP_ADMIN_COMMON_NO_BADGE_FOUND_WITH_RADIO_ID)
                                }
                            }
                        }
                    }
                } else {
                    // Any digit count other than 8 clears an earlier range or lookup error.
                    radioIdInput.error = null
                }
            }
        }
    }

    companion object {
    }
}
