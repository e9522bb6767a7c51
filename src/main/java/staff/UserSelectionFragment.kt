/*
 * Screen where staff pick their login: it lists logins from LoginViewModel, filters them as the
 * user types, and opens a password dialog for a tapped login. The adapter lives as long as the
 * fragment. While the view exists, each new logins value replaces the adapter's list. Back swaps
 * the screen for SiteMainFragment.
 */
package staff

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewIds
import app.model2.StaffLogin
import app.password.PasswordDialogFragment
import app.site.SiteMainFragment
import ch.nornetor.smartalarmv2.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

class UserSelectionFragment : Fragment() {

    /**
     * Created once per fragment instance, not per view, so a recreated view reuses it.
     */
    private val staffAdapter = StaffLoginAdapter(object : StaffLoginAdapter.LoginSelectionListener {
        override fun onLoginSelected(item: StaffLogin) {
            showPasswordDialog(item)
        }
    })
    private val viewModel by lazy { getViewModel<LoginViewModel>() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RecyclerView>(ViewIds.login_list).apply { adapter = staffAdapter }
        // The list is first loaded with a null query. Observing afterwards still receives the
        // latest value, because LiveData delivers it on subscription.
        viewModel.searchLogins(null)
        viewModel.logins.observe(viewLifecycleOwner) {
            // Only results carrying data update the list; a Resource with null data leaves the
            // current list shown.
            it.data?.let { staffLogins -> staffAdapter.staffLogins = staffLogins }
        }

        view.findViewById<TextView>(ViewIds.user_selection_title).text = getString(R.string.TRANSLATION_NEWAPP_USER_SELECTION_HEADER)

        view.findViewById<AutoCompleteTextView>(ViewIds.login_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            // Every keystroke starts a new search, and the view model stops listening to the
            // previous one.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                viewModel.searchLogins(p0.toString())
            }
        })

        // Staff names from preferences become autocomplete suggestions. Because threshold is 1,
        // they appear from the first typed character.
        context?.let {
            val adapterStaffNames = ArrayAdapter<String>(it, android.R.layout.select_dialog_item, viewModel.getStaffNames(it))
            view.findViewById<AutoCompleteTextView>(ViewIds.login_search).setAdapter(adapterStaffNames)
            view.findViewById<AutoCompleteTextView>(ViewIds.login_search).isEnabled = true
            view.findViewById<AutoCompleteTextView>(ViewIds.login_search).threshold = 1
        }

        // Next has no role on this screen and is hidden.
        view.findViewById<View>(ViewIds.user_selection_footer).findViewById<LinearLayout>(ViewIds.footer_next_button).visibility = View.GONE
        view.findViewById<View>(ViewIds.user_selection_footer).findViewById<LinearLayout>(ViewIds.footer_back_button).setOnClickListener {
            // Replaces the login container without adding to the back stack.
            activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.login_fragment, SiteMainFragment())?.commit()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * The dialog receives the chosen login as a Serializable under STAFF_LOGIN and is shown with
     * the parent fragment manager.
     */
    private fun showPasswordDialog(staffLogin: StaffLogin) {
        PasswordDialogFragment().apply {
            arguments = Bundle().apply { putSerializable("STAFF_LOGIN", staffLogin) }
        }.show(parentFragmentManager, "Password")
    }

}
