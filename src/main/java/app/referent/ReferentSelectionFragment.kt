/*
 * Shows a searchable staff list and hands the chosen entry back to the fragment that opened it. On
 * view creation it binds the StaffAdapter to the list, runs an initial search, observes the view
 * model's results, and re-runs the search on each edit of the search field. A tap in the adapter
 * calls finishWithResult, which delivers the staff through the target fragment's onActivityResult
 * and then removes this fragment. The back button pops the back stack without sending a result.
 */
package app.referent

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewIds
import app.model2.Staff
import app.viewmodel.getViewModel
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import ui.staff.StaffAdapter
import ui.staff.StaffSearchViewModel

class ReferentSelectionFragment : Fragment() {

    companion object

    /**
     * Built on first access, which happens in onViewCreated, so the view model is not created
     * before a view exists.
     */
    private val viewModel: StaffSearchViewModel by lazy {
        getViewModel(StaffSearchViewModel::class, null, null)
    }

    private val adapter = StaffAdapter(object : StaffAdapter.OnStaffClickListener {
        override fun onStaffClick(item: Staff) {
            finishWithResult(item)
        }
    })

    // region View Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.user_selection, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(ViewIds.staff_list).adapter = adapter

        // A null query is sent before the user types anything, and the observer below receives its
        // result.
        viewModel.searchStaffs(null)
        viewModel.staffs.observe(viewLifecycleOwner) { resource ->
            onStaffsChanged(resource)
        }

        requireView().findViewById<AutoCompleteTextView>(ViewIds.login_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The whole current text is sent after every edit, so typing three characters
                // issues three searches, and a null Editable becomes a null query.
                viewModel.searchStaffs(s?.toString())
            }
        })

        requireView().findViewById<TextView>(ViewIds.title).apply {
            text = getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_SITE_CONTACTS_REFERENT_SELECTION_TITLE)
        }

        requireView().findViewById<View>(ViewIds.header).apply {
            findViewById<LinearLayout>(ViewIds.back_button).setOnClickListener { onBackClicked(it) }
            findViewById<LinearLayout>(ViewIds.header_action).visibility = View.GONE
        }

    }
    // endregion

    // region Internal state management
    private fun onStaffsChanged(resource: Resource<List<Staff>>) {
        // A resource without data leaves the current list in place, so a loading or failed search
        // does not blank it.
        resource.data?.let {
            adapter.staffs = it
        }
    }

    private fun onBackClicked(view: View) {
        activity?.supportFragmentManager?.popBackStack()
    }
    // endregion

    private fun finishWithResult(staff: Staff) {
        val data = Intent()
        // This cast throws ClassCastException unless Staff implements Parcelable.
        data.putExtra("PHONE_DATA", staff as android.os.Parcelable)

        // Result code 1 is sent with the target request code. Without a target fragment nobody
        // receives the result, but the fragment is still removed below.
        targetFragment?.onActivityResult(
            targetRequestCode,
            1,
            data
        )

        activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
    }

}
