/*
 * Drives the site step of the login. It starts a background load of the site list and observes the
 * chosen site to fill in the name and address and to allow going on. It also swaps the login
 * container to the site list or to the staff list. The site list goes on the back stack, so back
 * returns here; the staff list does not.
 */
package app.site

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.callbacks.ViewIds
import app.login.siteselection.SiteSelectionFragment
import app.model2.ServerAddress
import app.repository2.SiteConfigRepository
import ch.nornetor.smartalarmv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import staff.UserSelectionFragment

/**
 * The site screen, first of the login: shows the chosen site and leads on to the site list, where
 * a site is added, edited, removed or chosen, and to the staff list of the chosen site.
 */
class SiteMainFragment : Fragment() {

    private val siteConfigRepository: SiteConfigRepository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The sites of sites.json join the stored list (or the list is written out to it).
        lifecycleScope.launch(Dispatchers.IO) { siteConfigRepository.loadJson() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.site_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observed with the view's lifecycle: coming back from the site list creates a new view
        // and a new observer, and the old observer goes with the old view.
        siteConfigRepository.getSiteConfig().observe(viewLifecycleOwner, Observer { site -> showSite(view, site) })

        view.findViewById<View>(ViewIds.changeSiteButton).setOnClickListener {
            parentFragmentManager.beginTransaction()
                .replace(R.id.login_fragment, SiteSelectionFragment())
                .addToBackStack(null)
                .commit()
        }
        view.findViewById<View>(ViewIds.nextButton).setOnClickListener {
            parentFragmentManager.beginTransaction()
                .replace(R.id.login_fragment, UserSelectionFragment())
                .commit()
        }
    }

    private fun showSite(view: View, site: ServerAddress?) {
        // A site with an empty name counts as none; since chosen implies a non-null site, the !!
        // below does not fail.
        val chosen = site != null && site.name.isNotEmpty()
        view.findViewById<TextView>(ViewIds.siteNameText).text = if (chosen) site!!.name else getString(R.string.site_none)
        // A chosen site's address shows as host:port, for example h:8080 for host h.
        view.findViewById<TextView>(ViewIds.siteAddressText).text = if (chosen) "${site!!.host}:${site.port}" else ""
        view.findViewById<View>(ViewIds.nextButton).isEnabled = chosen
    }
}
