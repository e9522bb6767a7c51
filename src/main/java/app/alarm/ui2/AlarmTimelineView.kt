/*
 * Renders one alarm event as a row of a vertical timeline. bind fills in the time, title and
 * recipient count, tints the icon by alarm state and appends the row, with 5dp side margins, to a
 * LinearLayout parent. When the event has notifications, tapping the row opens a full-screen popup
 * listing each recipient under a top bar whose gradient uses the same state grouping as the icon
 * tint. The two half-height methods change the connecting line's margin after the first layout
 * pass, and setColor overrides the text, line and icon colours and must follow bind to replace the
 * state tint.
 */
package app.alarm.ui2

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.alarm.list.EscalationStyles
import app.callbacks.ViewIds
import app.model2.AlarmEvent
import app.model2.AlarmState
import ch.nornetor.smartalarmv2.R
import org.koin.core.component.KoinComponent
import java.text.SimpleDateFormat
import java.util.Locale

class AlarmTimelineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0, defStyleRes: Int = 0) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes), KoinComponent {

    companion object {

        /**
         * Shared by every row and by the popup; 24-hour format with the root locale, e.g. 14:05.
         */
        private val timeFormat = SimpleDateFormat("HH:mm", Locale.ROOT)

        // Shows the alarm's recipients in a popup when the timeline entry is pressed
        private fun showRecipientsPopup(timeline: AlarmTimelineView, alarmEvent: AlarmEvent, v: View) {

            // Get inflater for Popup from XML file and set window
            val popupView: View? = View.inflate(timeline.context, R.layout.alarm_recipients_cardview, null)
            val popupWindow = PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            // An empty ColorDrawable is transparent; a background is set so the popup can be
            // dismissed by touches outside it and, with focus, by the back key.
            popupWindow.setBackgroundDrawable(ColorDrawable())
            popupWindow.isOutsideTouchable = true
            popupWindow.isFocusable = true

            if (popupView != null) {

                popupView.findViewById<TextView>(ViewIds.recipients_alarm_name).text = alarmEvent.name
                // Copies the row's already formatted count text; the popup can only open after
                // bind has set it.
                popupView.findViewById<TextView>(ViewIds.recipients_count).text = timeline.findViewById<TextView>(ViewIds.timeline_recipients).text

                popupView.findViewById<TextView>(ViewIds.recipients_time).text = timeFormat.format(alarmEvent.timestamp)
                val topBar = popupView.findViewById<LinearLayout>(ViewIds.top_bar)
                // The companion can call the private applyBackground because it sits inside the
                // class.
                timeline.applyBackground(topBar, alarmEvent.type)

                // The root fills the screen, so any tap on it that the card does not consume
                // closes the popup.
                popupView.setOnClickListener {
                    dismissPopup(popupWindow, it)
                }

                // Clicks on the card are consumed so they don't dismiss the popup
                popupView.findViewById<CardView>(ViewIds.recipients_card).setOnClickListener {

                }

                // One line per recipient
                val recipients = alarmEvent.notifications

                // An empty list would leave recipients_list empty, but bind attaches this popup
                // only when there is at least one notification.
                recipients.forEach {
                    // Inflated without a parent, so the line gets its layout params only from
                    // addView; that is why height and width are set after adding it.
                    val recipientLine = View.inflate(timeline.context, R.layout.alarm_recipients_line, null) as LinearLayout
                    val recipientName = recipientLine.findViewById<TextView>(ViewIds.recipient_name)
                    recipientName.text = it.staffName
                    popupView.findViewById<LinearLayout>(ViewIds.recipients_list).addView(recipientLine)

                    val params = recipientLine.layoutParams
                    // Each line is 35dp high, e.g. 105px at density 3.
                    params.height = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 35f, timeline.resources.displayMetrics).toInt()
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    recipientLine.layoutParams = params
                }
            }

            // The timeline serves as the anchor for the window token; with full-screen size and
            // zero offsets, CENTER covers the screen.
            popupWindow.showAtLocation(timeline, Gravity.CENTER, 0, 0)
        }

