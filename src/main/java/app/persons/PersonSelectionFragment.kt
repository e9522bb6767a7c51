/*
 * Lets the user pick a person, loads that person's report, shows it as a visitor notification and
 * closes the screen. The view model's persons LiveData feeds the adapter. A row tap goes through
 * loadPersonReport, which uses the ARCHIVED_PERSON argument to choose between the archived and the
 * regular report source. The same argument also decides which person list is loaded. The
 * reportLoading flag links the click path to both result handlers: a click sets it, and only an
 * error result clears it.
 */
package app.persons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewIds
import core.result.Resource
import core.result.ResourceStatus
import app.model2.Person
import app.model2.Report
import app.repository2.NotificationHandler
import ch.nornetor.smartalarmv2.R
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel

class PersonSelectionFragment : Fragment() {

    /**
     * Lazy, so the view model is fetched when the view is first set up rather than when the
     * fragment is constructed.
     */
    private val personViewModel: PersonViewModel by lazy { getViewModel() }
    private val reportGenerator: NotificationHandler by lazy { getKoin().get() }
    private val personAdapter = PersonAdapter(
        object : PersonAdapter.OnPersonClickListener {
            override fun onPersonClick(item: Person) {
                loadPersonReport(item)
            }

        }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.user_selection, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(ViewIds.personList)
        recyclerView.adapter = personAdapter
        // A missing key gives false, but the fragment needs an arguments bundle, since the !!
        // throws when arguments is null.
        val isArchived = arguments?.getBoolean("ARCHIVED_PERSON", false)!!
        val includeCurrentUser = null
        personViewModel.loadPersons(isArchived, includeCurrentUser)
        // Bound to viewLifecycleOwner, so the observer goes away with the view and a recreated
        // view does not add a second one.
        personViewModel.persons.observe(viewLifecycleOwner) { observePersons(it) }

        // Dynamically set the title based on the arguments
        val title = when {
            // Only the presence of a key matters, not its value, and PROFIL_TAG is checked first,
            // so it wins when both keys are present.
            this.arguments?.containsKey("PROFIL_TAG") == true -> getString(R.string.TRANSLATION_NEWAPP_ADMIN_CONTACT_SELECT_TO_VIEW)
            this.arguments?.containsKey("LABEL_EDITION") == true -> getString(R.string.TRANSLATION_NEWAPP_ADMIN_LABEL_ASSIGN_LABELS_TO_CONTACT_PICK_CONTACTS_TITLE)
            else -> getString(R.string.TRANSLATION_NEWAPP_ADMIN_CONTACT_SELECT_TO_EDIT)
        }
        view.findViewById<TextView>(ViewIds.titleText).text = title

        // Set up close button listener
        view.findViewById<View>(ViewIds.header)
            .findViewById<LinearLayout>(ViewIds.closeButton)
            .setOnClickListener { onCloseClick(it) }

        // Hide the header action button
        view.findViewById<View>(ViewIds.header)
            .findViewById<LinearLayout>(ViewIds.headerAction)
            .visibility = View.GONE
        view.findViewById<View>(ViewIds.login_search).visibility = View.GONE
    }

    private fun observePersons(resource: Resource<List<Person>>) {
        // A resource with null data leaves the list that is already shown unchanged.
        resource.data?.let { personList ->
            personAdapter.persons = personList
        }
    }

    private fun onCloseClick(view: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * Set by a click; cleared only on an ERROR result, because success closes the screen.
     */
    private var reportLoading = false

    /**
     * A click adds an observer tied to the fragment lifecycle only while no report is loading, so
     * repeated clicks do not show the notification or pop the back stack more than once.
     */
    private fun loadPersonReport(person: Person) {
        if (reportLoading) return
        reportLoading = true
        val isArchived = arguments?.getBoolean("ARCHIVED_PERSON", false)!!
        if (isArchived) {
            personViewModel.getArchivedPersonReport(person.id)
                .observe(this) { resource -> onArchivedReportLoaded(resource) }
        } else {
            personViewModel.getPersonReport(person.id)
                .observe(this) { resource -> onReportLoaded(resource) }
        }
    }

    /**
     * Statuses other than SUCCESS and ERROR do nothing and leave reportLoading set, so taps are
     * ignored until a final result arrives. A SUCCESS with null data still pops the back stack
     * without showing a notification.
     */
    private fun onArchivedReportLoaded(resource: Resource<Report>) {
        if (resource.status == ResourceStatus.SUCCESS) {
            resource.data?.let { report ->
                reportGenerator.showVisitorNotification(report)
            }
            activity?.supportFragmentManager?.popBackStack()
        } else if (resource.status == ResourceStatus.ERROR) {
            reportLoading = false
            Toast.makeText(context, getString(R.string.error_report_generation), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Same handling as the archived case, for the report from getPersonReport.
     */
    private fun onReportLoaded(resource: Resource<Report>) {
        if (resource.status == ResourceStatus.SUCCESS) {
            resource.data?.let { report ->
                reportGenerator.showVisitorNotification(report)
            }
            activity?.supportFragmentManager?.popBackStack()
        } else if (resource.status == ResourceStatus.ERROR) {
            reportLoading = false
            Toast.makeText(context, getString(R.string.error_report_generation), Toast.LENGTH_LONG).show()
        }
    }
}
