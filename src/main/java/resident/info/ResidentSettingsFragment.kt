/*
 * Lets an admin review and change four checkbox flags of the resident held in the shared
 * AdminResidentViewModel. onViewCreated fills the header and the checkboxes from
 * viewModel.adminResident, and each tap recolours the tapped box. Next writes all four states into
 * the view model and then opens either the summary or the group selection step. Back pops the
 * activity's back stack without saving anything.
 */
package resident.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.admin.viewmodel.CachedViewFragment
import ch.nornetor.smartalarmv2.R
import utils.AttributeUtils
import app.groupselection.GroupSelectionFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import resident.admin.AdminResidentViewModel
import app.resident.summary.ResidentSummaryFragment
import app.callbacks.ViewIds

class ResidentSettingsFragment : CachedViewFragment() {

	/**
	 * Scoped to the activity through Koin, so the values written in saveSettings are the ones the
	 * later fragments read.
	 */
	private val viewModel  by sharedViewModel<AdminResidentViewModel>()

	/**
	 * Reads each checkbox's current state into the view model. It runs only from onEditionClick,
	 * so leaving through Back keeps the earlier values.
	 */
	private fun saveSettings() {
		viewModel.setVisible(requireView().findViewById<CheckBox>(ViewIds.resident_service_call).isChecked)
		viewModel.setActive(requireView().findViewById<CheckBox>(ViewIds.resident_tamper).isChecked)
		viewModel.setEnabledFlag(requireView().findViewById<CheckBox>(ViewIds.resident_limited_escort).isChecked)
		viewModel.setAdminFlag(requireView().findViewById<CheckBox>(ViewIds.resident_realtime_localization).isChecked)
	}

	/**
	 * A CheckBox toggles itself before its click listener runs, so isChecked already holds the new
	 * state when the colours are chosen.
	 */
	private fun onResidentServiceCallClick(caller: View) {
		val checkBox = requireView().findViewById<CheckBox>(ViewIds.resident_service_call)
		updateCheckBoxColors(checkBox)
	}
	private fun onResidentTamperClick(caller: View) {
		val checkBox = requireView().findViewById<CheckBox>(ViewIds.resident_tamper)
		updateCheckBoxColors(checkBox)
	}

	private fun onLimitedEscortClick(caller: View) {
		val checkBox = requireView().findViewById<CheckBox>(ViewIds.resident_limited_escort)
		updateCheckBoxColors(checkBox)
	}

	private fun onRealtimeLocalizationClick(caller: View) {
		val checkBox = requireView().findViewById<CheckBox>(ViewIds.resident_realtime_localization)
		updateCheckBoxColors(checkBox)
	}

	private fun onBackClick(caller: View) {
		activity?.supportFragmentManager?.popBackStack()
	}

	private fun onEditionClick(caller: View) {
		saveSettings()
		// The settings are saved before this check, so without an activity they are stored but no
		// navigation happens.
		activity?.supportFragmentManager?.let { fragmentManager ->
			val transition = fragmentManager.beginTransaction()

			// When editing an existing setting, the summary is shown next, otherwise the group selection
			val nextTab = arguments?.let {
				// A null arguments Bundle also falls through to GroupSelectionFragment by way of
				// the elvis operator.
				args ->
				if (args.containsKey("SETTING_EDITION_TAG")) ResidentSummaryFragment()
				else GroupSelectionFragment()
			}?:GroupSelectionFragment()

			// Hands on this fragment's arguments, so the next step also sees SETTING_EDITION_TAG
			// and any other keys it carries.
			nextTab.arguments = arguments
			// add keeps this fragment under the next one in full_screen, and popping that
			// transaction shows this screen again.
			transition.add(R.id.full_screen, nextTab)
				.addToBackStack(null)
				.commit()
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View? {
		val rootView = inflater.inflate(R.layout.resident_settings, container, false)
		return rootView
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}


	/**
	 * A checked box gets the accent text colour and the active background, and an unchecked box
	 * gets the faded text and the plain switch background. Both are resolved from theme attributes
	 * of the box's own context.
	 */
	private fun updateCheckBoxColors(checkBox: CheckBox) {
		val isChecked = checkBox.isChecked
		checkBox.setTextColor(
			if (isChecked) AttributeUtils.resolveColor(checkBox.context, R.attr.textColorAccent)
			else AttributeUtils.resolveColor(checkBox.context, R.attr.textColorFaded))

		// Update background color
		checkBox.setBackgroundColor(
			if (isChecked) AttributeUtils.resolveColor(checkBox.context, R.attr.switch_item_active_backgroundColor)
			 else AttributeUtils.resolveColor(checkBox.context, R.attr.switch_item_backgroundColor))
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		requireView().findViewById<View>(ViewIds.settings_header).also { resident_name ->

			// Label
			resident_name.findViewById<TextView>(ViewIds.header_title).text = viewModel.adminResident?.name
			resident_name.findViewById<TextView>(ViewIds.header_subtitle).text =
				getString(R.string.TRANSLATION_NEWAPP_ADMIN_SETTINGS)

			// Icon
			resident_name.findViewById<ImageView>(ViewIds.header_icon).setImageResource(R.drawable.icon_gear_white)
		}
		// When adminResident is null, every box starts unchecked.
		requireView().findViewById<CheckBox>(ViewIds.resident_service_call).also { service_call ->
			service_call.isChecked = viewModel.adminResident?.isServiceCall ?: false
		}
		requireView().findViewById<CheckBox>(ViewIds.resident_limited_escort).also { limited_escort ->
			limited_escort.isChecked = viewModel.adminResident?.isLimitedEscort ?: false
		}
		requireView().findViewById<CheckBox>(ViewIds.resident_tamper).also { tamper ->
			tamper.isChecked = viewModel.adminResident?.isTamperAlarm ?: false
		}
		requireView().findViewById<CheckBox>(ViewIds.resident_realtime_localization).also { realtime_localisation ->
			realtime_localisation.isChecked = viewModel.adminResident?.isRealTimeLocalization ?: false
		}
		// Each box has its own handler, but all four only recolour the tapped box. The view model
		// is written only on Next.
		requireView().findViewById<CheckBox>(ViewIds.resident_service_call).setOnClickListener(::onResidentServiceCallClick)
		requireView().findViewById<CheckBox>(ViewIds.resident_tamper).setOnClickListener(::onResidentTamperClick)
		requireView().findViewById<CheckBox>(ViewIds.resident_limited_escort).setOnClickListener(::onLimitedEscortClick)
		requireView().findViewById<CheckBox>(ViewIds.resident_realtime_localization).setOnClickListener(::onRealtimeLocalizationClick)
		// The back and next buttons are looked up inside the navigation_buttons container rather
		// than from the root view.
		requireView().findViewById<View>(ViewIds.navigation_buttons).also { buttons ->
			buttons.findViewById<LinearLayout>(ViewIds.back_button).setOnClickListener(::onBackClick)
			buttons.findViewById<LinearLayout>(ViewIds.next_button).setOnClickListener(::onEditionClick)
		}
	}

}
