/*
 * Shows a logged-in staff member's summary (name, function, role, group labels and phone rows) and
 * lets them either continue to the next selection screen or complete login. The user is read from
 * the fragment arguments in onCreate and must be set before onViewCreated uses it. Login
 * availability arrives as LoginViewModel LiveData and decides which click handler the login button
 * gets. A login click saves the role data, starts MainActivity and registers a one-shot receiver
 * that finishes the host activity when a successful "LOGIN" broadcast arrives.
 */
package login

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast.LENGTH_SHORT
import android.widget.Toast.makeText
import androidx.cardview.widget.CardView
import login.ReceiverCompat as ContextCompat
import androidx.fragment.app.Fragment
import app.callbacks.ViewIds
import app.login.phone.PhoneSelectionFragment
import app.model2.PhoneNumber
import app.model2.StaffLogin
import app.repository2.PreferenceStore
import app.site.SiteMainFragment
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import com.google.android.flexbox.FlexboxLayout
import core.result.Resource
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import staff.login.StaffLoginHost
import ui.groupselection.GroupSelectionFragment
import ui.roles.RoleSelectionFragment

internal class LoginSummaryFragment : Fragment(), StaffLoginHost {

    private val viewModel by viewModel<LoginViewModel>()
    override lateinit var user: StaffLogin

    private val preferencesRepository: PreferenceStore by inject()

    /**
     * Caches views by id for the current view hierarchy only; onDestroyView empties it so a
     * recreated view never gets views from the old layout.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    private fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns null without caching when there is no view or no match; callers cast with a non-null
     * as, so a missing view throws at the cast.
     */
    private fun findCachedView(id: Int): View? = viewCache[id] ?: run {
        view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws IllegalStateException if the fragment was created without
        // arguments.
        user = loadUser(requireArguments())
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.login_summary, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        (findCachedView(ViewIds.summaryTitle) as TextView).apply {
            text = getString(R.string.TRANSLATION_LOGIN_SUMMARY_LONG)
        }

        (findCachedView(ViewIds.userName) as TextView).apply {
            text = user.name
        }

        // A null or empty function hides the whole function row with INVISIBLE, so the row still
        // takes up its space in the layout.
        if (user.function.isNullOrEmpty()) (findCachedView(ViewIds.functionLayout) as LinearLayout).apply {
            visibility = View.INVISIBLE
        }
        else (findCachedView(ViewIds.functionText) as TextView).apply {
            text = user.function
        }

        view
            .findViewById<View>(ViewIds.buttonBar)
            .findViewById<TextView>(ViewIds.confirmText)
            .apply {
                text = getString(R.string.TRANSLATION_LOGIN_CONFIRM)
            }

        view
            .findViewById<View>(ViewIds.buttonBar)
            .findViewById<LinearLayout>(ViewIds.confirmButton)
            .setOnClickListener { navigateToNextScreen(it) }

        // Partners follow canPartnerLogin and everyone else follows canLogin; both handlers only
        // pass non-null data on to updateLoginButton, so a Resource without data leaves the button
        // untouched.
        if (user.isPartner)
            viewModel.canPartnerLogin.observe(viewLifecycleOwner) { onLoginAvailability(it) }
        else
            viewModel.canLogin.observe(viewLifecycleOwner) { onPartnerLoginAvailability(it) }


        (findCachedView(ViewIds.roleName) as TextView).text = user.currentRole.name

        (findCachedView(ViewIds.groupsLayout) as FlexboxLayout).also { flexboxLayout ->
            flexboxLayout.removeAllViews()
            // A null list shows noGroupsText. An empty list runs forEach with nothing to add, and
            // because forEach returns Unit the run block is skipped, so the text keeps its layout
            // visibility.
            user.selectedGroups?.forEach { group ->
                val phoneCardView = View.inflate(
                    (findCachedView(ViewIds.phonesLayout) as LinearLayout).context,
                    R.layout.component_label,
                    null
                )

                phoneCardView
                    .findViewById<TextView>(ViewIds.labelName)
                    .text = group.name

                // Color.parseColor throws IllegalArgumentException if group.color is not a colour
                // string it can parse, such as "#RRGGBB".
                phoneCardView
                    .findViewById<CardView>(ViewIds.labelCard)
                    .setCardBackgroundColor(Color.parseColor(group.color))

                flexboxLayout.addView(phoneCardView)
            } ?: kotlin.run {
                (findCachedView(ViewIds.noGroupsText) as TextView).visibility = View.VISIBLE
            }
        }

        // The first row always shows this device's own session
        addPhoneRow(
            PhoneNumber(
                number = preferencesRepository.deviceId!!,
                description = getString(R.string.TRANSLATION_NEWAPP_PHONE_SESSION),
                visibility = 22070
            )
        )
        // The device row above uses deviceId!!, so a null device id throws before any row is
        // added. Selected phones follow that row in list order, and a null list adds nothing more.
        user.selectedPhones?.forEach { addPhoneRow(it) }
    }


