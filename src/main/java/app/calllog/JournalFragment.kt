/*
 * Shows the call log as a paged list with date sticky headers, or shows an access button when
 * access is missing. onViewCreated picks one of the two, then wires up the RecyclerView, the
 * adapter and the header decoration. The decoration asks isHeaderPosition and getHeaderText about
 * positions in the adapter's current list. Between onStart and onStop a call-state listener is
 * registered. Each return to idle schedules a delayed view-model refresh, which is skipped once
 * the fragment has been detached.
 */
package app.calllog

import android.content.Context
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.android.util.postDelayedOnMain
import app.callbacks.ViewIds
import app.contacts.icons.ListHeaderCallbacks
import app.contacts.icons.StickyHeaderDecoration
import app.logging.AppLogger
import app.model2.CallLogItem
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ch.nornetor.smartalarmv2.R
import contacts.ContactListViewModel
import androidx.paging.PagedList
import permissions.SuccessFragment
import java.util.Calendar
import java.util.Locale

class JournalFragment : Fragment(), ListHeaderCallbacks {
    val adapter = ContactCallAdapter(this)
    /**
     * Resolved through Koin on first use, which is either in onViewCreated or in the idle
     * callback.
     */
    private val viewModel: ContactListViewModel by lazy {
        getViewModel()
    }
    /**
     * Set in onDetach and read by the delayed idle callback, which can run after the fragment is
     * gone.
     */
    private var destroyed = false
    private val callStateListener = CallStateListener(object : IdleListener{
        override fun onIdle() {
            postDelayedOnMain(500){
                if(!destroyed) {
                    viewModel.refresh()
                }
            }
        }
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.telephony_main, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val telephonyManager = requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        try {
            // Registering here and passing LISTEN_NONE in onStop limit call-state callbacks to the
            // started period. A failure is only logged, and the idle-triggered refresh then does
            // not happen.
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        } catch (e: Exception) {
            AppLogger.instance.logComm(
                "[JournalFragment] OnStart - Couldn't listen to the telephonyManager : " + e.message
            )
        }
    }

    override fun onStop() {
        super.onStop()
        val telephonyManager = requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        try {
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE)
        } catch (e: Exception) {
            AppLogger.instance.logComm(
                "[JournalFragment] OnStop - Couldn't listen to the telephonyManager : " + e.message
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        destroyed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = activity
        requireView().findViewById<RecyclerView>(ViewIds.journalList).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.journalList).adapter = adapter
        requireView().findViewById<RecyclerView>(ViewIds.journalList).addItemDecoration(StickyHeaderDecoration(requireContext(), this))
        // With access, the list is shown and fed from paged view-model data tied to the view
        // lifecycle. Without access, only the button is shown, and a click goes to onGrantClick.
        if (SuccessFragment.hasAccess(context)) {
            requireView().findViewById<Button>(ViewIds.requestAccessButton).visibility = View.GONE
            requireView().findViewById<RecyclerView>(ViewIds.journalList).visibility = View.VISIBLE
            viewModel?.getPagedContacts()?.observe(viewLifecycleOwner) { list -> submitList(list) }
        } else {
            requireView().findViewById<RecyclerView>(ViewIds.journalList).visibility = View.GONE
            requireView().findViewById<Button>(ViewIds.requestAccessButton).visibility = View.VISIBLE
            requireView().findViewById<Button>(ViewIds.requestAccessButton).setOnClickListener {
                onGrantClick(it)
            }
        }
    }

    override fun isHeaderPosition(itemPosition: Int): Boolean {
        // Returns false for a missing or empty list or a negative position. Otherwise it returns
        // the item's header flag, which is also false for a null item such as a paged placeholder.
        return if (adapter.currentList == null || adapter.currentList!!.size == 0 || (itemPosition < 0)) false
        else {
            adapter.currentList?.get(itemPosition)?.header ?: false
        }
    }

    override fun getHeaderText(itemPosition: Int): String {
        // An empty list or a negative position yields an empty header.
        if (adapter.currentList?.size == 0 || itemPosition < 0) return ""
        val date: Calendar = adapter.currentList?.get(itemPosition)?.date!!
        val today = Calendar.getInstance()
        val yesterday = Calendar.getInstance()
        // Calendar.add carries across years, so on the first day of a year yesterday becomes the
        // last day of the previous year and the YEAR check below still matches.
        yesterday.add(Calendar.DAY_OF_YEAR, -1)
        if (date.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
            && date.get(Calendar.YEAR) == (today.get(Calendar.YEAR))) {
            return getString(R.string.TRANSLATION_NEWAPP_HISTORY_HEADER_TODAY)
        } else if (date.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)
            && date.get(Calendar.YEAR) == (yesterday.get(Calendar.YEAR))) {
            return getString(R.string.TRANSLATION_NEWAPP_HISTORY_HEADER_YESTERDAY)
        }
        // Otherwise the header is the day of month, the long month name in the default locale and
        // the year, joined by spaces.
        return date.get(Calendar.DAY_OF_MONTH).toString() + " " + date.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + date.get(Calendar.YEAR)
    }

    /**********************************************************************************************
     * Support methods
     */

    private fun submitList(contacts: PagedList<CallLogItem>?) {
        // A null list is ignored, so the adapter keeps what it last showed.
        if (contacts != null) {
            adapter.submitList(contacts)
        }
    }

    private fun onGrantClick(view: View) {
        val context = activity
        SuccessFragment.requestAccess(context)
    }
}
