/*
 * Lets the user pick a contact from a searchable list, then routes the pick to a follow-up screen
 * chosen by which key is present in the fragment arguments. The contacts view model feeds the list
 * through the adapter, and the search field re-runs the search on each change. In the edit,
 * profile and label modes, the picked contact is loaded through the activity-scoped view model and
 * stored there with setContact. The next fragment then replaces this one in the full-screen
 * container with the same arguments. In archive mode, a confirmation dialog comes first, and views
 * are found through a cache that is emptied when the view is destroyed.
 */
package app.contacts2

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewIds
import app.contact2.ContactInfoFragment
import app.contact2.ContactSummaryFragment
import app.contact2.ContactViewModel
import app.labels.LabelListFragment
import app.model2.AdminContact
import app.viewmodel.getViewModel
import app.viewmodel.sharedViewModel
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import core.result.ResourceStatus

class UserSelectionFragment : Fragment() {

    /**
     * Maps view ids to views found in the current layout; it holds references into the view
     * hierarchy, so it must be emptied whenever that hierarchy goes away.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * The [ContactsViewModel] attached to current fragment for features
     */
    private val contactsViewModel: ContactsViewModel by lazy {
        // Resolved lazily and kept in this fragment's own view model store.
        getViewModel(ContactsViewModel::class, null, null)
    }

    private val adminViewModel: ContactViewModel by lazy {
        // Kept in the host activity's store, so the contact stored with setContact stays reachable
        // after this fragment is replaced; first access happens from a click handler, while the
        // fragment is attached.
        sharedViewModel(ContactViewModel::class, null, { activity as ViewModelStoreOwner }, null)
    }

    /**
     * The adapter to synchronise with the RecyclerView
     */
    private val contactsAdapter = ContactAdapter(object : ContactAdapter.OnContactClickListener {
        override fun onContactClick(contact: AdminContact) {
            // The adapter calls this with the contact at the clicked row's position.
            onContactChosen(contact)
        }
    })

    private fun onContactChosen(contacts: AdminContact) {
        // The argument keys are checked in a fixed order and only the first one present acts; with
        // none of the four keys a click does nothing. Loads are observed with the fragment itself
        // as owner, so the observer lives until the fragment is destroyed, not just its view.
        if (arguments?.containsKey("INFO_EDITION_TAG") == true) {
            val data = adminViewModel.loadContactInfos(contacts.id)
            data.observe(this, Observer { onInfoEditionLoaded(it) })

        } else if (arguments?.containsKey("PROFIL_TAG") == true) {
            val data = adminViewModel.loadContactInfos(contacts.id)
            data.observe(this, Observer { onProfileLoaded(it) })

        } else if (arguments?.containsKey("ARCHIVE") == true) {
            showArchiveDialog(contacts)

        } else if (arguments?.containsKey("LABEL_EDITION") == true) {
            val data = adminViewModel.loadContactInfos(contacts.id)
            data.observe(this, Observer { onLabelEditionLoaded(it) })

        }
    }

    /**
     * Only SUCCESS leads anywhere, in all three loaders; other emissions are ignored while the
     * observer stays registered, so a later SUCCESS still navigates.
     */
    private fun onInfoEditionLoaded(result: Resource<AdminContact>) {
        if (result.status == ResourceStatus.SUCCESS) {
            adminViewModel.setContact(result.data)
            showInfoEdition()
        }
    }

    private fun onProfileLoaded(result: Resource<AdminContact>) {
        if (result.status == ResourceStatus.SUCCESS) {
            adminViewModel.setContact(result.data)
            showProfile()
        }
    }

    private fun onLabelEditionLoaded(result: Resource<AdminContact>) {
        if (result.status == ResourceStatus.SUCCESS) {
            adminViewModel.setContact(result.data)
            showLabelEdition()
        }
    }

    /**
     * The dialog gets the same two keys that the success screen later receives.
     */
    private fun showArchiveDialog(contact: AdminContact) {
        val dialogFragment = app.admin.viewmodel.ArchiveDialogFragment()


        val dialogArguments = Bundle()
        dialogArguments.putBoolean("CONTACT_ARCHIVED", true)
        dialogArguments.putString("CONTACT_DISPLAYNAME", contact.name)

        dialogFragment.arguments = dialogArguments
        // The target is whatever fragment currently sits in main_fragment of the parent manager,
        // with request code 1.
        dialogFragment.setTargetFragment(
                parentFragmentManager
                        .findFragmentById(R.id.main_fragment), 1)

        // Listener 2 runs the archive and listener 1 only dismisses; the clicked contact is
        // captured here, so the confirm handler archives exactly that row.
        dialogFragment.setClickListener(2)
        { onArchiveConfirmed(contact, dialogFragment, it) }

        dialogFragment.setClickListener(1)
        { onArchiveCancelled(dialogFragment, it) }

        dialogFragment.show(parentFragmentManager, "ArchiveDialog")
    }

