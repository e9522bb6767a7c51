/*
 * Lets a staff user tick the phones to use during login. onCreate resolves the user from the
 * required arguments, and the view then shows the user's name with a phone title and icon. Each
 * data emission of the phone list puts a new SelectFragment into the child manager under one tag,
 * with nothing preselected. Next reads the ticked PhoneNumbers from that tagged fragment, stores
 * them in a copy of the user and passes a LoginSummaryFragment to replaceFragment.
 */
package app.login.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.model2.PhoneNumber
import app.model2.StaffLogin
import org.koin.androidx.viewmodel.ext.android.viewModel as getViewModel
import ch.nornetor.carealarmapp.SelectFragment
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import login.LoginSummaryFragment
import staff.login.StaffLoginHost

class PhoneSelectionFragment: Fragment(), StaffLoginHost {
    private val viewModel: PhoneListViewModel by getViewModel()

    override lateinit var user: StaffLogin

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when the fragment has no arguments; user must be set here before
        // any view callback reads the lateinit property.
        user = resolveUser(requireArguments())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.phone_selection, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the old hierarchy and must not outlive it.
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        findCachedView(R.id.phoneHeader)?.findViewById<TextView>(R.id.headerSubTextView)?.text = user.name
        findCachedView(R.id.phoneHeader)?.findViewById<TextView>(R.id.headerTextView)?.text = getString(R.string.TRANSLATION_LOGIN_PHONE_SELECTION)
        findCachedView(R.id.phoneHeader)?.findViewById<ImageView>(R.id.headerImageView)?.setImageResource(R.drawable.icon_phone_white)

        // Empty, so the selector always opens with no phone ticked.
        val selectedElements = emptyList<PhoneNumber>()
        // Only data emissions show a selector; each one replaces the SelectFragment under the same
        // tag.
        viewModel.getPhoneList().observe(viewLifecycleOwner) { onPhonesLoaded(selectedElements, this, it) }

        // Next moves on to the login summary with the ticked phones.
        findCachedView(R.id.copyrightFrameLayout)?.findViewById<LinearLayout>(R.id.nextLinearLayout)?.setOnClickListener { onAddPhoneClicked(this, it) }
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }

    // Looks the view up in the fragment's root once and keeps it for later calls
    fun findCachedView(id: Int): View? {
        val cache = viewCache
        var view = cache[id]
        if (view == null) {
            view = getView()?.findViewById(id) ?: return null
            cache[id] = view
        }
        return view
    }

    private fun onPhonesLoaded(
        selectedElements: List<PhoneNumber>,
        host: PhoneSelectionFragment,
        resource: Resource<List<PhoneNumber>>
    ) {
        resource.data?.let { phoneList ->
            val fragment = SelectFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("selected_list", selectedElements.toTypedArray())
                putSerializable("all_element_list", phoneList.toTypedArray())
                putInt("type_adapter", 2)
            }
            host.childFragmentManager.beginTransaction().apply {
                // Reusing the same tag lets the Next handler find the latest selector with
                // findFragmentByTag.
                replace(R.id.selectPhoneFragment, fragment, "PhoneSelectionFragment")
                commit()
            }
        }
    }

    private fun onAddPhoneClicked(host: PhoneSelectionFragment, view: View) {
        // Elements that are not PhoneNumber are dropped; if no SelectFragment carries the tag,
        // selectedPhones becomes null.
        host.user = host.user.copy(selectedPhones = (host.childFragmentManager.findFragmentByTag("PhoneSelectionFragment") as? SelectFragment)?.getSelectedElements()?.filterIsInstance<PhoneNumber>()?.toMutableList())
        // Nothing happens when the fragment is detached from its activity.
        host.activity?.supportFragmentManager?.let { host.replaceFragment(it, LoginSummaryFragment()) }
    }
}
