/*
 * Lets the user set two options for a visitor, escort and real-time localization, as one step of a
 * multi-screen flow. The visitor and its setters live in a VisitorDetailViewModel shared with the
 * activity, so the screens before and after this one work on the same state. The checkboxes are
 * filled from the visitor when the view is created. Their values reach the view model only when
 * Next is pressed, and Next then opens either the summary or resident selection.
 */
package app.visitor4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.admin.viewmodel.CachedViewFragment
import app.admin.visitor.VisitorResidentSelectionFragment
import app.callbacks.ViewIds
import app.visitor2.VisitorDetailViewModel
import app.visitor5.VisitorSummaryFragment
import ch.nornetor.smartalarmv2.R
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import utils.AttributeUtils

class VisitorSettingsFragment : CachedViewFragment() {

    /**
     * Resolved lazily through getSharedViewModel, so it is the activity-scoped instance the other
     * screens of the flow also get.
     */
    private val viewModel by lazy { getSharedViewModel<VisitorDetailViewModel>() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.visitor_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The title shows the visitor's name, or empty text when no visitor is set.
        view.findViewById<View>(ViewIds.visitor_settings_header)
            .findViewById<TextView>(ViewIds.header_title).text = viewModel.visitor?.name

        view.findViewById<View>(ViewIds.visitor_settings_header)
            .findViewById<TextView>(ViewIds.header_subtitle).text = getString(R.string.TRANSLATION_NEWAPP_ADMIN_SETTINGS)

        view.findViewById<View>(ViewIds.visitor_settings_header)
            .findViewById<ImageView>(ViewIds.header_icon).setImageResource(R.drawable.icon_gear_white)

        // Without a visitor, escort starts checked
        requireView().findViewById<CheckBox>(ViewIds.visitor_escort).isChecked = viewModel.visitor?.canEscort ?: true

        // Unlike escort, real-time localization starts unchecked when there is no visitor or its
        // flag is not true.
        requireView().findViewById<CheckBox>(ViewIds.visitor_realtime_localization).isChecked = viewModel.visitor?.realTimeLocalization == true

        // A click only recolours the box; the checked state is read again when Next is pressed.
        view.findViewById<CheckBox>(ViewIds.visitor_escort).setOnClickListener {
            updateCheckBoxColors(view.findViewById<CheckBox>(ViewIds.visitor_escort))
        }

        view.findViewById<CheckBox>(ViewIds.visitor_realtime_localization).setOnClickListener {
            updateCheckBoxColors(view.findViewById<CheckBox>(ViewIds.visitor_realtime_localization))
        }

        // Back pops this screen without saving, so changes made here are dropped.
        view.findViewById<View>(ViewIds.visitor_settings_footer).findViewById<LinearLayout>(ViewIds.footer_back_button).setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }

        // Settings are saved before navigating so the next screen finds them in the shared view
        // model. Only the presence of the SETTING_EDITION_TAG key matters, not its value: with it
        // the flow goes to the summary, without it to resident selection.
        view.findViewById<View>(ViewIds.visitor_settings_footer).findViewById<LinearLayout>(ViewIds.footer_next_button).setOnClickListener {
            saveSettings()
            if (arguments?.containsKey("SETTING_EDITION_TAG") == true) {
                showSummary()
            } else {
                showResidentSelection()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Escort is stored through setActive and real-time localization through setEnabled.
     */
    private fun saveSettings() {
        viewModel.setActive(requireView().findViewById<CheckBox>(ViewIds.visitor_escort).isChecked)
        viewModel.setEnabled(requireView().findViewById<CheckBox>(ViewIds.visitor_realtime_localization).isChecked)
    }

    private fun showSummary() {
        // Without an attached activity nothing happens. The summary is added on top in full_screen
        // and put on the back stack, so Back returns here, and it receives this fragment's
        // arguments bundle.
        val transaction = activity?.supportFragmentManager?.beginTransaction() ?: return
        transaction.add(R.id.full_screen, VisitorSummaryFragment().also { it.arguments = arguments })
            .addToBackStack(null)
            .commit()
    }

    private fun showResidentSelection() {
        val transaction = activity?.supportFragmentManager?.beginTransaction() ?: return
        transaction.add(R.id.full_screen, VisitorResidentSelectionFragment().also { it.arguments = arguments })
            .addToBackStack(null)
            .commit()
    }

    /**
     * Colours come from theme attributes: a checked box gets textColorAccent text on the active
     * item background, an unchecked one gets textColorFaded text on the plain item background.
     */
    private fun updateCheckBoxColors(checkBox: CheckBox) {
        val textColor = when {
            checkBox.isChecked -> AttributeUtils.resolveColor(checkBox.context, R.attr.textColorAccent)
            else -> AttributeUtils.resolveColor(checkBox.context, R.attr.textColorFaded)
        }
        checkBox.setTextColor(textColor)
        val itemBackgroundColor = when {
            checkBox.isChecked -> AttributeUtils.resolveColor(
                checkBox.context,
                R.attr.switch_item_active_backgroundColor
            )
            else -> AttributeUtils.resolveColor(checkBox.context, R.attr.switch_item_backgroundColor)
        }
        checkBox.setBackgroundColor(itemBackgroundColor)
    }
}
