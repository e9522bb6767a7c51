/*
 * Shows one settings step for the staff member being edited, with escort and real-time
 * localization checkboxes, a header and a back/next footer. The edited state lives in a view model
 * shared with the host activity, so the other edit steps see the same staff object; the checkboxes
 * are read only when Next is pressed and are then written into that model. When
 * isPreferenceEnabled is true, real-time localization is locked on; otherwise both boxes start
 * from the staff's stored values. Next then stacks either the summary screen or the role selection
 * screen on top, depending on whether the arguments carry SETTING_EDITION_TAG.
 */
package staff.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.admin.viewmodel.CachedViewFragment
import app.callbacks.ViewIds
import app.role.AdminRoleSelectionFragment
import app.welbero.StaffSummaryFragment
import ch.nornetor.smartalarmv2.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import staffedit.StaffEditViewModel
import utils.AttributeUtils

class StaffSettingsFragment : CachedViewFragment() {

    /**
     * Koin scopes this to the activity, so this fragment and the other edit steps share one
     * instance and its edited staff.
     */
    private val viewModel: StaffEditViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.staff_settings, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no edited staff the name is null, and the title shows as empty.
        requireView().findViewById<View>(ViewIds.header)
            .findViewById<TextView>(ViewIds.header_title)
            .text = viewModel.editedStaff?.name
        requireView().findViewById<View>(ViewIds.header)
            .findViewById<TextView>(ViewIds.header_subtitle)
            .text = getString(R.string.TRANSLATION_NEWAPP_ADMIN_SETTINGS)
        requireView().findViewById<View>(ViewIds.header)
            .findViewById<ImageView>(ViewIds.header_icon)
            .setImageResource(R.drawable.icon_gear_white)

        when {
            // A null flag counts as false and falls through to the else branch.
            viewModel.isPreferenceEnabled == true -> {
                requireView().findViewById<CheckBox>(ViewIds.staff_escort)
                    .apply {
                        // When there is no staff, or canEscort is null, the box stays checked.
                        isChecked = viewModel.editedStaff?.canEscort ?: true
                        setOnClickListener { onEscortClicked(it) }
                    }
                // Real-time localization is forced on and cannot be changed here
                requireView().findViewById<CheckBox>(ViewIds.staff_realtime_localization)
                    .apply {
                        // Because this box stays checked and disabled, saveStaffSettings passes
                        // true to setActive whenever this branch ran.
                        isChecked = true
                        isEnabled = false
                        alpha = 0.4f
                    }
            }
            else -> {
                requireView().findViewById<CheckBox>(ViewIds.staff_escort)
                    .apply {
                        isChecked = viewModel.editedStaff?.canEscort ?: true
                    }
                requireView().findViewById<CheckBox>(ViewIds.staff_realtime_localization)
                    .apply {
                        // Only an explicit true checks the box; null or false leaves it clear.
                        isChecked = viewModel.editedStaff?.realTimeLocalization == true
                    }
                requireView().findViewById<CheckBox>(ViewIds.staff_escort)
                    .apply {
                        setOnClickListener { onEscortCheckClicked(it) }
                    }
                requireView().findViewById<CheckBox>(ViewIds.staff_realtime_localization)
                    .apply {
                        setOnClickListener { onRealtimeLocalizationClicked(it) }
                    }
            }
        }
        requireView().findViewById<View>(ViewIds.footer)
            .findViewById<LinearLayout>(ViewIds.back_button)
            .setOnClickListener { onBackClicked(it) }
        requireView().findViewById<View>(ViewIds.footer)
            .findViewById<LinearLayout>(ViewIds.next_button)
            .setOnClickListener { openSettingsScreen(it) }
    }

    /**
     * The clicked view is ignored and the box is looked up again by id; only its colours change,
     * and the view model is not touched until Next.
     */
    private fun onEscortClicked(view: View?) {
        val checkbox = requireView().findViewById<CheckBox>(ViewIds.staff_escort)
        updateCheckBoxColors(checkbox)
    }
    private fun onEscortCheckClicked(view: View?) {
        val checkbox = requireView().findViewById<CheckBox>(ViewIds.staff_escort)
        updateCheckBoxColors(checkbox)
    }
    private fun onRealtimeLocalizationClicked(view: View?) {
        val checkbox = requireView().findViewById<CheckBox>(ViewIds.staff_realtime_localization)
        updateCheckBoxColors(checkbox)
    }

    private fun onBackClicked(view: View?) {
        // Pops the latest back stack entry without saving, so checkbox changes made on this screen
        // are not written to the view model.
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun openSettingsScreen(view: View?) {
        // Save results as submitted
        saveStaffSettings()

        // Three cases: arguments containing the key lead to the summary, while arguments without
        // it or no arguments at all lead to role selection. Only the key's presence matters, never
        // its value.
        arguments?.containsKey("SETTING_EDITION_TAG")?.let { shouldGoBackSpecificScreen ->
            if (shouldGoBackSpecificScreen) {
                // Using add rather than replace keeps this fragment underneath, and the back stack
                // entry lets back return to it; the next screen receives this fragment's own
                // arguments bundle.
                activity?.supportFragmentManager?.beginTransaction()
                    ?.add(R.id.full_screen, StaffSummaryFragment().apply { arguments = this@StaffSettingsFragment.arguments })
                    ?.addToBackStack(null)
                    ?.commit()
            } else {
                activity?.supportFragmentManager?.beginTransaction()
                    ?.add(R.id.full_screen, AdminRoleSelectionFragment().apply { arguments = this@StaffSettingsFragment.arguments })
                    ?.addToBackStack(null)
                    ?.commit()
            }
        } ?: run {
            activity?.supportFragmentManager?.beginTransaction()
                ?.add(R.id.full_screen, AdminRoleSelectionFragment().apply { arguments = this@StaffSettingsFragment.arguments })
                ?.addToBackStack(null)
                ?.commit()
        }
    }

    /**
     * The escort box feeds setAdminFlag and the localization box feeds setActive. Both are read
     * from the live checkboxes, so this must run while the view exists.
     */
    private fun saveStaffSettings() {
         viewModel.setAdminFlag(
            requireView().findViewById<CheckBox>(ViewIds.staff_escort).isChecked
        )
        viewModel.setActive(
            requireView().findViewById<CheckBox>(ViewIds.staff_realtime_localization).isChecked
        )
    }
    /**
     * Colours come from theme attributes resolved against the checkbox's context. A checked box
     * gets the accent text and the active background; an unchecked one gets the faded text and the
     * plain background.
     */
    private fun updateCheckBoxColors(checkbox: CheckBox) {
        val isChecked = checkbox.isChecked

        val textColorResId = if (isChecked) R.attr.textColorAccent else R.attr.textColorFaded
        val textColor = AttributeUtils.resolveColor(checkbox.context, textColorResId)
        checkbox.setTextColor(textColor)

        val backgroundResId = if (isChecked) R.attr.switch_item_active_backgroundColor else R.attr.switch_item_backgroundColor
        val backgroundColor = AttributeUtils.resolveColor(checkbox.context, backgroundResId)
        checkbox.setBackgroundColor(backgroundColor)
    }
}
