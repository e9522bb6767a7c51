/*
 * Builds phone cards from one shared card layout for profile screens, either as a read-only
 * contact view or as a list card that can mask numbers. addPhoneCard builds a card through
 * createPhoneCard and appends it to a container. createContactPhoneView fills the same layout with
 * fixed hint strings instead of the enum lookup. Both builders inflate without attaching, so the
 * caller decides where the view goes, and isValidEmail is a standalone check.
 */
package app.admin.viewmodel

import android.content.Context
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import app.callbacks.ViewIds
import app.contacts.actions.GetEnumValueUseCase
import app.model2.PhoneNumber

import ch.nornetor.smartalarmv2.R

/** The phone rows' binder under the name its other users import. */
typealias PhoneCardBinder = PhoneRowBinder

class PhoneRowBinder {
    companion object {
        fun addPhoneCard(
            layoutInflater: LayoutInflater,
            phone: PhoneNumber,
            isMainPhone: Boolean,
            layout: ViewGroup,
            context: Context?,
            getEnumUseCase: GetEnumValueUseCase,
            hideNumbers: Boolean
        ) {
            // createPhoneCard inflates with attachToRoot false, so this addView is the only place
            // the card enters the layout; context is passed along but createPhoneCard never reads
            // it.
            val item =
                createPhoneCard(layoutInflater, phone, isMainPhone, layout, context, getEnumUseCase, hideNumbers)
            layout.addView(item)
        }

        fun createContactPhoneView(layoutInflater: LayoutInflater, phone: PhoneNumber, layout: ViewGroup): View
        {
            val phoneView = layoutInflater.inflate(R.layout.profile_phone_cardview, layout, false)
            phoneView.findViewById<View>(ViewIds.labelRow).findViewById<ImageView>(ViewIds.rowIcon).setImageResource(R.drawable.ic_label)
            // With no description the label row and its icon and text are all hidden, so the card
            // shows only the number row; otherwise the description becomes the label text.
            if (phone.description.isEmpty()) {
                phoneView.findViewById<View>(ViewIds.labelRow).visibility = View.GONE
                phoneView.findViewById<View>(ViewIds.labelRow).findViewById<ImageView>(ViewIds.rowIcon).visibility = View.GONE
                phoneView.findViewById<View>(ViewIds.labelRow).findViewById<TextView>(ViewIds.rowText).visibility = View.GONE
            } else {
                phoneView.findViewById<View>(ViewIds.labelRow).findViewById<TextView>(ViewIds.rowText).text = phone.description
            }
            phoneView.findViewById<View>(ViewIds.phoneNumberRow).findViewById<ImageView>(ViewIds.rowIcon).setImageResource(R.drawable.icon_phone)
            phoneView.findViewById<View>(ViewIds.phoneNumberRow).findViewById<TextView>(ViewIds.rowText).text = phone.number
            // Phone visibility values: 22069 not shared, 22071 emergency, 22070 shared
            val phoneVisibilityDescription = when (phone.visibility) {
                22069 -> {
                    phoneView.context.getString(R.string.TRANSLATION_NEWAPP_PHONE_NOT_SHARED_HINT)
                }
                22071 -> {
                    phoneView.context.getString(R.string.TRANSLATION_NEWAPP_PHONE_EMERGENCY_HINT)
                }
                22070 -> {
                    phoneView.context.getString(R.string.TRANSLATION_NEWAPP_PHONE_SHARED_HINT)
                }
                else -> {
                    phoneView.context.getString(R.string.TRANSLATION_NEWAPP_PHONE_SHARED_HINT)
                }
            }
            phoneView.findViewById<TextView>(ViewIds.phoneVisibilityHint).text = phoneVisibilityDescription
            // Unlike createPhoneCard, this view always shows both the action icon and the main
            // phone icon, whatever the phone's values.
            phoneView.findViewById<ImageView>(ViewIds.phoneActionIcon).visibility = View.VISIBLE
            phoneView.findViewById<ImageView>(ViewIds.mainPhoneIcon).visibility = View.VISIBLE
            return phoneView
        }

        fun createPhoneCard(
            layoutInflater: LayoutInflater,
            phone: PhoneNumber,
            isMain: Boolean,
            layout: ViewGroup,
            context: Context?,
            getEnumUseCase: GetEnumValueUseCase,
            hidden: Boolean
        ): View {
            val phoneView = layoutInflater.inflate(R.layout.profile_phone_cardview, layout, false)
            phoneView.findViewById<View>(ViewIds.phoneNumberRow).findViewById<ImageView>(ViewIds.rowIcon).setImageResource(R.drawable.icon_phone)
            phoneView.findViewById<View>(ViewIds.labelRow).findViewById<ImageView>(ViewIds.rowIcon).setImageResource(R.drawable.ic_label)
            val phoneVisibility = phoneView.findViewById<TextView>(ViewIds.phoneVisibilityHint)
            // A null visibility is looked up as 22070, the same default the contact view uses, and
            // the hint text comes from the enum use case rather than fixed strings.
            phoneVisibility.text = getEnumUseCase.getEnumValue(phone.visibility ?: 22070)
            // The action icon is hidden on every card built here, masked or not.
            phoneView.findViewById<ImageView>(ViewIds.phoneActionIcon).visibility = View.GONE
            // Masking needs both hidden set and a visibility of exactly 22069, and a null
            // visibility never matches. For example, hidden true with visibility 22070 takes the
            // else branch and shows the real number.
            if (hidden && phone.visibility == 22069) {
                phoneView.findViewById<ImageView>(ViewIds.mainPhoneIcon).visibility = View.GONE
                // The real description and number are never written into these views. A fixed
                // placeholder is set and the password transformation draws it as dots, so the
                // label row stays visible here even when the description is empty.
                phoneView.findViewById<View>(ViewIds.labelRow).findViewById<TextView>(ViewIds.rowText).text = "0000000000"
                phoneView.findViewById<View>(ViewIds.labelRow).findViewById<TextView>(ViewIds.rowText).transformationMethod =
                    PasswordTransformationMethod.getInstance()
                phoneView.findViewById<View>(ViewIds.phoneNumberRow).findViewById<TextView>(ViewIds.rowText).text = "0000000000"
                phoneView.findViewById<View>(ViewIds.phoneNumberRow).findViewById<TextView>(ViewIds.rowText).transformationMethod =
                    PasswordTransformationMethod.getInstance()

            } else {
                // An empty description hides the label row, as on the contact view.
                if (phone.description.isNotEmpty())
                    phoneView.findViewById<View>(ViewIds.labelRow).findViewById<TextView>(ViewIds.rowText).text = phone.description
                else phoneView.findViewById<View>(ViewIds.labelRow).visibility = View.GONE
                phoneView.findViewById<View>(ViewIds.phoneNumberRow).findViewById<TextView>(ViewIds.rowText).text = phone.number
                val starIcon = phoneView.findViewById<ImageView>(ViewIds.mainPhoneIcon)
                // The gold star is shown only for the main phone and is removed from the layout
                // otherwise.
                if (isMain) {
                    starIcon.visibility = View.VISIBLE
                    starIcon.setImageResource(R.drawable.ic_star_gold_24dp)
                } else {
                    starIcon.visibility = View.GONE
                }
            }
            return phoneView

        }

        /**
         * Matches the whole sequence against the Android email pattern, so any leading or trailing
         * text makes it false.
         */
        fun isValidEmail(mail: CharSequence): Boolean = Patterns.EMAIL_ADDRESS.matcher(mail).matches()

    }
}