        private fun dismissPopup(popupWindow: PopupWindow, v: View) {
            popupWindow.dismiss()
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.alarm_timeline, this, true)
    }

    /**
     * Margins are set after addView because the parent creates the layout params; the cast
     * requires a LinearLayout parent.
     */
    private fun attachTo(parentView: ViewGroup) {
        parentView.addView(this)

        val params = layoutParams as LinearLayout.LayoutParams
        val px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5f, context.resources.displayMetrics).toInt()
        params.marginStart = px
        params.marginEnd = px
        layoutParams = params
    }

    /**
     * Call once per new row: each call appends this view to parentView, and adding a view that
     * already has a parent throws.
     */
    fun bind(alarmEvent: AlarmEvent, parentView: ViewGroup) {

        val timeField = findViewById<TextView>(ViewIds.timeline_time)
        timeField.text = timeFormat.format(alarmEvent.timestamp)

        val text = alarmEvent.name
        // The location is shown only for unhandled alarms, e.g. name "Fire" with location "Room 3"
        // becomes "Fire (Room 3)"; other states show the name alone.
        val s = if (alarmEvent.type is AlarmState.Unhandled && alarmEvent.location != null) {
            "$text (${alarmEvent.location})"
        } else {
            text
        }

        val nameField = findViewById<TextView>(ViewIds.timeline_title)
        nameField.text = s

        // With no notifications, the recipients label keeps its layout visibility and no click
        // listener is set, so the row does nothing when tapped.
        if (alarmEvent.notifications.size > 0)
        {
            findViewById<TextView>(ViewIds.timeline_recipients).visibility = VISIBLE

            // Print text
            val recipientsWording = findViewById<TextView>(ViewIds.timeline_recipients)
            val number = alarmEvent.notifications.size

            // Exactly one recipient uses the singular resource and 2 or more use the other one;
            // both are formatted with the count.
            recipientsWording.text = if (number == 1) {
                String.format(context.getString(R.string.TRANSLATION_NEWAPP_ALARM_HISTORY_RECIPIENTS_ONE), number)
            } else {
                String.format(context.getString(R.string.TRANSLATION_NEWAPP_ALARM_HISTORY_RECIPIENTS_OTHER), number)
            }

            setOnClickListener { showRecipientsPopup(this, alarmEvent, it) }
        }

        val icon = this.findViewById<ImageView>(ViewIds.timeline_icon)
        // State tint; a later setColor replaces it.
        tintIcon(icon, alarmEvent.type)

        attachTo(parentView)
    }
    
    /**
     * Height is 0 until layout, so this waits for the first global layout, removes itself so it
     * runs once and sets the line's top margin to half the row height, e.g. 40px for an 80px row.
     */
    fun applyTopMarginHalfHeight() {
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val lineLayoutParams = findViewById<View>(ViewIds.timeline_line).layoutParams as ViewGroup.MarginLayoutParams
                    lineLayoutParams.topMargin = height / 2
                    findViewById<View>(ViewIds.timeline_line).layoutParams = lineLayoutParams
                }
            })
        }
    }
    
    /**
     * Same as the top variant but for the bottom margin, so the line stops half the row height
     * above the row's bottom edge.
     */
    fun applyBottomMarginHalfHeight() {
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val lineLayoutParams = findViewById<View>(ViewIds.timeline_line).layoutParams as ViewGroup.MarginLayoutParams
                    lineLayoutParams.bottomMargin = height / 2
                    findViewById<View>(ViewIds.timeline_line).layoutParams = lineLayoutParams
                }
            })
        }
    }

    /**
     * Applies one colour to the time, title, recipients, line and icon of this row only, replacing
     * the icon's state tint.
     */
    fun setColor(color: Int) {
        findViewById<TextView>(ViewIds.timeline_time).setTextColor(color)
        findViewById<TextView>(ViewIds.timeline_title).setTextColor(color)
        findViewById<TextView>(ViewIds.timeline_recipients).setTextColor(color)
        findViewById<View>(ViewIds.timeline_line).setBackgroundColor(color)
        findViewById<ImageView>(ViewIds.timeline_icon).setColorFilter(color)
    }

    /**
     * Cancelled, Reopened, Moved and Unhandled share escalation level 0, Escalated uses its own
     * level, Handled takes the default colour, and the closing states take green.
     */
    private fun tintIcon(image: ImageView, state: AlarmState) {
        val escalationStyles = EscalationStyles
        when (state) {
            is AlarmState.Cancelled,
            is AlarmState.Reopened,
            is AlarmState.Moved,
            is AlarmState.Unhandled -> {
                // Initial status color
                image.setColorFilter(escalationStyles.getEscalationColor(0))
            }
            is AlarmState.Escalated -> {
                image.setColorFilter(escalationStyles.getEscalationColor(state.level))
            }
            is AlarmState.Handled -> {
                // Alternate status color
                image.setColorFilter(escalationStyles.getDefaultColor())
            }
            is AlarmState.Dismissed,
            is AlarmState.Expired,
            is AlarmState.Resolved,
            is AlarmState.Closed,
            is AlarmState.Ignored -> {
                // Green status color
                image.setColorFilter(escalationStyles.getGreenColor(context))
            }
        }
    }

    /**
     * Uses the same state grouping as tintIcon but sets gradients; keep both mappings in step when
     * a state changes group.
     */
    private fun applyBackground(view: View, state: AlarmState) {
        val escalationStyles = EscalationStyles
        when (state) {
            is AlarmState.Cancelled,
            is AlarmState.Reopened,
            is AlarmState.Moved,
            is AlarmState.Unhandled -> {
                // Initial status gradient
                view.background = escalationStyles.createEscalationGradient(0)
            }
            is AlarmState.Escalated -> {
                view.background = escalationStyles.createEscalationGradient(state.level)
            }
            is AlarmState.Handled -> {
                // Alternate status gradient
                view.background = escalationStyles.createAltGradient()
            }
            is AlarmState.Dismissed,
            is AlarmState.Expired,
            is AlarmState.Resolved,
            is AlarmState.Closed,
            is AlarmState.Ignored -> {
                // Green status gradient
                view.background = escalationStyles.createMainGradient()
            }
        }
    }
}
