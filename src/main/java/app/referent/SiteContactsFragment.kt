/*
 * Shows the site's referents as cards and the missing ones as red labels, all driven by
 * SiteContactsViewModel. Adding starts in ReferentSelectionFragment, whose Staff result under
 * request 6854 goes to selectStaff. The view model then emits selectedReferentData, which opens
 * ResponsibilitySelectFragment, and that screen's result under request 4965 goes back to the view
 * model as an update. Editing an existing card skips the picker and opens the editor directly
 * through onEditRequested. Every change re-emits referentsData, and the observer rebuilds the card
 * list from scratch.
 */
package app.referent

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.admin.viewmodel.CachedViewFragment
import app.alarm.ui2.LabelView
import app.callbacks.ViewIds
import app.model2.SiteReferent
import app.model2.Staff
import ch.nornetor.smartalarmv2.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

class SiteContactsFragment : CachedViewFragment(),
    KoinComponent,
    ReferentViewHolder.EditListener {

    /**
     * Koin ties it to this fragment, so its lists survive while the picker and editor are shown on
     * top.
     */
    private val viewModel: SiteContactsViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.site_contacts_info, container, false)
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView()
            .findViewById<View>(ViewIds.site_contacts_header)
            .findViewById<TextView>(ViewIds.header_title)
            .setText(getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_SITE_CONTACTS_NORNETOR_REFERENTS))

        requireView()
            .findViewById<View>(ViewIds.site_contacts_header)
            .findViewById<ImageView>(ViewIds.header_icon)
            .visibility = View.GONE

        // Clears referent_area before adding cards, so each emission replaces the list instead of
        // appending to it; the title is only switched on when at least one referent exists.
        viewModel.referentsData.observe(viewLifecycleOwner) { siteReferents ->
            requireView().findViewById<LinearLayout>(ViewIds.referent_area).removeAllViews()
                if(siteReferents.size != 0){
                    requireView().findViewById<TextView>(ViewIds.referents_title).visibility = View.VISIBLE
            }
            siteReferents.forEach { addReferentCard(it) }
        }

        requireView()
            .findViewById<LinearLayout>(ViewIds.add_referent_button)
            .setOnClickListener {
                openReferentPicker()
            }

        requireView()
            .findViewById<View>(ViewIds.site_contacts_navigation)
            .findViewById<LinearLayout>(ViewIds.confirm_button)
            .findViewById<TextView>(ViewIds.confirm_button_text)
            .setText(getString(R.string.TRANSLATION_NEWAPP_ADMIN_CONTACT_SUMMARY_BUTTON_FINISH))

        requireView()
            .findViewById<View>(ViewIds.site_contacts_navigation)
            .findViewById<LinearLayout>(ViewIds.confirm_button)
            .setOnClickListener {

                // Flag 0 pops every entry above the one named ADMIN_FRAGMENT and leaves that entry
                // on top.
                activity
                    ?.supportFragmentManager
                    ?.popBackStack(
                        "ADMIN_FRAGMENT",
                        0
                    )
            }


        // Only the finish button is offered on this screen.
        requireView()
            .findViewById<View>(ViewIds.site_contacts_navigation)
            .findViewById<CardView>(ViewIds.cancel_card)
            .visibility = View.GONE


        // Each referent set by selectStaff opens the responsibility editor for it.
        viewModel.selectedReferentData.observe(viewLifecycleOwner) {
            openReferentEditor(it)
        }


        // ---- MISSING REFERENTS ----

        viewModel.missingReferentsData.observe(viewLifecycleOwner) {

            // A non-empty list clears the area, refills it with one red label per missing item and
            // shows the title and scroll row; an empty list hides both.
            if (it.isEmpty().not()) {

                requireView().findViewById<LinearLayout>(ViewIds.missing_referent_area)
                    .removeAllViews()

                requireView().findViewById<TextView>(ViewIds.missing_referent_title).visibility =
                    View.VISIBLE

                requireView().findViewById<HorizontalScrollView>(
                    ViewIds.missing_referent_scroll
                ).visibility = View.VISIBLE

                it.forEach { siteLanguage ->
                    val labelView = LabelView(requireContext())

                    labelView.bindLabel(
                        requireView().findViewById(ViewIds.missing_referent_area),
                        siteLanguage,
                        androidx.core.content.ContextCompat.getColor(requireContext(), R.color.red)
                    )
                }

            } else {

                requireView().findViewById<TextView>(ViewIds.missing_referent_title).visibility =
                    View.GONE

                requireView().findViewById<HorizontalScrollView>(
                    ViewIds.missing_referent_scroll
                ).visibility = View.GONE
            }
        }

    }


    private fun addReferentCard(referent: SiteReferent) {

        // Inflated against referent_area to get its layout params but not attached, since addView
        // below attaches it after binding.
        val view = layoutInflater.inflate(
            R.layout.referent_cardview,
            requireView().findViewById<LinearLayout>(ViewIds.referent_area),
            false
        )

        val holder = ReferentViewHolder(view, viewLifecycleOwner)
        // Passing this as EditListener routes a card's edit action to onEditRequested.
        holder.bind(referent,this)
        requireView().findViewById<LinearLayout>(ViewIds.referent_area).addView(view)
    }

    private fun openReferentPicker() {

        activity?.supportFragmentManager?.let { fm ->

            val transaction = fm.beginTransaction()

            // Request code 6854 tags the result so that onActivityResult sends the Staff to
            // selectStaff.
            val fragment = ReferentSelectionFragment().apply {
                setTargetFragment(this@SiteContactsFragment, 6854)
            }

            // add() keeps this fragment underneath in full_screen, and the back-stack entry lets
            // the overlay be popped to return here.
            transaction
                .add(R.id.full_screen, fragment)
                .addToBackStack(null)
                .commit()
        }
    }

    private fun openReferentEditor(referent: SiteReferent?) {

        activity?.supportFragmentManager?.let { fm ->

            val transaction = fm.beginTransaction()

            // The referent goes in under REFERENT, and request code 4965 routes the returned
            // responsibilities to the view model.
            val fragment = ResponsibilitySelectFragment().apply {
                arguments = (Bundle().apply {
                    putSerializable("REFERENT", referent)
                })

                setTargetFragment(this@SiteContactsFragment, 4965)
            }

            transaction
                .add(R.id.full_screen, fragment)
                .addToBackStack(null)
                .commit()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            6854 -> {

                // Nothing happens if the picker returned no Staff under PHONE_DATA.
                data?.getParcelableExtra<Staff>("PHONE_DATA")
                    ?.let {
                        viewModel.selectStaff(it)
                    }
            }

            // ---- Référent edit → responsibilities ----
            4965 -> {

                // Expects the ArrayList of Integer sent by ResponsibilitySelectFragment's confirm
                // button.
                val responsibilities = data
                    ?.getIntegerArrayListExtra("RESPONSIBILITIES_DATA")

                // A returned referent replaces its own entry, or drops it when the list is empty;
                // without one, the responsibilities go to the referent held since selectStaff.
                val referent = data?.getSerializableExtra("REFERENT") as SiteReferent?

                if(referent != null) {
                    viewModel.updateReferentResponsibilities(
                        referent = referent,
                        responsibilities = responsibilities!!
                    )
                }else{
                    viewModel.assignResponsibilities(responsibilities!!)

                }
            }
        }
    }

    /**
     * Opens the editor straight from a card, so the view model's editedReferent is not involved;
     * the referent comes back in the result and takes the update path.
     */
    override fun onEditRequested(referent: SiteReferent) {

        openReferentEditor(referent)
    }

}
