/*
 * Carries one staff login object between the screens of a login flow that share a single
 * container. An implementer supplies user, and every navigation call writes it into the incoming
 * fragment's arguments under the same key that the read helpers look up, so the next screen can
 * read it back from its own bundle. Every read helper funnels into readStaffLogin, and every
 * navigation helper into one of two transactions that differ only in slide direction.
 */
package staff.login

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.model2.StaffLogin
import ch.nornetor.smartalarmv2.R

interface StaffLoginHost {
    val user: StaffLogin

    /**
     * Throws if the bundle lacks the key or holds another type there, because the result is cast
     * to a non-null StaffLogin without a check.
     */
    fun readStaffLogin(bundle: Bundle) =
        bundle.getSerializable("STAFF_LOGIN") as StaffLogin
    /**
     * These five all return exactly what readStaffLogin returns for the same bundle.
     */
    fun readUserArgs(bundle: Bundle) = readStaffLogin(bundle)
    fun getUserFromArguments(bundle: Bundle) = readStaffLogin(bundle)
    fun parseUser(bundle: Bundle) = readStaffLogin(bundle)
    fun resolveUser(bundle: Bundle) = readStaffLogin(bundle)
    fun loadUser(bundle: Bundle) = readStaffLogin(bundle)

    fun showFromRight(manager: FragmentManager, fragment: Fragment) {
        val transaction = manager.beginTransaction()
        // The animations are set before replace so that they apply to that replace operation.
        transaction.setCustomAnimations(
            R.anim.enter_from_right,
            R.anim.exit_to_left
        )
        // Any arguments the fragment already had are replaced by a fresh bundle holding only the
        // user.
        fragment.apply {
            arguments = Bundle().apply {
                putSerializable("STAFF_LOGIN", user)
            }
        }
        // The transaction is not added to the back stack, so pressing back does not undo this
        // screen change.
        transaction.replace(R.id.login_fragment, fragment)
            .commit()
    }
    fun showFromLeft(manager: FragmentManager, fragment: Fragment) {
        val transaction = manager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.enter_from_left,
            R.anim.exit_to_right
        )
        fragment.apply {
            arguments = Bundle().apply {
                putSerializable("STAFF_LOGIN", user)
            }
        }
        transaction.replace(R.id.login_fragment, fragment)
            .commit()
    }

    // Forward steps slide in from the right, steps back from the left.
    fun replaceFragment(manager: FragmentManager, fragment: Fragment) = showFromRight(manager, fragment)
    fun navigateTo(manager: FragmentManager, fragment: Fragment) = showFromRight(manager, fragment)
    /**
     * As member extensions, these two can only be called where a StaffLoginHost is in scope; both
     * replace the container's fragment rather than adding one, sliding in from the left.
     */
    fun FragmentManager.navigateAndReplace(fragment: Fragment) = showFromLeft(this, fragment)
    fun FragmentManager.addFragment(fragment: Fragment) = showFromLeft(this, fragment)
}
