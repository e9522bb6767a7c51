/*
 * Shows a dialog for adding or editing a phone number and reports the result to its target
 * fragment. onViewCreated builds an id-to-label map from phoneTypeIds through the injected use
 * case. When a site is selected in the PreferenceStore it shows a type spinner; otherwise it shows
 * a visibility checkbox. It then fills the fields from any PhoneNumber passed under "PHONE_DATA".
 * The spinner listener writes selectedPhoneType, which onSaveClicked reads. In checkbox mode the
 * type is derived only at save time.
 */
package app.admin.viewmodel

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import app.callbacks.ViewIds
import app.contacts.actions.GetEnumValueUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.model2.PhoneNumber
import app.repository2.PreferenceStore
import ch.nornetor.carealarmapp.core.MandatoryEditText
import ch.nornetor.smartalarmv2.R

class AddPhoneDialog : DialogFragment(), KoinComponent{

     private val phoneRepository: GetEnumValueUseCase by inject()
     private val settings: PreferenceStore by inject()
     /**
      * Type saved in site mode until the spinner reports a choice; it equals the first entry of
      * phoneTypeIds, which is the spinner's starting position.
      */
     private var selectedPhoneType: Int = 22070

     /**
      * The order of this list is the spinner's item order, so a spinner position indexes straight
      * into it.
      */
     companion object {
        // Phone type ids; 22069 marks a hidden number
        val phoneTypeIds = listOf(
            22070,
            22071,
            22069
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Resizing the window when the keyboard opens keeps the text fields reachable.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.add_phone_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // LinkedHashMap keeps insertion order, so the values list lines up index for index with
        // phoneTypeIds; an unordered map would break the position-to-id lookup in the spinner
        // listener.
        val phoneHashMap = LinkedHashMap<Int, String>()
        for(phoneTypeId in phoneTypeIds){
            phoneHashMap[phoneTypeId] = phoneRepository.getEnumValue(phoneTypeId)
        }

        val phoneTypes = phoneHashMap.values.toList()


        //Switch text fields depending on site view
        if(settings.isSiteSelected()){
            // Site mode picks the type from the spinner, so the visible/hidden checkbox is not
            // used.
            requireView().findViewById<CheckBox>(ViewIds.phoneVisibleCheckBox).visibility = View.GONE
            requireView().findViewById<CardView>(ViewIds.phoneTypeCard).visibility = View.VISIBLE

            val selectPhoneTypeAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item,
                phoneTypes)
            selectPhoneTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            requireView().findViewById<Spinner>(ViewIds.phoneTypeSpinner).adapter = selectPhoneTypeAdapter
            requireView().findViewById<Spinner>(ViewIds.phoneTypeSpinner).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener{
                    override fun onItemSelected(parent: AdapterView<*>?, selectedView: View?, position: Int, id: Long) {
                        // position is valid for phoneTypeIds because the adapter was built from
                        // phoneTypes in the same order.
                        selectedPhoneType = phoneTypeIds[position]
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }
                }

        }

        else{
            // In this mode the spinner never gets an adapter, so the prefill step below skips
            // restoring it.
            requireView().findViewById<CheckBox>(ViewIds.phoneVisibleCheckBox).visibility = View.VISIBLE
            requireView().findViewById<CardView>(ViewIds.phoneTypeCard).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.phoneTypeLabel).visibility = View.GONE
        }


        //Fill phone with previous phone data if not null
        val phone = when (val previousPhone = arguments?.getSerializable("PHONE_DATA")) {
            null -> {
                null
            }
            else -> {
                previousPhone as PhoneNumber
            }
        }