    /**
     * Inflates one card whose two rows share the rowIcon and rowText ids, so each lookup first
     * goes through its row container (descriptionRow or numberRow). Cards are appended to
     * phonesLayout in call order.
     */
    @SuppressLint("InflateParams")
    private fun addPhoneRow(phone: PhoneNumber) {
        val phoneCardView = View.inflate(
            (findCachedView(ViewIds.phonesLayout) as LinearLayout).context,
            R.layout.profile_phone_cardview,
            null
        )

        phoneCardView
            .findViewById<View>(ViewIds.descriptionRow)
            .findViewById<ImageView>(ViewIds.rowIcon)
            .setImageResource(R.drawable.ic_label)

        phoneCardView
            .findViewById<View>(ViewIds.descriptionRow)
            .findViewById<TextView>(ViewIds.rowText)
            .text = phone.description

        phoneCardView
            .findViewById<View>(ViewIds.numberRow)
            .findViewById<ImageView>(ViewIds.rowIcon)
            .setImageResource(R.drawable.icon_phone)

        phoneCardView.findViewById<View>(ViewIds.numberRow).findViewById<TextView>(ViewIds.rowText).text =
            phone.number

        (findCachedView(ViewIds.phonesLayout) as LinearLayout).addView(phoneCardView)
    }


    /**
     * When login is refused and the user is not smart, the button's handler depends on the
     * server-stopped state. Otherwise it goes straight to onLoginClick. In the refused branch the
     * button keeps any earlier listener until serverStopped delivers data.
     */
    private fun updateLoginButton(canLogin: Boolean) {
        if (!canLogin && !user.isSmart) viewModel.serverStopped.observe(viewLifecycleOwner) { onLicenceState(it) }
        else view?.findViewById<View>(ViewIds.buttonBar)?.findViewById<LinearLayout>(ViewIds.loginButton)?.setOnClickListener { onLoginClick(it) }
    }

    private fun onLoginAvailability(it: Resource<Boolean>) {
        it.data?.let { updateLoginButton(it) }
    }

    private fun onPartnerLoginAvailability(it: Resource<Boolean>) {
        it.data?.let { updateLoginButton(it) }
    }

    /**
     * A true value makes the button show the licence-stopped toast and false the max-sessions
     * toast; null data leaves the listener unchanged.
     */
    private fun onLicenceState(resource: Resource<Boolean>) {
        resource.data?.also { areSessionAvailable ->
            if (areSessionAvailable) view
                ?.findViewById<View>(ViewIds.buttonBar)
                ?.findViewById<LinearLayout>(ViewIds.loginButton)
                ?.setOnClickListener { showLicenceBanner(it) }
            else view
                ?.findViewById<View>(ViewIds.buttonBar)
                ?.findViewById<LinearLayout>(ViewIds.loginButton)
                ?.setOnClickListener { showMaxSessionsToast(it) }
        }
    }

    private fun showLicenceBanner(view: View) {
        makeText(context, getString(R.string.TRANSLATION_NEWAPP_LICENCE_BANNER_STOP), LENGTH_SHORT).show()
    }

    private fun showMaxSessionsToast(view: View) {
        makeText(context, getString(R.string.TRANSLATION_NEWAPP_LOGIN_SCREEN_MAX_SESSIONS_REACHED), LENGTH_SHORT).show()
    }



    // Receives the login result from MainActivity and closes this flow on success
    private var loginReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "LOGIN") {
                // Unregisters on the first LOGIN broadcast, before reading the result, so each
                // registration handles exactly one result.
                activity?.unregisterReceiver(this)

                if (intent.getBooleanExtra("LOGIN_SUCCESS", false)) {
                    this@LoginSummaryFragment.context?.let {
                        // Only a stored value of "Smart" followed by exactly three uppercase
                        // letters, e.g. "SmartABC", is saved again; "Smartab1" or "SmartABCD" are
                        // skipped. Nothing is saved if the fragment has no context.
                        viewModel.storedLogin?.takeIf { login -> Regex("Smart[A-Z]{3}").matches(login) }?.also { login ->
                            viewModel.saveLogin(it, login)
                        }
                    }
                    activity?.finish()
                } else {
                    this@LoginSummaryFragment.context?.let { makeText(it, it.getString(R.string.translation_temp_login_failed_fr), LENGTH_SHORT).show() }
                }
            }
        }
    }

    /**
     * Writes the current role's settings to preferences before starting MainActivity; a null group
     * list is stored as an empty id list.
     */
    private fun onLoginClick(view: View) {
        viewModel.run {
            saveRoleIds(user.selectedGroups?.map { it.id } ?: emptyList())
            saveCounterValue(user.currentRole.counterValue)
            saveRoleTypeOther(user.currentRole.roleType)
            saveStatusCode(user.currentRole.roleType.statusCode)
            saveRoleType(user.currentRole.roleType)
        }

        startActivity(Intent(activity, MainActivity::class.java).apply {
            putExtras(Bundle().apply {
                putBoolean("START_FROM_LOGIN", true)
            })
        }.also {
            // The receiver is registered, not exported, on the host activity after startActivity
            // returns. Without a host activity it is never registered and no login result is
            // handled.
            activity?.let { host ->
                ContextCompat.registerReceiver(
                    host,
                    loginReceiver,
                    IntentFilter("LOGIN"),
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )
            }
        })
    }



    /**
     * Checks run in order, so a role needing both phone and group selection goes to
     * PhoneSelectionFragment first. With neither requirement, more than one role leads to
     * RoleSelectionFragment and a single role leads to SiteMainFragment.
     */
    private fun navigateToNextScreen(view: View) {
        val fragment = when {
            user.currentRole.requiresPhoneSelection -> PhoneSelectionFragment()
            user.currentRole.requiresGroupSelection -> GroupSelectionFragment()
            user.roles.size > 1 -> RoleSelectionFragment()
            else -> SiteMainFragment()
        }

        activity?.supportFragmentManager?.also { fragmentManager ->
            navigateTo(fragmentManager, fragment)
        }
    }

    companion object
}
