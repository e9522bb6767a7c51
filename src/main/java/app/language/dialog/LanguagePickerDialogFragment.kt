/*
 * Shows a two-choice language picker with one button for the site's default language and one for
 * English; the English button is hidden when the site language is already English. onCreateView
 * copies the arguments into fields, and onViewCreated then uses them to label the buttons,
 * preselect one and set the header, so it depends on onCreateView having run first. Each click
 * handler stores the tapped button's displayed name in selectedLanguage, swaps the selected and
 * unselected styles and updates the confirm and header texts. Confirming dismisses the dialog and
 * hands the code matching that name to the target fragment through onActivityResult.
 */
package app.language.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import app.callbacks.ViewIds
import ch.nornetor.smartalarmv2.R

class LanguagePickerDialogFragment : DialogFragment() {

    /**
     * Language code of the site, such as "de"; null when the argument key is absent, since
     * Bundle.getString returns null for missing keys.
     */
    private var defaultSiteLanguage: String? = ""
    /**
     * When true the site-language button starts selected, otherwise English does; it stays false
     * without arguments.
     */
    private var clientUsesServerLanguage: Boolean = false
    /**
     * Holds a display name, not a code, e.g. "German"; onConfirmClicked maps it back to a code.
     */
    private var selectedLanguage: String = ""
    /**
     * Confirm-button texts shown after a site-language or English click respectively; null when
     * absent from the arguments.
     */
    private var confirmSiteLanguage: String? = ""
    private var confirmPhoneLanguage: String? = ""
    /**
     * Header titles for the site and phone choices; onViewCreated picks one at start and the click
     * handlers swap between them.
     */
    private var headerTitleSite: String? = ""
    private var headerTitlePhone: String? = ""

    /**
     * Keys are codes and values are the names shown on the buttons; the values must stay distinct
     * so the reverse map keeps one entry per name.
     */
    private val languageNames: Map<String, String>  = mapOf(
            "en" to "English",
            "de" to "German",
            "fr" to "Français",
            "nl" to "Nederlands",
            "fi" to "Finnish"
    )

    // Reverse lookup from the displayed language name to its code
    private val languageCodes: Map<String, String> = languageNames.map { (languageCode, languageName) ->
        languageName to languageCode
    }.toMap()

    /**
     * Stores the tapped text as the choice, styles the site card as selected and the English card
     * as unselected, and shows the site-language confirm and header texts.
     */
    private fun onServerLanguageClicked(dialog: LanguagePickerDialogFragment, button: View) {
        // The stored text must equal a languageNames value, e.g. "Français", or confirmation finds
        // no code for it.
        dialog.selectedLanguage = (button as AppCompatTextView).text.toString()
        val serverCardView = dialog.requireView().findViewById<CardView>(ViewIds.lang_server_cardview)
        val serverButton = dialog.requireView().findViewById<TextView>(ViewIds.lang_server_textview)
        dialog.applySelectedStyle(serverCardView, serverButton)
        val englishCardView = dialog.requireView().findViewById<CardView>(ViewIds.lang_english_cardview)
        val englishButton = dialog.requireView().findViewById<TextView>(ViewIds.lang_english_textview)
        dialog.applyUnselectedStyle(englishCardView, englishButton)
        dialog.requireView().findViewById<TextView>(ViewIds.confirm_textview).text = dialog.confirmSiteLanguage
        dialog.requireView().findViewById<TextView>(ViewIds.header_title_textview).text = dialog.headerTitleSite
    }

    /**
     * Mirror of onServerLanguageClicked with the two cards swapped and the phone-language confirm
     * and header texts shown.
     */
    private fun onEnglishLanguageClicked(dialog: LanguagePickerDialogFragment, button: View) {
        dialog.selectedLanguage = (button as AppCompatTextView).text.toString()
        val englishCardView = dialog.requireView().findViewById<CardView>(ViewIds.lang_english_cardview)
        val englishButton = dialog.requireView().findViewById<TextView>(ViewIds.lang_english_textview)
        dialog.applySelectedStyle(englishCardView, englishButton)
        val serverCardView = dialog.requireView().findViewById<CardView>(ViewIds.lang_server_cardview)
        val serverButton = dialog.requireView().findViewById<TextView>(ViewIds.lang_server_textview)
        dialog.applyUnselectedStyle(serverCardView, serverButton)
        dialog.requireView().findViewById<TextView>(ViewIds.confirm_textview).text = dialog.confirmPhoneLanguage
        dialog.requireView().findViewById<TextView>(ViewIds.header_title_textview).text = dialog.headerTitlePhone
    }

    /**
     * Dismisses first, then stores the code for selectedLanguage under
     * PICK_LANGUAGE_DIALOG_PICKED_LANGUAGE, e.g. "Nederlands" becomes "nl"; a name missing from
     * languageCodes stores null.
     */
    private fun onConfirmClicked(dialog: LanguagePickerDialogFragment, button: View) {
        dialog.getDialog()?.dismiss()
        val result = Intent()
        val bundle = Bundle()
        bundle.putString("PICK_LANGUAGE_DIALOG_PICKED_LANGUAGE",
                languageCodes[dialog.selectedLanguage])
        result.putExtras(bundle)
        // The result carries the target's request code and result code 1; nothing is delivered
        // when no target fragment is set.
        dialog.targetFragment?.onActivityResult(dialog.targetRequestCode, 1, result)
    }

