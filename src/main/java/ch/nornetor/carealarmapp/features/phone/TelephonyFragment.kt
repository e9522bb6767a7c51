/*
 * Shows a three-page pager of journal, connected contacts and contacts, with a styled TabLayout
 * and a floating dial button. onViewCreated builds the adapter on the child fragment manager and
 * attaches it to the ViewPager, opening on page 1. setupTabs then links the TabLayout and gives
 * each tab a custom view from that adapter, so the adapter must exist before setupTabs runs. A
 * selected tab's text uses the accent colour and an unselected tab's text uses the faded colour.
 * The dial button and its label follow an observed right, and a tap stacks a dialpad fragment on
 * top.
 */
package ch.nornetor.carealarmapp.features.phone

import app.contacts.actions.HasRightUseCase
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager
import app.calllog.JournalFragment
import ch.nornetor.carealarmapp.dialer.ui.ongoingCall.activities.NewOngoingCallActivity
import ch.nornetor.smartalarmv2.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import contacts.ContactsFragment
import app.contacts3.ContactOnlineFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.contacts.icons.DialpadDialogFragment
import app.contacts.icons.HasRightViewModel
import utils.getRealBackground as resolveColor

class TelephonyFragment : Fragment() {

    private val telephonyViewModel by viewModel<HasRightViewModel>()
    private val callViewModel by inject<HasRightUseCase>()

    private var pagerAdapter: TabPagerAdapter? = null

    /**
     * Does nothing when the tab is null or has no custom view. It is also called directly for the
     * first tab, because the selection listener is not told about the tab already selected.
     */
    private fun updateTabTextColor(tab: TabLayout.Tab?) {
        val textView = tab?.customView?.findViewById<TextView>(R.id.tabTextView)
        textView?.setTextColor(
            requireContext().resolveColor(R.attr.pager_tab_accent_color)
        )
    }

    /**
     * The button and its label are always shown or hidden together. Observation is bound to
     * viewLifecycleOwner, so requireView() is only reached while the view exists.
     */
    private fun updateDialButtonVisibility(canPhoneOutside: Boolean) {
        val fab = requireView().findViewById<FloatingActionButton>(R.id.fabAddContact)
        fab.isVisible = canPhoneOutside
        requireView().findViewById<View>(R.id.fabAddContactLabel).isVisible = canPhoneOutside
    }

    private fun openDialpad(view: View) {
        // Inside NewOngoingCallActivity the dialpad goes into that activity's frame, otherwise
        // into rootLayout. The back stack entry lets Back remove the dialpad.
        val id = if ((activity is NewOngoingCallActivity)) R.id.new_call_main_frame else R.id.rootLayout
        parentFragmentManager.beginTransaction()
            .add(id, DialpadDialogFragment())
            .addToBackStack(null)
            .commit()
    }

    private fun setupTabs() {
        val tabLayout = requireView().findViewById<TabLayout>(R.id.contactPagerTabs)

        tabLayout.addTab(tabLayout.newTab())
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.addTab(tabLayout.newTab())
        // setupWithViewPager fills the tabs from the adapter, so the tab count matches getCount(),
        // which is 3.
        tabLayout.setupWithViewPager(requireView().findViewById<ViewPager>(R.id.pager))

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTabTextColor(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val textView = tab?.customView?.findViewById<TextView>(R.id.tabTextView)
                context?.let {
                    textView?.setTextColor(it.resolveColor(R.attr.textColorFaded))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // Custom views are assigned after linking so they land on the final tab objects; the !!
        // needs pagerAdapter set in onViewCreated first.
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            tab?.setCustomView(pagerAdapter!!.createTabView(i))
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.contact_pager, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pagerAdapter = TabPagerAdapter(requireActivity().supportFragmentManager, viewLifecycleOwner, telephonyViewModel)
        pagerAdapter = TabPagerAdapter(childFragmentManager, viewLifecycleOwner, telephonyViewModel)

        requireView().findViewById<ViewPager>(R.id.pager).run {
            // A limit of 2 keeps all three pages alive from any position, e.g. on page 0 both
            // pages 1 and 2 stay created.
            offscreenPageLimit = 2
            adapter = pagerAdapter
            currentItem = 1
        }


        setupTabs()

        val tabLayout = requireView().findViewById<TabLayout>(R.id.contactPagerTabs)
        // The listener in setupTabs is added after the pager has already selected page 1, so that
        // tab is coloured here by hand.
        updateTabTextColor(tabLayout.getTabAt(1))

        tabLayout.getTabAt(2)?.view?.isVisible = true

        // 1254: right to phone outside
        callViewModel.hasRight(1254)
            .observe(viewLifecycleOwner) {
                updateDialButtonVisibility(it)
            }

        requireView().findViewById<FloatingActionButton>(R.id.fabAddContact).setOnClickListener {
            openDialpad(it)
        }
    }


    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED; the others
     * stop at STARTED.
     */
    private inner class TabPagerAdapter(
        fm: FragmentManager,
        viewLifecycleOwner: LifecycleOwner,
        telephonyViewModel: HasRightViewModel
    ) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


        // Tab position to title and fragment
        private val tabItems: HashMap<Int, TabItem> = hashMapOf(
            0 to TabItem(getString(R.string.TRANSLATION_NEWAPP_CONTACT_TITLE_JOURNAL), JournalFragment()),
            1 to TabItem(getString(R.string.TRANSLATION_NEWAPP_CONTACT_TITLE_CONNECTED), ContactOnlineFragment()),
            2 to TabItem(getString(R.string.TRANSLATION_NEWAPP_CONTACT_TITLE_CONTACTS), ContactsFragment())
        )


        override fun getCount(): Int {
            return tabItems.size
        }

        /**
         * Any position without an entry gets a blank Fragment. With a count of 3, the pager only
         * asks for positions 0 to 2.
         */
        override fun getItem(position: Int): Fragment {
            return if (tabItems.containsKey(position)) {
                tabItems[position]!!.fragment
            } else {
                Fragment()
            }
        }

        /**
         * The view is inflated with no parent because TabLayout attaches it itself. An unknown
         * position keeps the layout's default text.
         */
        @SuppressLint("InflateParams")
        fun createTabView(position: Int): View {
            val tabView =
                LayoutInflater.from(context).inflate(R.layout.contact_menu_item, null)

            if (tabItems.containsKey(position)) {
                tabView.findViewById<TextView>(R.id.tabTextView).text = tabItems[position]!!.title
            }

            return tabView
        }

        private inner class TabItem(val title: String, val fragment: Fragment)
    }
}
