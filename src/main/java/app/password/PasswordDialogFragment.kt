/*
 * A dialog that asks a staff member for a password, sends the login to PasswordViewModel for
 * checking, and on success moves to the next login screen. The StaffLogin is read from the
 * fragment arguments in onCreate, receives the typed password in onConfirmClicked, and is then
 * read by navigateNext to choose the next fragment. Each result from the view model drives a
 * progress bar, an error toast or navigation. The keyboard appears shortly after creation and is
 * hidden before leaving.
 */
package app.password

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import app.login.phone.PhoneSelectionFragment
import app.model2.StaffLogin
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import core.result.ResourceStatus
import login.LoginSummaryFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import staff.login.StaffLoginHost
import ui.groupselection.GroupSelectionFragment
import ui.roles.RoleSelectionFragment

class PasswordDialogFragment: DialogFragment(), StaffLoginHost {

    /**
     * user is set here, before any view exists, because onViewCreated and the click handler read
     * it. requireArguments throws if the fragment was created without arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        user = readUserArgs(args)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.password_dialog,container,false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every emission, including LOADING, reaches handleResult, which switches the UI between
        // waiting, error and navigation.
        viewModel.getResult.observe(this,::handleResult)
        requireView().findViewById<TextView>(R.id.jTxtName).text = user.name
        requireView().findViewById<View>(R.id.jBtnEditPassword).setOnClickListener(::onConfirmClicked)

        // Set transparent background
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    }

    /**
     * This runs after onViewCreated, so requireView already has a view to return.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        // Delay showing the keyboard
        requireView().findViewById<EditText>(R.id.jTxtPassword).postDelayed({
            // focusAndShowKeyboard looks the view up again through view?, so if the view is
            // destroyed before the 100 ms pass, the call does nothing.
            focusAndShowKeyboard(imm)
        }, 100)
    }

    //SCOPING// ************************************************************************************************************

    override lateinit var user : StaffLogin

    /**
     * Built on first access from getViewModel, so it is first created when onViewCreated
     * subscribes to its result.
     */
    private val viewModel : PasswordViewModel by lazy{getViewModel()}

    //HELPER// **************************************************************************************************************

    private fun onConfirmClicked(@Suppress("UNUSED_PARAMETER") view: View) {

        // The copy carries the typed password, and user is replaced so that navigateNext later
        // reads the same login that was checked.
        user = user.copy(password = requireView().findViewById<EditText>(R.id.jTxtPassword).text.toString())

        viewModel.validate(staffLogin = user)

    }

    /**
     * While a check runs, the confirm icon is swapped for the progress bar; the two views are
     * never visible together.
     */
    private fun showLoading(loading: Boolean) {

        if (loading) {

            requireView().findViewById<ImageView>(R.id.jImgEditPassword).visibility=View.GONE
            requireView().findViewById<ProgressBar>(R.id.jProgressEditPassword).visibility=View.VISIBLE

        } else {

            requireView().findViewById<ImageView>(R.id.jImgEditPassword).visibility=View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.jProgressEditPassword).visibility=View.GONE

        }
    }

    /**
     * Any status other than the three handled here changes nothing.
     */
    private fun handleResult(resource: Resource<Boolean>) {

        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                showLoading(false)
                navigateNext()
            }

            ResourceStatus.ERROR -> {
                showLoading(false)
                // The message shown is the fixed password-check text that PasswordViewModel puts
                // into every error.
                Toast.makeText(context, resource.message, Toast.LENGTH_SHORT).show()
            }

            ResourceStatus.LOADING -> {
                showLoading(true)
            }
            else -> {
            }
        }
    }


    /**
     * The keyboard is hidden while the view's window token is still reachable, and the dialog is
     * dismissed before the next fragment is shown.
     */
    private fun navigateNext() {

        //hide soft keyboard
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(view?.windowToken, 0)

        dismiss()

        // The checks run in this order: more than one role opens role selection; otherwise the
        // current role's group need, then its phone need; otherwise the summary. For example, a
        // single role needing both group and phone selection opens group selection. If the
        // activity or its fragment manager is null, the method returns without showing anything.
        if (user.roles.count()>1) {
            replaceFragment(activity?.supportFragmentManager?:return, RoleSelectionFragment()) //show RoleSelectionFragment
        }
        else if (user.currentRole.requiresGroupSelection) {
            replaceFragment(activity?.supportFragmentManager?:return, GroupSelectionFragment()) //show GroupSelectionFragment
        } else if (user.currentRole.requiresPhoneSelection) {
            replaceFragment(activity?.supportFragmentManager?:return, PhoneSelectionFragment()) //show PhoneSelectionFragment
        } else {
            replaceFragment(activity?.supportFragmentManager?:return, LoginSummaryFragment()) //show LoginSummaryFragment
        }

    }



    /**
     * Focus comes before showing the keyboard with SHOW_IMPLICIT. Both calls use safe calls, so a
     * missing view or input manager is skipped.
     */
    private fun focusAndShowKeyboard(imm: InputMethodManager?) {
        view?.findViewById<EditText>(R.id.jTxtPassword)?.requestFocus()
        imm?.showSoftInput(view?.findViewById<EditText>(R.id.jTxtPassword), InputMethodManager.SHOW_IMPLICIT)
    }


}