    /**
     * Returns without change when the fragment has no context, because the colors are resolved
     * from its resources; selected means primary-colored text on a white card at full opacity.
     */
    private fun applySelectedStyle(cardView: CardView, buttonView: TextView) {
        if (context == null)
            return
        buttonView.setTextColor(ResourcesCompat.getColor(context!!.resources, R.color.colorPrimary, null))
        cardView.setCardBackgroundColor(ResourcesCompat.getColor(context!!.resources, R.color.white, null))
        buttonView.alpha = 1.0f
    }
    /**
     * The opposite look: white text on the light primary card, faded to 30% opacity.
     */
    private fun applyUnselectedStyle(cardView: CardView, buttonView: TextView) {
        if (context == null)
            return
        buttonView.setTextColor(ResourcesCompat.getColor(context!!.resources, R.color.white, null))
        cardView.setCardBackgroundColor(ResourcesCompat.getColor(context!!.resources, R.color.colorPrimaryLight, null))
        buttonView.alpha = 0.3f
    }

    /**
     * Only inflates the layout and copies arguments into fields; without arguments every field
     * keeps its initial value.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.language_dialog, container, false)
        val args = this.arguments
        args?.let {
            defaultSiteLanguage = it.getString("PICK_LANGUAGE_DIALOG_DEFAULT_SITE_LANGUAGE")
            clientUsesServerLanguage = it.getBoolean("PICK_LANGUAGE_DIALOG_CLIENT_USES_SERVER_LANGUAGE")
            confirmSiteLanguage = it.getString("PICK_PHONE_LANGUAGE_DIALOG_CONFIRM_SITE_LANGUAGE")
            confirmPhoneLanguage = it.getString("PICK_PHONE_LANGUAGE_DIALOG_CONFIRM_PHONE_LANGUAGE")
            headerTitleSite = it.getString("PICK_LANGUAGE_DIALOG_HEADER_TITLE_SITE")
            headerTitlePhone = it.getString("PICK_LANGUAGE_DIALOG_HEADER_TITLE_PHONE")
        }
        return view
    }

    /**
     * Only delegates to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null-safe comparison: a null site language counts as not English.
        val serverLanguageIsEnglish = defaultSiteLanguage.equals("en")
        // Preselection as a display name: site code "de" with server language on gives "German"; a
        // code missing from the map gives an empty string.
        selectedLanguage = if (clientUsesServerLanguage) {
            languageNames[defaultSiteLanguage] ?: ""
        } else {
            languageNames["en"] ?: ""
        }
        // Labels the site button with the name for the site code, leaving it without text when the
        // code is not in the map.
        view.findViewById<TextView>(ViewIds.lang_server_textview).text = languageNames[defaultSiteLanguage]
        // With an English site only one choice remains, so the English button is hidden and
        // blanked.
        view.findViewById<TextView>(ViewIds.lang_english_textview).visibility = if (serverLanguageIsEnglish) View.GONE else View.VISIBLE
        view.findViewById<TextView>(ViewIds.lang_english_textview).text = if (!serverLanguageIsEnglish) languageNames["en"] ?: ""  else ""
        // The initial header depends only on whether the site language is English, not on which
        // button is preselected.
        view.findViewById<TextView>(ViewIds.header_title_textview).text = if (serverLanguageIsEnglish) headerTitlePhone else headerTitleSite

        view.findViewById<TextView>(ViewIds.lang_server_textview).setOnClickListener { button: View ->
            onServerLanguageClicked(this, button)
        }
        view.findViewById<TextView>(ViewIds.lang_english_textview).setOnClickListener { button: View ->
            onEnglishLanguageClicked(this, button)
        }

        // The first pair found gets the selected style, then the variables are repointed to the
        // other pair, which the shared call after the branch unselects.
        var cardView: CardView;
        var buttonView: TextView;
        if (clientUsesServerLanguage) {
            cardView = view.findViewById(ViewIds.lang_server_cardview)
            buttonView = view.findViewById(ViewIds.lang_server_textview)
            applySelectedStyle(cardView, buttonView)
            cardView = view.findViewById(ViewIds.lang_english_cardview)
            buttonView = view.findViewById(ViewIds.lang_english_textview)
        } else {
            cardView = view.findViewById(ViewIds.lang_english_cardview)
            buttonView = view.findViewById(ViewIds.lang_english_textview)
            applySelectedStyle(cardView, buttonView)
            cardView = view.findViewById(ViewIds.lang_server_cardview)
            buttonView = view.findViewById(ViewIds.lang_server_textview)
        }
        applyUnselectedStyle(cardView, buttonView)
        // Confirmation is wired to the card itself rather than to a text view.
        view.findViewById<CardView>(ViewIds.confirm_cardview).setOnClickListener {
            button: View ->  onConfirmClicked(this, button)
        }

        // The dialog is null when the fragment is not shown as a dialog; otherwise its window
        // background is made transparent so only the inflated layout is drawn.
        val dialog = dialog
        dialog?.let {
            val window = it.window
            window?.let { it.setBackgroundDrawable( ColorDrawable(Color.TRANSPARENT)) }
        }
    }

}
