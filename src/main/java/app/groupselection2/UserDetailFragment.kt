/*
 * Shows one staff member's profile: name, picture, status icons, a role spinner, group chips and
 * the session phone. All of it is rebuilt from the shared view model's dndStatus each time that
 * LiveData emits. onViewCreated first wires the click handlers and the empty role adapter, then
 * observes the view model, the right check and the loading state. The status buttons work only
 * once the right is granted; each one sends a Mode through updateStaffStatus and redraws the icons
 * on success. Picking another role either opens the group selection screen or saves the role with
 * no groups and reconnects, while the options menu opens a language picker answered through
 * onActivityResult.
 */
package app.groupselection2

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.core.os.bundleOf
import app.language.dialog.LanguagePickerDialogFragment
import app.repository2.PreferenceStore
import app.repository2.SiteConfigRepository
import com.lokalise.sdk.Lokalise
import app.contacts.actions.HasRightUseCase
import app.groupselection2.GroupSelectionFragment as ModifyGroupsFragment
import app.contacts.icons.StatusIcons
import app.model2.Mode
import app.model2.PhoneNumber
import app.model2.Role
import app.model2.StaffContact
import app.repository2.AuthRepository
import app.role.picker.RoleSpinnerAdapter
import app.ui.WaitDialogFragment
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import core.result.ResourceStatus
import image.ImageLoader
import androidx.cardview.widget.CardView
import android.widget.Spinner
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class UserDetailFragment:Fragment(), AdapterView.OnItemSelectedListener {
    /**
     * Keeps the last wait dialog shown, so a later false loading value can dismiss it; null until
     * the first true value arrives.
     */
    private var loadingDialog: WaitDialogFragment?=null
    private val userDetailViewModel:DoNotDisturbViewModel by sharedViewModel()
    private val dndViewModel:AuthRepository by inject()
    private val accountRepository:HasRightUseCase by inject()
    /**
     * Assigned in onViewCreated before dndStatus is observed, and bindUser runs only from that
     * observer, so bindUser always finds it set.
     */
    private lateinit var roleAdapter:RoleSpinnerAdapter

    /**
     * Requests ModeF; the result LiveData is observed with the view's lifecycle, so results
     * arriving after the view is destroyed are not delivered.
     */
    private fun onInvisibleStatusClick(view:View){
        userDetailViewModel.updateStaffStatus(requireActivity(),Mode.ModeF()).observe(viewLifecycleOwner) {
            onInvisibleStatusResult(it)
        }
    }

    /**
     * Only SUCCESS redraws the icons; any other status leaves the current icons unchanged.
     */
    private fun onInvisibleStatusResult(it: Resource<Mode>) {
        when(it.status){
            ResourceStatus.SUCCESS -> { updateStatusIcons(it.data)}
            else ->{}
        }
    }

    private fun onLoadingChanged(loading:Boolean?){
        if(loading == true){
            // A new dialog replaces the one shown before for each true value; false dismisses the
            // one kept here, and does nothing when none has been shown.
            loadingDialog?.dismiss()
            loadingDialog = WaitDialogFragment()
            loadingDialog!!.show(parentFragmentManager,null)
        }else{
            loadingDialog?.dismiss()
        }
    }

    /**
     * Adds the group selection screen over R.id.full_screen with no arguments and puts it on the
     * back stack, so back returns here; unlike onItemSelected it passes no new role.
     */
    private fun onOpenGroupsClick(view:View){
        val fragment = ModifyGroupsFragment()
        (activity)?.supportFragmentManager?.beginTransaction()?.add(R.id.full_screen, fragment)?.addToBackStack(null)?.commit()
    }

    private fun onUserChanged(it:StaffContact?){
        it?.let{
            // The view model's role is set before bindUser so that the spinner selection made
            // there, its first entry when there is no role, matches it and is ignored by
            // onItemSelected.
            userDetailViewModel.role = it.role ?: it.roles.firstOrNull()
            bindUser(it)
            // The groups panel shows only when the contact's own role has useGroups true; a null
            // role counts as false even when the fallback first role uses groups.
            requireView().findViewById<View>(R.id.user_detail_groups_top_panel).visibility = if(it.role?.useGroups?:false) View.VISIBLE else View.GONE
        }
    }

    private fun onTitleChanged(it:String?){
        requireView().findViewById<TextView>(R.id.user_detail_header_title).text = it
    }

    /**
     * Each of the three button icons is set to its active or inactive image from the mode: ModeB,
     * ModeD and ModeE light the connected icon, ModeC the busy one, ModeF the invisible one; a
     * null mode shows all three inactive.
     */
    private fun updateStatusIcons(mode:Mode?){
        requireView().findViewById<ImageView>(R.id.user_detail_icon_connected_image).setImageResource(
        if(mode is Mode.ModeB || mode is Mode.ModeD || mode is Mode.ModeE)
            R.drawable.profile_status_connected_active else
            R.drawable.profile_status_connected
        )
        requireView().findViewById<ImageView>(R.id.user_detail_icon_busy_image).setImageResource(
        if(mode is Mode.ModeC)
            R.drawable.profile_status_busy_active else
            R.drawable.profile_status_busy
        )
        requireView().findViewById<ImageView>(R.id.user_detail_icon_invisible_image).setImageResource(
        if(mode is Mode.ModeF)
        R.drawable.profile_status_invisible_active_hd else
        R.drawable.profile_status_invisible
        )
        // The header status image changes only for a non-null mode that StatusIcons maps to an
        // icon; otherwise it keeps the image it had.
        mode?.let{
            StatusIcons.iconFor(it)?.let { statusIcon->
                requireView().findViewById<ImageView>(R.id.user_detail_header_status_image).setImageResource(statusIcon)
            }
        }
    }

    /**
     * Rebuilds the profile views from one contact; the role list, group chips and phone cards are
     * cleared first, so each new emission replaces the previous content instead of adding to it.
     */
    private fun bindUser(user: StaffContact){

        requireView().findViewById<TextView>(R.id.profile_user_name).text = user.name
        // A null or empty pictureUrl falls back to the default icon, so the !! below is only
        // reached with a non-empty URL.
        if(user.pictureUrl.isNullOrEmpty().not()){
            ImageLoader.loadImage(requireView().findViewById<ImageView>(R.id.user_icon),user.pictureUrl!!)
        }else{
            requireView().findViewById<ImageView>(R.id.user_icon).setImageResource(R.drawable.default_user_icon)
        }
        updateStatusIcons(user.status)
        StatusIcons.iconFor(user.status)?.let {
            requireView().findViewById<ImageView>(R.id.user_detail_header_status_image).setImageResource(it)
        }
        roleAdapter.clear()
        user.roles.forEach {
            roleAdapter.add(it)
        }
        roleAdapter.notifyDataSetChanged()
        requireView().findViewById<ViewGroup>(R.id.user_detail_roles_layout).removeAllViews()
        user.groups.forEach {
            // Each group becomes one label chip; Color.parseColor throws IllegalArgumentException
            // for a color string it cannot parse.
            val chip = View.inflate(requireView().findViewById<ViewGroup>(R.id.user_detail_cardview_container).context, R.layout.component_label, null)
            chip.findViewById<TextView>(R.id.label_text).text=it.name
            chip.findViewById<CardView>(R.id.label_color).setCardBackgroundColor(Color.parseColor(it.color))
            requireView().findViewById<ViewGroup>(R.id.user_detail_roles_layout).addView(chip)
        }
        requireView().findViewById<ViewGroup>(R.id.user_detail_cardview_container).removeAllViews()
        // Only a session phone with a non-empty number gets a card; otherwise the container stays
        // empty after removeAllViews.
        user.sessionPhone?.let {
            if(it.number.isNullOrEmpty().not()){
                addPhoneView(it)
            }
        }

        // With no role on the contact, setSelection is not called, so the spinner keeps whatever
        // position it already had.
        user.role?.let{
            requireView().findViewById<Spinner>(R.id.user_detail_roles_spinner).setSelection(roleAdapter.getPosition(it))
        }

        // The listener is attached on every bind; the selection events that binding itself causes
        // are filtered in onItemSelected by the role id check.
        requireView().findViewById<Spinner>(R.id.user_detail_roles_spinner).onItemSelectedListener = this
        requireView().findViewById<View>(R.id.user_detail_group_icon).setOnClickListener { onIconClick(it) }

    }

    private fun onIconClick(view: View) {

    }

    /**
     * Builds one phone card: the title row shows the description with a label icon, and the number
     * row shows the number with a phone icon. Both rows use the same inner ids, so each lookup
     * goes through its row first.
     */
    private fun addPhoneView(number:PhoneNumber){
        val view = View.inflate(requireView().findViewById<ViewGroup>(R.id.user_detail_cardview_container).context, R.layout.profile_phone_cardview,null)
        view.findViewById<View>(R.id.dial_phone_title).findViewById<ImageView>(R.id.call_item_header_icon).setImageResource(R.drawable.ic_label)
        view.findViewById<View>(R.id.dial_phone_title).findViewById<TextView>(R.id.call_item_title).text = number.description
        view.findViewById<View>(R.id.dial_phone_number).findViewById<ImageView>(R.id.call_item_header_icon).setImageResource(R.drawable.icon_phone)
        view.findViewById<View>(R.id.dial_phone_number).findViewById<TextView>(R.id.call_item_title).text = number.number
        requireView().findViewById<ViewGroup>(R.id.user_detail_cardview_container).addView(view)
    }

    /**
     * Reached only after a role without groups was saved in onItemSelected; ERROR and LOADING do
     * nothing.
     */
    private fun onRoleSaved(it: Resource<Void>) {
        when (it.status) {
            ResourceStatus.SUCCESS -> {
                // The session ended and a new one starts: the connection service follows both.
                (activity as? ch.nornetor.carealarmapp.MainActivity)?.tellConnectionService("USER_LOGGED_OUT")
                userDetailViewModel.reconnect()
                (activity as? ch.nornetor.carealarmapp.MainActivity)?.tellConnectionService("USER_LOGGED_IN")
            }
            ResourceStatus.ERROR -> {}
            ResourceStatus.LOADING -> {}
        }
    }

    private fun onBackClick(view: View) {
        (activity)?.onBackPressed()
    }


    /**
     * A false value changes nothing: the status layout keeps its layout visibility and the three
     * buttons get no listeners.
     */
    private fun onDndPermissionChanged(it:Boolean){
        if(it){
            requireView().findViewById<View>(R.id.user_detail_status_layout).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.available).setOnClickListener{ onAvailableClick(it) }
            requireView().findViewById<View>(R.id.invisible).setOnClickListener{ onInvisibleStatusClick(it) }
            requireView().findViewById<View>(R.id.notification).setOnClickListener{ onNotificationClick(it) }
        }
    }

    /**
     * Requests ModeC, which updateStatusIcons shows as busy.
     */
    private fun onNotificationClick(view:View){
        userDetailViewModel.updateStaffStatus(requireActivity(), Mode.ModeC()).observe(viewLifecycleOwner) {
            onBusyStatusResult(it)
        }
    }

    private fun onBusyStatusResult(it: Resource<Mode>) {
        when(it.status){
            ResourceStatus.SUCCESS -> {
                updateStatusIcons(it.data)
            }
            ResourceStatus.ERROR -> {}
            ResourceStatus.LOADING -> {}
        }
    }

    /**
     * Requests ModeB, which updateStatusIcons shows as connected.
     */
    private fun onAvailableClick(view: View) {
        userDetailViewModel.updateStaffStatus(requireActivity(),Mode.ModeB()).observe(viewLifecycleOwner) {
            onAvailableStatusResult(it)
        }
    }

    private fun onAvailableStatusResult(it: Resource<Mode>) {
        when(it.status){
            ResourceStatus.SUCCESS -> { updateStatusIcons(it.data)}
            ResourceStatus.ERROR -> {}
            ResourceStatus.LOADING -> {}
        }
    }


    /**
     * Inflated without attaching; every requireView lookup elsewhere depends on this view, so
     * those calls are only valid between onViewCreated and onDestroyView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.user_detail, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<View>(R.id.user_detail_header_back).setOnClickListener{ onBackClick(it) }
        requireView().findViewById<View>(R.id.user_detail_edit_groups).setOnClickListener{ onOpenGroupsClick(it) }


        // Starts with an empty list; bindUser fills it on each dndStatus emission.
        roleAdapter = RoleSpinnerAdapter(requireContext(), R.layout.profile_role_spinner_item, mutableListOf())
        roleAdapter.apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
        requireView().findViewById<Spinner>(R.id.user_detail_roles_spinner).adapter = roleAdapter

        // Observed after the adapter is set, since onUserChanged fills it; restoreTimer supplies
        // the header title text.
        userDetailViewModel.dndStatus.observe(viewLifecycleOwner) { onUserChanged(it) }
        userDetailViewModel.restoreTimer().observe(viewLifecycleOwner) { onTitleChanged(it) }
        // The Boolean from hasRight decides whether the status buttons become usable.
        accountRepository.hasRight(1111).observe(viewLifecycleOwner) { onDndPermissionChanged(it)  }

        userDetailViewModel.loadingStatus.observe(viewLifecycleOwner){ onLoadingChanged(it) }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is not invoked and the language item never
        // appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) = inflater.inflate(R.menu.profile_menu, menu)

    /** The language picker, between the site's language (Smart/Site/Info) and English; the pick comes back to onActivityResult. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_language) return super.onOptionsItemSelected(item)
        val site = get<SiteConfigRepository>().getSiteStatus()
        // Emissions without a language keep the observer waiting; the first one with a language
        // removes all observers, so the picker opens once per menu tap.
        site.observe(viewLifecycleOwner) { info ->
            val language = info.data?.language ?: return@observe
            site.removeObservers(viewLifecycleOwner)
            val arguments = bundleOf(
                "PICK_LANGUAGE_DIALOG_DEFAULT_SITE_LANGUAGE" to language,
                "PICK_LANGUAGE_DIALOG_CLIENT_USES_SERVER_LANGUAGE" to (get<PreferenceStore>().language == language),
                "PICK_PHONE_LANGUAGE_DIALOG_CONFIRM_SITE_LANGUAGE" to getString(R.string.language_use_site),
                "PICK_PHONE_LANGUAGE_DIALOG_CONFIRM_PHONE_LANGUAGE" to getString(R.string.language_use_english),
                "PICK_LANGUAGE_DIALOG_HEADER_TITLE_SITE" to getString(R.string.language_site),
                "PICK_LANGUAGE_DIALOG_HEADER_TITLE_PHONE" to getString(R.string.language_phone)
            )
            LanguagePickerDialogFragment().also {
                it.arguments = arguments
                // Targets this fragment with PICK_LANGUAGE, so the dialog's result arrives in
                // onActivityResult under that request code.
                @Suppress("DEPRECATION") it.setTargetFragment(this, PICK_LANGUAGE)
            }.show(parentFragmentManager, null)
        }
        // Returns true at once, before the site status arrives and the dialog opens.
        return true
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The item is cast to Role, the type bindUser adds to the adapter.
        val role = requireView().findViewById<Spinner>(R.id.user_detail_roles_spinner).adapter.getItem(position) as Role

        // Example: with the view model's role id at 5, selecting id 5 during binding does nothing,
        // while a user pick of id 7 continues below.
        if(role.roleId!=userDetailViewModel.role?.roleId){ //preserve changing on init
            // A role that uses groups is not saved here; its id goes to the group selection screen
            // under the modify_groups_fragment_new_role key.
            if(role.useGroups){
                val args = Bundle()
                args.putInt("modify_groups_fragment_new_role",role.roleId)
                val fragment = ModifyGroupsFragment()
                fragment.arguments = args
                (activity)?.supportFragmentManager?.beginTransaction()?.add(R.id.full_screen, fragment)?.addToBackStack(null)?.commit()
            }else{
                // The role is saved with an empty group list before logout, and onRoleSaved then
                // reconnects.
                userDetailViewModel.updateRole(role)
                userDetailViewModel.setGroups(listOf())
                // Observed with the fragment's lifecycle rather than the view's, so the result is
                // still handled if the view is destroyed first.
                dndViewModel.logout(true).observe(this,{onRoleSaved(it)})
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picked language becomes the app's, and the Lokalise texts' as the login sets them.
        if (requestCode == PICK_LANGUAGE && resultCode == 1) data?.getStringExtra("PICK_LANGUAGE_DIALOG_PICKED_LANGUAGE")?.let {
            get<PreferenceStore>().applyLanguage(requireContext(), it)
            Lokalise.setLocale(it)
        }
        if(requestCode == 2){
            if(data!= null){
                if(data.getSerializableExtra("selected_list")!= null){
                    (data.getSerializableExtra("selected_list") as ArrayList<*>).filterIsInstance<PhoneNumber>()
                }
            }
        }
    }

    companion object {
        /**
         * The request code shared by setTargetFragment and the check in onActivityResult.
         */
        private const val PICK_LANGUAGE = 3
    }
}
