/*
 * Shows messages as cards in a RecyclerView, redrawing the whole list whenever messageList is
 * reassigned. Each new holder observes the view model's isDeletable and canWrite values and keeps
 * them as flags. bindMessage fills the text, date, colours, destination labels and thumbnail. The
 * author name arrives later from LiveData and is guarded by the holder's boundMessage. Tapping a
 * card's top toggles its action bar depending on those flags; the archive action calls the view
 * model, and tapping the thumbnail opens ImageDialogFragment with a high-resolution URL.
 */
package app.message

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.alarm.ui2.LabelView
import app.callbacks.Icons
import app.callbacks.ViewIds
import app.model2.Message
import app.model2.Role
import app.model2.StaffContact
import utils.AttributeUtils
import app.util.ImageLoader
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import kotlin.properties.Delegates
import java.text.SimpleDateFormat
import java.util.Locale

class MessageAdapter(
    private val context: Context?,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: MessageViewModel,
    private val roleList: List<Role>
) :
    RecyclerView.Adapter<MessageAdapter.MessageViewHolder>() {

    /**
     * Any assignment triggers a full notifyDataSetChanged, with no diffing between old and new
     * lists.
     */
    internal var messageList: List<Message> by Delegates.observable(listOf()) {
            property, oldValue, newValue ->
            notifyDataSetChanged()
    }

    /**
     * Besides the card's views, it carries per-card state: expanded and selected come from view
     * model observers, priority is set on each bind, and boundMessage records which message the
     * recycled holder currently shows.
     */
    class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val messageBottom = itemView.findViewById<HorizontalScrollView>(ViewIds.message_bottom)

        val messageTop = itemView.findViewById<RelativeLayout>(ViewIds.message_top)

        val actionArchive = itemView.findViewById<View>(ViewIds.message_action_archive)
        val actionBar = itemView.findViewById<LinearLayout>(ViewIds.message_action_bar)
        val actionSeparator = itemView.findViewById<View>(ViewIds.message_action_separator)

        var image = itemView.findViewById<ImageView>(ViewIds.message_image)
        var imageExpand = itemView.findViewById<ImageView>(ViewIds.message_image_expand)

        val author = itemView.findViewById<TextView>(ViewIds.message_author)
        val content = itemView.findViewById<TextView>(ViewIds.message_content)
        val date = itemView.findViewById<TextView>(ViewIds.message_date)
        val groupArea = itemView.findViewById<LinearLayout>(ViewIds.message_group_area)
        var icon = itemView.findViewById<ImageView>(ViewIds.message_icon)

        var expanded = false
        var selected = false
        var priority = false
        var boundMessage: Message? = null
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {

        val item = messageList[position]

        bindMessage(holder, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.message_cardview, parent, false)
        val holder = MessageViewHolder(view)
        // Each holder registers its own observers tied to lifecycleOwner, so its flags keep
        // following later changes in isDeletable and canWrite while that owner is alive.
        viewModel.isDeletable.observe(lifecycleOwner) {
            updateExpanded(holder, it)
        }
        viewModel.canWrite.observe(lifecycleOwner) {
            updateSelected(holder, it)
        }
        return holder
    }

    override fun getItemCount(): Int {

        return messageList.size
    }

    private fun bindMessage(holder: MessageViewHolder, item: Message) {

        holder.boundMessage = item
        // A new observer is added on every bind. Because holders are recycled, the identity check
        // drops late contacts: a holder rebound from message A to message B ignores A's author
        // when it arrives.
        item.authorContact.observe(lifecycleOwner) { contact ->
            if (holder.boundMessage === item) bindAuthor(holder, contact)
        }
        holder.content.text = item.content

        // Reset on every bind so a recycled holder never shows an action bar left open for a
        // previous message.
        holder.actionBar.visibility = View.GONE
        holder.actionSeparator.visibility = View.GONE

        val loc = Locale.getDefault()
        // Produces text such as "Monday 05 Mar, 14:30", with day and month names in the default
        // locale.
        val dateFormat = SimpleDateFormat("EEEE dd MMM, HH:mm", loc)
        holder.date.text = dateFormat.format(item.date.time)

        holder.actionArchive.findViewById<ImageView>(ViewIds.action_icon).setImageResource(R.drawable.action_complete)
        val taskInfos = holder.actionArchive.findViewById<TextView>(ViewIds.action_text)
        taskInfos.text = context?.getString(R.string.TRANSLATION_NEWAPP_DELETE)
        holder.actionArchive.setOnClickListener { onDeleteClick(item, it) }

        // Holds whether the current user wrote the message, not item.isPriority; toggleDetails
        // combines it with the expanded flag.
        holder.priority = viewModel.isAuthor(item.authorId)

        // The later author and bottom colour calls override the earlier transparent and white
        // ones. The author area therefore ends whiteGray1 and the bottom ends
        // fire_dialog_background.
        if (item.isPriority) {
            val gd = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(Icons.darkRed, Icons.brightRed)
            )
            holder.messageTop.background = gd

            holder.author.setBackgroundColor(Color.TRANSPARENT)

            holder.messageBottom.setBackgroundColor(Color.WHITE)

            holder.author.setTextColor(Color.WHITE)
            holder.content.setTextColor(Color.WHITE)
            holder.date.setTextColor(Color.WHITE)

            val author = holder.author
            author.setBackgroundColor(ContextCompat.getColor(author.context, R.color.whiteGray1))

            val messageContent = holder.messageBottom
            messageContent.setBackgroundColor(ContextCompat.getColor(messageContent.context, R.color.fire_dialog_background))

            holder.icon.setImageResource(R.drawable.icon_priority)
        }
        else {
            // This branch needs a non-null context; the !! throws if the adapter was built with
            // null.
            holder.messageTop.setBackgroundColor(context!!.getColor(R.color.messageItemBackground))
            holder.author.setBackgroundColor(context.getColor(R.color.messageItemTop))
            holder.messageBottom.setBackgroundColor(context.getColor(R.color.messageItemBottom))

            holder.author.setTextColor(AttributeUtils.resolveColor(context, R.attr.textColor))
            holder.content.setTextColor(AttributeUtils.resolveColor(context, R.attr.textColor))
            holder.date.setTextColor(ContextCompat.getColor(holder.author.context, R.color.gray))

            holder.icon.setImageResource(R.drawable.message_unread_badge)

            // INVISIBLE keeps the badge's space, so read and unread cards keep the same layout.
            holder.icon.visibility = if (item.isRead) View.INVISIBLE else View.VISIBLE
        }

        // Emptied first so the area holds only this message's labels, even in a recycled holder.
        holder.groupArea.removeAllViews()

        for (group in item.destinationGroups) {
            // Color.parseColor throws IllegalArgumentException unless group.color is a valid
            // colour string such as "#RRGGBB".
            LabelView(holder.groupArea.context).bindLabel(holder.groupArea, group.name, Color.parseColor(group.color))
        }
        for (role in item.destinationRoles) {
            val color = ContextCompat.getColor(holder.groupArea.context, R.color.green)
            // prefer the display name from the known roles
            val roleText = roleList.find { it.roleId == role.roleId }?.displayName ?: role.displayName
            LabelView(holder.groupArea.context).bindLabel(holder.groupArea, roleText, color)
        }

        // Runs after the priority and normal branches, so its colours win. For example, a priority
        // message of my own loses its gradient top to colorPrimaryLight.
        if (item.isMine) {

            val author = holder.author
            author.setBackgroundColor(ContextCompat.getColor(author.context, R.color.colorPrimary))
            author.setTextColor(ContextCompat.getColor(author.context, R.color.white))

            val messageContent = holder.messageTop
            messageContent.setBackgroundColor(ContextCompat.getColor(messageContent.context, R.color.colorPrimaryLight))
            holder.content.setTextColor(ContextCompat.getColor(holder.content.context, R.color.white))

            val messageBottom = holder.messageBottom
            messageBottom.setBackgroundColor(ContextCompat.getColor(messageBottom.context, R.color.whiteOnPrimary))

            val info = holder.date
            info.setTextColor(ContextCompat.getColor(info.context, R.color.white))
            info.alpha = 0.7f
        }

        holder.messageTop.setOnClickListener { toggleDetails(holder, it) }

        // A null or empty URL hides the image.
        (item.imageURL ?: "").let { url ->
            if (url.isNotEmpty()) {
                ImageLoader.loadThumbnail(holder.image, url, 50)
                // The listener captures this bind's url, so a rebind replaces it with the new
                // message's image.
                holder.image.setOnClickListener { openImageDialog(url, it) }
                holder.image.visibility = View.VISIBLE
                holder.imageExpand.visibility = View.VISIBLE
            }
            else {
                holder.image.visibility = View.GONE
                holder.imageExpand.visibility = View.GONE
            }
        }
    }

    /**
     * A null contact shows the fixed label "AlarmCentral" with its own colours. Otherwise only the
     * name is set, and the colours chosen in bindMessage stay.
     */
    private fun bindAuthor(holder: MessageViewHolder, contact: StaffContact?) {

        val author = holder.author

        when (contact) {
            null -> {
                author.setBackgroundColor(ContextCompat.getColor(author.context, R.color.colorPrimaryLight))
                author.setTextColor(ContextCompat.getColor(author.context, R.color.white))
                author.text = "AlarmCentral"
            }
            else ->
                author.text = contact.name
        }
    }

    private fun onDeleteClick(message: Message, view: View) {

        // Every tap starts a new archive request and observes its result. The shown rows only
        // change when messageList is reassigned.
        viewModel.archiveMessage(message.id).observe(lifecycleOwner) {
            onDeleteResult(it)
        }
    }

    // the result of the deletion is not used
    private fun onDeleteResult(result: Resource<Message>) {

    }

    private fun updateExpanded(holder: MessageViewHolder, expanded: Boolean) {

        holder.expanded = expanded
    }

    private fun updateSelected(holder: MessageViewHolder, selected: Boolean) {

        holder.selected = selected
    }

    private fun toggleDetails(holder: MessageViewHolder, view: View) {

        // The bar toggles when canWrite is true, or when isDeletable is true and the user wrote
        // the message. With isDeletable true, another author and canWrite false, a tap does
        // nothing.
        if ((holder.expanded && holder.priority) || holder.selected) {

            // True when the bar is currently hidden, so this tap shows it; otherwise the tap hides
            // it.
            val infoVisible = (holder.actionBar.visibility == View.GONE)

            holder.actionBar.visibility = if (infoVisible) View.VISIBLE else View.GONE
            holder.actionSeparator.visibility = if (infoVisible) View.VISIBLE else View.GONE
        }
    }

    private fun openImageDialog(imageUrl: String, view: View) {
        // The dialog opens only when the tapped view's context is MainActivity; any other context
        // makes the tap do nothing.
        val activity: MainActivity? = if (view.context is MainActivity) view.context as MainActivity else null

        activity?.let {
            val ft = it.supportFragmentManager.beginTransaction()
            val dialog = ImageDialogFragment()
            dialog.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme)

            // open the high-resolution variant of the image
            dialog.setImageUrl(Regex("(.*)()(\\.jpg)").find(imageUrl)?.groupValues?.get(1) + "_HRes.jpg")

            dialog.show(ft, "ImageViewDialog")
        }
    }
}
