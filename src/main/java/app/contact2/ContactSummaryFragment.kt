/*
 * Fills the summary layout from the shared ContactViewModel's contact. Its confirm button then
 * chooses between create, update and plain close, based on the argument keys. A save result
 * arrives as a Resource through LiveData observed with the view's lifecycle. On success,
 * ContactSuccessFragment is added on top with the name and, for edits, an UPDATE flag. An error
 * shows a toast, and any other status does nothing.
 */
package app.contact2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.admin.viewmodel.CachedViewFragment
import app.admin.viewmodel.PhoneRowBinder
import app.callbacks.ViewIds
import app.model2.AdminContact
import app.util.ImageLoader
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import core.result.ResourceStatus
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Last step of the contact screens: shows the contact held by the shared view model. With
 * CREATION_TAG the contact is created, with INFO_EDITION_TAG it is saved over the stored one; with
 * PROFIL_TAG the screen only shows it.
 */
class ContactSummaryFragment : CachedViewFragment() {

    private val viewModel: ContactViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.contact_summary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val header = view.findViewById<View>(ViewIds.contact_summary_header)
        header.findViewById<TextView>(ViewIds.header_title).text = getString(R.string.TRANSLATION_NEWAPP_ADMIN_CONTACT_SUMMARY_TITLE)
        header.findViewById<ImageView>(ViewIds.header_icon).setImageResource(R.drawable.icon_user_inverse)

        // With no contact in the view model, an empty AdminContact is bound so that the screen
        // still fills.
        val contact = viewModel.getContact() ?: AdminContact()
        view.findViewById<TextView>(ViewIds.contact_summary_name).text = contact.name
        // The picture is loaded only for a non-empty URL; otherwise the icon stays as inflated.
        if (contact.pictureUrl.isNotEmpty()) ImageLoader.loadImage(view.findViewById(ViewIds.user_icon), contact.pictureUrl)

        // The main phone first, then the others, as the info screen lists them.
        val phones = view.findViewById<LinearLayout>(ViewIds.contact_summary_phones)
        (listOfNotNull(contact.mainPhone) + contact.phoneNumbers).forEach { phone ->
            val row = PhoneRowBinder.createContactPhoneView(layoutInflater, phone, phones)
            // Summary rows are display only, so each row's action icon is hidden.
            row.findViewById<ImageView>(ViewIds.phoneActionIcon).visibility = View.GONE
            // The main-phone icon stays only on rows that compare equal to mainPhone. An entry in
            // phoneNumbers equal to it keeps the icon too.
            if (phone != contact.mainPhone) row.findViewById<ImageView>(ViewIds.mainPhoneIcon).visibility = View.GONE
            phones.addView(row)
        }

        view.findViewById<LinearLayout>(ViewIds.back_button).setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }
        // The contact is captured at view creation, so confirm saves that object even if the view
        // model's contact changes later.
        view.findViewById<LinearLayout>(ViewIds.confirm_button).setOnClickListener { onConfirm(contact) }
    }

    private fun onConfirm(contact: AdminContact) {
        when {
            // CREATION_TAG is checked first, so when both keys are present a create is sent. Each
            // result is observed with the view lifecycle, so results that arrive after the view is
            // destroyed are not delivered.
            arguments?.containsKey("CREATION_TAG") == true ->
                viewModel.createAdminContact(contact).observe(viewLifecycleOwner, ::onSaved)
            // Without either key, as with PROFIL_TAG, confirm only closes the screen.
            arguments?.containsKey("INFO_EDITION_TAG") == true ->
                viewModel.updateAdminContact(contact).observe(viewLifecycleOwner, ::onSaved)
            else -> activity?.supportFragmentManager?.popBackStack()
        }
    }

    private fun onSaved(result: Resource<AdminContact>) {
        when (result.status) {
            ResourceStatus.SUCCESS -> {
                val bundle = Bundle()
                // Every save that is not a creation sets UPDATE, which makes the success screen
                // show its edited text.
                if (arguments?.containsKey("CREATION_TAG") != true) bundle.putBoolean("UPDATE", true)
                // The name returned by the server is preferred, with the view model's contact as
                // the fallback. If both are null, the success screen formats an empty name.
                bundle.putString("CONTACT_DISPLAYNAME", result.data?.name ?: viewModel.getContact()?.name)
                val fragment = ContactSuccessFragment()
                fragment.arguments = bundle
                // Added on top rather than replacing, under an unnamed back stack entry, so Back
                // returns here. The success screen's own button pops all the way to ADMIN_FRAGMENT
                // instead.
                activity?.supportFragmentManager?.beginTransaction()
                    ?.add(R.id.full_screen, fragment)
                    ?.addToBackStack(null)
                    ?.commit()
            }
            ResourceStatus.ERROR ->
                Toast.makeText(context, R.string.TRANSLATION_NEWAPP_TOAST_ERROR_SAVE_FAILED, Toast.LENGTH_SHORT).show()
            else -> Unit
        }
    }
}