    private fun onArchiveConfirmed(contact: AdminContact, dialog: app.admin.viewmodel.ArchiveDialogFragment, it: View) {
        // Each confirm starts a new archive request and observer. On SUCCESS the dialog is
        // dismissed and the success screen is added over full_screen instead of replacing it, so
        // going back reveals the screen beneath. On ERROR only a toast appears and the dialog
        // stays open; other statuses are ignored.
        adminViewModel.archiveAdminContact(contact).observe(this, Observer {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    val bundle = Bundle()
                    bundle.putBoolean("CONTACT_ARCHIVED", true)
                    bundle.putString("CONTACT_DISPLAYNAME", contact.name)

                    val fragment = app.contact2.ContactSuccessFragment()
                    fragment.arguments = bundle
                    dialog.dismiss()

                    // The ?. chain skips the transaction when the fragment is no longer attached
                    // to an activity.
                    activity?.supportFragmentManager
                            ?.beginTransaction()
                            ?.add(R.id.full_screen, fragment)
                            ?.addToBackStack(null)
                            ?.commit()
                }
                ResourceStatus.ERROR -> {
                    Toast.makeText(context, getString(R.string.TRANSLATION_NEWAPP_TOAST_ERROR_ARCHIVE_FAILED), Toast.LENGTH_SHORT).show()
                }
                else -> {
                }
            }
        })
    }

    private fun onArchiveCancelled(dialog: app.admin.viewmodel.ArchiveDialogFragment, it: View) {
        dialog.dismiss()
    }

    private fun showLabelEdition() {
        // The three show functions hand on this fragment's own arguments bundle, so the next
        // screen sees the same mode key; the back stack entry lets back return here, and nothing
        // happens without an activity.
        activity?.supportFragmentManager?.beginTransaction()?.run {
            replace(R.id.full_screen, LabelListFragment().apply {
                arguments = this@UserSelectionFragment.arguments
            })
            addToBackStack(null)
            commit()
        }
    }

    private fun showInfoEdition() {
        activity?.supportFragmentManager?.beginTransaction()?.run {
            replace(R.id.full_screen, ContactInfoFragment().apply {
                arguments = this@UserSelectionFragment.arguments
            })
            addToBackStack(null)
            commit()
        }
    }

    private fun showProfile() {
        activity?.supportFragmentManager?.beginTransaction()?.run {
            replace(R.id.full_screen, ContactSummaryFragment().apply {
                arguments = this@UserSelectionFragment.arguments
            })
            addToBackStack(null)
            commit()
        }
    }

    private fun onContactsChanged(contact: Resource<List<AdminContact>>) {
        // A resource without data leaves the current list on screen; a non-null list is assigned,
        // and the adapter's property observer refreshes every row.
        contact.data?.run {
            contactsAdapter.contacts = this
        }
    }

    private fun onBackClicked(it: View) {
        // Pops the activity's manager, undoing its most recent back stack transaction.
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.user_selection,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, a recreated view would be served views from the destroyed layout.
        clearViewCache()
    }

    /**
     * @see Fragment.onViewCreated
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        findViewCached<RecyclerView>(ViewIds.contact_list)
                .adapter = contactsAdapter

        // The search runs with a null query on every view creation, and it runs before observing
        // so the mediator already has a source. The observation follows the view lifecycle, so it
        // ends with the view and is added again next time.
        contactsViewModel.search(null)
        contactsViewModel.getContacts().observe(viewLifecycleOwner, Observer {
            onContactsChanged(it)
        })


        findViewCached<AutoCompleteTextView>(ViewIds.login_search)
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        // Each change swaps the search source; search removes the old source
                        // first, so only results for the latest text reach the list.
                        contactsViewModel.search(p0.toString())
                    }
                })


        // PROFIL_TAG is checked before LABEL_EDITION, and every other mode gets the edit title;
        // for example, arguments holding only ARCHIVE show the select-to-edit title.
        findViewCached<TextView>(ViewIds.selection_title).setText(getString(

            when {
                arguments?.containsKey("PROFIL_TAG") == true ->
                    R.string.TRANSLATION_NEWAPP_ADMIN_CONTACT_SELECT_TO_VIEW

                arguments?.containsKey("LABEL_EDITION") == true ->
                    R.string.TRANSLATION_NEWAPP_ADMIN_LABEL_ASSIGN_LABELS_TO_CONTACT_PICK_CONTACT_TITLE

                else -> R.string.TRANSLATION_NEWAPP_ADMIN_CONTACT_SELECT_TO_EDIT

            }
        ))

        // Both the back control and the hidden action control are looked up inside the header
        // view.
        findViewCached(ViewIds.header)!!
                .findViewById<LinearLayout>(ViewIds.header_back)
                .setOnClickListener { onBackClicked(it) }

        findViewCached(ViewIds.header)!!
            .findViewById<LinearLayout>(ViewIds.header_action).visibility = View.GONE
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findViewCached(resourceId: Int): View? {
        // Only found views are stored, so an id absent from the layout, or a call before the view
        // exists, is looked up again next time and returns null.
        if (viewCache[resourceId] == null) {
            getView()?.findViewById<View>(resourceId)?.run {
                viewCache[resourceId] = this
            }
        }
        return viewCache[resourceId]
    }
}


/**
 * If the id isn't found, null is cast to a non-null T and throws, so callers may only pass ids
 * present in the inflated layout.
 */
private inline fun <reified T : View> UserSelectionFragment.findViewCached(resId: Int): T {
    return findViewCached(resId) as T
}
