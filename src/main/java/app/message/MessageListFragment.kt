/*
 * Shows the message list. Once the view exists it observes the view model's used roles, and each
 * roles emission rebuilds the RecyclerView adapter with those roles, wires swipe-to-refresh and
 * the write button, and starts observing messages. Message emissions fill the adapter and toggle
 * the empty view, while the canWrite flag shows or hides the write button and its label together.
 * Views are always looked up by id through requireView, so these callbacks must only run while the
 * view exists. When the fragment stops, the view model clears stored messages and notifications.
 */
package app.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.callbacks.ViewIds
import app.message2.ComposeMessageFragment as MessageComposeFragment
import app.model2.Message
import app.model2.Role
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import core.result.ResourceStatus
import org.koin.androidx.viewmodel.ext.android.viewModel

class MessageListFragment : Fragment() {
    private lateinit var adapter: MessageAdapter
    private val viewModel: MessageViewModel by viewModel()

    /**
     * Observers for this view owner are removed before observing again, so repeated calls from
     * refresh or from each roles emission do not stack observers. Each call reads messages from
     * the view model anew.
     */
    private fun observeMessages() {
        viewModel.messages.removeObservers(viewLifecycleOwner)
        viewModel.messages.observe(viewLifecycleOwner) { resource -> showMessages(resource) }
    }

    /**
     * The empty view is shown only for a SUCCESS with no data. For example, a loading resource
     * with null data empties the adapter but leaves the empty view as it was. The refresh spinner
     * is stopped for every status.
     */
    private fun showMessages(resource: Resource<List<Message>>) {
        val data = resource.data
        val messageList = if (data == null || data.isEmpty()) {
            if (resource.status == ResourceStatus.SUCCESS) {
                requireView().findViewById<View>(ViewIds.emptyView).visibility = View.VISIBLE
            }
            emptyList<Message>()
        } else {
            requireView().findViewById<View>(ViewIds.emptyView).visibility = View.GONE
            data
        }
        adapter.messageList = messageList
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = false
    }

    /**
     * Runs on every roles emission, so it replaces the adapter and rebinds the listeners each
     * time. The roles fall back to an empty list when the resource has no data.
     */
    private fun bindList(
        layoutManager: LinearLayoutManager,
        resource: Resource<List<Role>>
    ) {
        val list = requireView().findViewById<RecyclerView>(ViewIds.messageList)
        list.layoutManager = layoutManager
        adapter = MessageAdapter(context, viewLifecycleOwner, viewModel, resource.data ?: emptyList())
        list.adapter = adapter

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).setOnRefreshListener {
            onRefresh()
        }

        observeMessages()
        viewModel.canWrite.observe(viewLifecycleOwner) { allowed -> updateWriteButton(allowed) }
        requireView().findViewById<FloatingActionButton>(ViewIds.writeButton).setOnClickListener { view ->
            openComposer(view)
        }
    }

    /**
     * Refreshing only re-subscribes to the view model's messages.
     */
    private fun onRefresh() {
        observeMessages()
    }

    private fun updateWriteButton(allowed: Boolean) {
        val button = requireView().findViewById<FloatingActionButton>(ViewIds.writeButton)
        button.visibility = if (allowed) View.VISIBLE else View.GONE
        // The label copies the button's visibility, so both are shown or hidden together.
        requireView().findViewById<View>(ViewIds.writeButtonLabel).visibility = button.visibility
    }

    /**
     * Returns without navigating if the fragment is detached. The back stack entry lets Back
     * return to this list from the composer.
     */
    private fun openComposer(buttonView: View) {
        val context = context ?: return
        val activity = activity ?: return
        activity.supportFragmentManager
            .beginTransaction()
            .addToBackStack(null)
            .replace(R.id.full_screen, MessageComposeFragment())
            .commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.announce_main, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()

        // Each stop clears the repository's messages and the notifications.
        viewModel.refreshAll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One layout manager is created per view and reused by every bindList call.
        val layoutManager = LinearLayoutManager(activity)

        viewModel.usedRoles.observe(viewLifecycleOwner) { resource -> bindList(layoutManager, resource) }
    }
}
