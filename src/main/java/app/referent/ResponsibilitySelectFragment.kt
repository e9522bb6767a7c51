/*
 * Lets the user pick responsibilities for one site referent and returns them to the fragment that
 * opened it. An optional SiteReferent arrives through the arguments. Its current responsibilities
 * and every id from the injected repository are handed to an embedded SelectFragment. Confirm
 * packs the chosen elements into an Intent, adding the referent when one was given, delivers it
 * through the target fragment's onActivityResult and pops the back stack; cancel only pops. The
 * child's ResultCallback dims and disables the confirm button while loading when no referent was
 * passed, and restores it on error.
 */
package app.referent

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.admin.viewmodel.CachedViewFragment
import app.callbacks.ResultCallback
import app.callbacks.ViewIds
import app.model2.SiteReferent
import app.repository2.LocalStorageRepository as LanguageRepository
import ch.nornetor.carealarmapp.SelectFragment
import ch.nornetor.smartalarmv2.R
import org.koin.android.ext.android.inject

class ResponsibilitySelectFragment : CachedViewFragment() {

    companion object

    /**
     * Its localValues supply the full set of selectable ids; only the id of each entry is used
     * here.
     */
    private val repository by inject<LanguageRepository>()
    /**
     * Created once with this fragment, so getSelectedElements() on confirm reads the same instance
     * that was committed into the child container.
     */
    private val selectFragment =
        SelectFragment()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.responsibilities_selection,
            container,
            false
        )
    }

    /**
     * Covers the Bundle.get, targetFragment and targetRequestCode calls that the result hand-off
     * below relies on.
     */
    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView()
            .findViewById<View>(ViewIds.responsibilities_header)
            .findViewById<TextView>(ViewIds.header_title)
            .setText(getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_SITE_CONTACTS_RESPONSABILITIES_SELECT_TITLE))

        requireView()
            .findViewById<View>(ViewIds.responsibilities_header)
            .findViewById<ImageView>(ViewIds.header_icon)
            .visibility = View.GONE


        // May be null; that case changes the confirm button's loading behaviour and leaves
        // REFERENT out of the returned Intent.
        val referent = arguments?.get("REFERENT") as SiteReferent?

        // Selected IDs
        val selectedIds = referent?.responsibilities ?: emptyList()

        // All IDs
        val allIds = repository.localValues.map { it.id }

        // Bundle pour le fragment
        val bundle = Bundle().apply {
            // Both id lists go to the child as Serializable arrays; with no referent the
            // preselection is an empty array.
            putSerializable("selected_list", selectedIds.toTypedArray())
            putSerializable("all_element_list", allIds.toTypedArray())
            putInt("type_adapter", 3)
        }

        selectFragment.arguments = bundle

        // The child manager scopes SelectFragment to this fragment, and replace() clears whatever
        // the container held before adding it.
        childFragmentManager.beginTransaction().apply {
            replace(
                R.id.selectSiteContactFragment,
                selectFragment,
                "ContactSelectionFragment"
            )
            commit()
        }
        // --------------------------------------------------
        // LISTENER RETOUR UI
        // --------------------------------------------------
        selectFragment.setListener(object : ResultCallback {

            override fun onLoading() {
                // Only the no-referent case blocks confirming while the list loads; with a
                // referent the button stays usable.
                if(referent==null) {
                    requireView()
                        .findViewById<View>(ViewIds.responsibilities_navigation)
                        .findViewById<LinearLayout>(ViewIds.confirm_button)
                        .isEnabled = false

                    (requireView()
                        .findViewById<View>(ViewIds.responsibilities_navigation)
                        .findViewById<LinearLayout>(ViewIds.confirm_button)
                        .parent as CardView)
                        .alpha = 0.5f
                }
            }

            override fun onSuccess() {
            }

            // Re-enables and un-dims the button whichever case disabled it.
            override fun onError() {
                requireView()
                    .findViewById<View>(ViewIds.responsibilities_navigation)
                    .findViewById<LinearLayout>(ViewIds.confirm_button)
                    .isEnabled = true

                (requireView()
                    .findViewById<View>(ViewIds.responsibilities_navigation)
                    .findViewById<LinearLayout>(ViewIds.confirm_button)
                    .parent as CardView)
                    .alpha = 1f
            }

            override fun onCancel() {
            }

        })

        // --------------------------------------------------
        // CANCEL
        // --------------------------------------------------
        requireView().findViewById<View>(ViewIds.responsibilities_navigation)
            .findViewById<LinearLayout>(ViewIds.cancel_button)
            .setOnClickListener {

                activity
                    ?.supportFragmentManager
                    ?.popBackStack()
            }

        // --------------------------------------------------
        // CONFIRM
        // --------------------------------------------------
        requireView()
            .findViewById<View>(ViewIds.responsibilities_navigation)
            .findViewById<TextView>(ViewIds.confirm_button_text)
            .setText(getString(R.string.TRANSLATION_NEWAPP_NAV_CONFIRM))

        requireView()
            .findViewById<View>(ViewIds.responsibilities_navigation)
            .findViewById<LinearLayout>(ViewIds.confirm_button)
            .setOnClickListener {

            val intent = Intent().apply {

                // SiteContactsFragment reads this key with getIntegerArrayListExtra, so the
                // selection must be an ArrayList of Integer for the values to come back.
                putExtra(
                    "RESPONSIBILITIES_DATA",
                    selectFragment.getSelectedElements() as java.io.Serializable
                )

                // The receiver uses the presence of REFERENT to choose between updating that
                // referent and assigning to the one it holds.
                referent?.let {

                    putExtra(
                        "REFERENT",
                        it as java.io.Serializable
                    )
                }
            }

            // Calls the target's onActivityResult directly; result code 1 is sent, but the
            // receiver only switches on the request code.
            targetFragment?.onActivityResult(
                targetRequestCode,
                1,
                intent
            )

            // Popping after the callback closes this screen and shows the target again.
            activity
                ?.supportFragmentManager
                ?.popBackStack()
        }
    }

}