        phone?.let {
            requireView().findViewById<MandatoryEditText>(ViewIds.phoneNumberEditText).setText(phone.number)
            requireView().findViewById<MandatoryEditText>(ViewIds.phoneDescriptionEditText).setText(phone.description)

            // Checked unless the stored visibility is 22069, and a null visibility counts as
            // visible; for example, 22071 leaves it checked.
            requireView().findViewById<CheckBox>(ViewIds.phoneVisibleCheckBox).isChecked =
                phone.visibility == null || phone.visibility != 22069

            // Restores the spinner by mapping id to label, then label to adapter position; the
            // local selectedPhoneType shadows the field, hence the explicit this below.
            phone.visibility?.let { visibility ->
                //Phone Type Spinner
                val selectedPhoneType = phoneHashMap[visibility]
                if(requireView().findViewById<Spinner>(ViewIds.phoneTypeSpinner).adapter != null){
                    val adapter = requireView().findViewById<Spinner>(ViewIds.phoneTypeSpinner).adapter as ArrayAdapter<String>
                    // getPosition returns -1 when the stored visibility is not one of
                    // phoneTypeIds; the spinner is then left at its default.
                    val position = adapter.getPosition(selectedPhoneType)
                    if (position >= 0) {
                        // Setting the field here, not only through setSelection, makes the saved
                        // type match the restored position without depending on the listener.
                        this.selectedPhoneType = phoneTypeIds[position]
                        requireView().findViewById<Spinner>(ViewIds.phoneTypeSpinner).setSelection(position)
                    }
                }

            }

        }


        // The loaded phone is passed on so that save keeps its id and can report it as the
        // previous value.
        setOnClickListenerForButtons(view, phone)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun setOnClickListenerForButtons(view: View, oldPhoneNumber: PhoneNumber?){
        requireView().findViewById<LinearLayout>(ViewIds.cancelButton).setOnClickListener {
            onCancelClicked(it)
        }


        requireView().findViewById<LinearLayout>(ViewIds.saveButton).setOnClickListener {
            onSaveClicked(oldPhoneNumber, it)
        }
    }

    // --------------------------------- ON BUTTONS CLICKED -------------------------------------

    private fun onCancelClicked(view: View){
        dismiss()
    }

    private fun onSaveClicked(oldPhoneNumber : PhoneNumber?, view: View){

        val isSiteSelected = settings.isSiteSelected()

        // For example, with no site selected, a checked box gives 22070 and an unchecked one gives
        // 22069; in site mode the checkbox is ignored.
        val phoneType =
            if (isSiteSelected) selectedPhoneType

            else if (requireView().findViewById<CheckBox>(ViewIds.phoneVisibleCheckBox).isChecked) 22070
            else 22069


        // A new entry gets id -1; an edit keeps the old id.
        val newPhoneNumber = PhoneNumber(
            id = oldPhoneNumber?.id ?: -1,
            number = requireView().findViewById<MandatoryEditText>(ViewIds.phoneNumberEditText).text.toString(),
            description = requireView().findViewById<MandatoryEditText>(ViewIds.phoneDescriptionEditText).text.toString(),
            visibility = phoneType
        )

        // Only a null or empty number is rejected; the description may be empty.
        val hasWrongPhoneFormat = newPhoneNumber.number.isNullOrEmpty()

        if (!hasWrongPhoneFormat) {

            val dataIntent = Intent()
            // The cast selects the Parcelable overload of putExtra.
            dataIntent.putExtra("PHONE_DATA", newPhoneNumber as Parcelable)
            if (oldPhoneNumber != null) {
                // Added only when editing, so the receiver can tell an edit from an add by whether
                // this extra is present.
                dataIntent.putExtra("PREVIOUS_PHONE_DATA", oldPhoneNumber as Parcelable)
            }

            // Result code 1 is sent directly to the target; with no target fragment the result is
            // dropped, but the dialog still closes.
            targetFragment?.onActivityResult(
                targetRequestCode,
                1,
                dataIntent
            )
            dismiss()

        } else {
            // The dialog stays open so the number can be corrected.
            Toast.makeText(
                context,
                this.getString(R.string.TRANSLATION_NEWAPP_TOAST_ERROR_WRONG_PHONE_FORMAT),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
