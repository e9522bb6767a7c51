/*
 * Lists stored sites, filtered by a search field, and lets the user add or edit them through
 * AddSiteDialog. Each change to the search text queries the view model again and attaches a fresh
 * observer, whose results replace the adapter's list. Dialog results come back through
 * onActivityResult, with request code 5115 for an add and 5116 for an edit. They are written to
 * the view model, and then the current search runs again. A true value from getSiteChanged, or the
 * back button, pops the back stack.
 */
package app.login.siteselection

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewIds
import app.model2.ServerAddress
import ch.nornetor.smartalarmv2.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.koin.androidx.viewmodel.ext.android.viewModel

class SiteSelectionFragment : Fragment() {
	private val viewModel by viewModel<SiteSelectionViewModel>()

	private lateinit var viewAdapter: SiteListAdapter

	/**
	 * canEdit comes from isSiteSelectionRequired, so one flag controls both the row icons and the
	 * add button. onSiteSelected removes the site from the view model. onDeleteSite, which the
	 * adapter calls on a row tap, stores the site's name as selected and applies that site's
	 * network.
	 */
	private fun createSiteAdapter(): SiteListAdapter = SiteListAdapter(
			object : SiteListAdapter.SiteActionListener {
				override fun onSiteSelected(site: ServerAddress) {
					viewModel.removeSite(site)
				}

				override fun onEditSite(site: ServerAddress) {
					val dialog = AddSiteDialog()
					// Passing the site makes the dialog prefill its fields and return it as
					// PREVIOUS_SITE_DATA, which the 5116 branch needs.
					dialog.arguments = Bundle().apply {
						putSerializable("SITE_DATA", site)
					}
					dialog.setTargetFragment(this@SiteSelectionFragment, 5116)
					dialog.show(this@SiteSelectionFragment.parentFragmentManager, "AddSiteDialog")
				}

				override fun onDeleteSite(site: ServerAddress) {
					viewModel.setSelectedSiteName(site.name)
					viewModel.applySiteNetwork(site)
				}

			}, viewModel.isSiteSelectionRequired())

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {

		return inflater.inflate(R.layout.site_selection, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// The adapter must be created before any sites observer is attached, because
		// onSitesChanged uses this lateinit field.
		viewAdapter = createSiteAdapter()

		requireView().findViewById<RecyclerView>(ViewIds.siteList).apply {
			adapter = viewAdapter
		}


		requireView().findViewById<TextView>(ViewIds.siteSelectionTitle).text = getString(R.string.TRANSLATION_NEWAPP_SELECT_INSTITUTION)
		requireView().findViewById<EditText>(ViewIds.siteSearchInput).hint = getString(R.string.TRANSLATION_NEWAPP_SEARCH_INSTITUTION)

		requireView().findViewById<View>(ViewIds.siteSelectionButtons).findViewById<LinearLayout>(ViewIds.backButton)
				.setOnClickListener { onBackClicked(it) }

		// Only the back button stays visible in this button bar.
		requireView().findViewById<View>(ViewIds.siteSelectionButtons).findViewById<LinearLayout>(ViewIds.confirmButton)
				.visibility = View.GONE

		requireView().findViewById<EditText>(ViewIds.siteSearchInput).addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				// Observers are removed by owner, not by instance, because createSitesObserver
				// makes a new Observer on every call.
				if (viewModel.getSiteChangedState().hasObservers()) {
					viewModel.getSiteChangedState().removeObservers(viewLifecycleOwner)
				}
				// Each edit starts a new query with the full current text; an empty field passes
				// "" to findSitesByName.
				viewModel.findSitesByName(s.toString()).observe(viewLifecycleOwner, createSitesObserver())
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
			}
		})

		// The first load uses whatever text the field holds now.
		viewModel.findSitesByName(requireView().findViewById<EditText>(ViewIds.siteSearchInput).text.toString())
				.observe(viewLifecycleOwner, createSitesObserver())


		viewModel.getSiteChanged().observe(viewLifecycleOwner, Observer { allClear -> onAllClearChanged(allClear) })

		requireView().findViewById<FloatingActionButton>(ViewIds.addSiteButton).apply {
			visibility = if (viewModel.isSiteSelectionRequired()) View.VISIBLE else View.GONE
			setOnClickListener { onAddSiteClicked(it) }
		}
		// This copies the button's visibility, so it must run after the line above sets it.
		requireView().findViewById<View>(ViewIds.addSiteLabel).visibility = requireView().findViewById<View>(ViewIds.addSiteButton).visibility
	}

	fun createSitesObserver(): Observer<List<ServerAddress>> {
		return Observer { sites -> onSitesChanged(sites) }
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// 5115: a site was added, 5116: an existing site was edited
		when (requestCode) {
			5115 -> {
				val siteData = data?.getParcelableExtra<ServerAddress>("SITE_DATA")
				if (siteData != null)
					viewModel.addSite(siteData)
			}
			5116 -> {
				val previousSiteData = data?.getParcelableExtra<ServerAddress>("PREVIOUS_SITE_DATA")
				val siteData = data?.getParcelableExtra<ServerAddress>("SITE_DATA")
				// An edit is applied only when both values arrived and they differ by equals.
				// Saving unchanged fields writes nothing.
				if (previousSiteData != null && siteData != null && siteData != previousSiteData)
					viewModel.editSite(previousSiteData, siteData)
			}
		}
		// The list is queried again after any result, so the adapter shows the add or edit.
		// requireView means the fragment's view must still exist at this point.
		viewModel.getSiteChangedState().removeObservers(viewLifecycleOwner)
		viewModel.findSitesByName(requireView().findViewById<EditText>(ViewIds.siteSearchInput).text.toString()).observe(viewLifecycleOwner, createSitesObserver())
	}

	private fun onSitesChanged(sites: List<ServerAddress>?) {
		if (sites != null) {
			// Setting siteConfigs already redraws through the adapter's observable delegate. A
			// null list leaves the current rows as they are.
			viewAdapter.siteConfigs = sites
			viewAdapter.notifyDataSetChanged()
		}
	}

	private fun onAddSiteClicked(view: View) {
		val dialog = AddSiteDialog()
		dialog.setTargetFragment(this, 5115)
		dialog.show(parentFragmentManager, "AddSiteDialog")
	}

	private fun onBackClicked(view: View) {
		activity?.supportFragmentManager?.popBackStack()
	}

	private fun onAllClearChanged(allClear: Boolean?) {
		// Null and false are ignored; only true leaves the screen.
		if (allClear == true) {
			activity?.supportFragmentManager?.popBackStack()
		}
	}
}
