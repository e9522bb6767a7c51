/*
 * Renders one past alarm as a RecyclerView card and opens that alarm's detail screen when the card
 * is tapped. bind is the entry point: it stores the alarm, fills in the name, open time, location
 * and icon, and then calls applyColors. applyColors styles the card by whether the view model
 * reports the alarm as open, and fills the footer from the call resolution and escalation level.
 * The stored alarm is read again only when the card is clicked, so a tap always targets the alarm
 * most recently bound. Because holders are reused, bind and applyColors set text, visibility and
 * colors on every bind.
 */
package alarmhistory

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView

import ch.nornetor.smartalarmv2.R

import app.alarm.list.AlarmListViewModel
import app.alarm.list.EscalationStyles
import app.callbacks.Icons
import org.koin.core.component.KoinComponent
import app.model2.Alarm
import app.model2.CallResolution
import utils.AttributeUtils
import app.util.ImageLoader
import ui.alarm.details.AlarmDetailsFragment

import java.text.SimpleDateFormat
import java.util.Locale

class AlarmHistoryViewHolder(
    private val context: Context?,
    private val parent: ViewGroup,
    private val viewModel: AlarmListViewModel,
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.alarm_history_cardview,
        parent,
        false
    )
), KoinComponent {

    //Layout Inflater Boilerplate
    private val cardView: CardView = itemView.findViewById(R.id.card_view)
    private val alarmIcon: ImageView = itemView.findViewById(R.id.alarm_icon)
    private val alarmText: TextView = itemView.findViewById(R.id.alarm_text)
    private val addressText: TextView = itemView.findViewById(R.id.address_text)
    private val locationIcon: ImageView = itemView.findViewById(R.id.location_icon)
    private val alarmTimerIcon: ImageView = itemView.findViewById(R.id.alarm_timer)
    private val chronometer: Chronometer = itemView.findViewById(R.id.chronometer)
    private val alarmTimerText: TextView = itemView.findViewById(R.id.alarm_timer_text)
    private val alarmTop: LinearLayout = itemView.findViewById(R.id.alarm_top)
    private val bottomBar: LinearLayout = itemView.findViewById(R.id.bottom_bar)
    private val bottomLabel: TextView = itemView.findViewById(R.id.bottom_label)
    private val alarmDateText: TextView = itemView.findViewById(R.id.alarm_date_text)
    private val warningRibbon: ImageView = itemView.findViewById<ImageView>(R.id.warning_ribbon)
    /**
     * Written by bind and read by openAlarmHistory at click time; null until the first bind.
     */
    private var alarm: Alarm? = null

    /**
     * Runs only when the parent's context is a FragmentActivity; otherwise a tap does nothing.
     */
    private fun openAlarmHistory(v: View) {
        val ctx: Context = parent.context
        if (ctx is FragmentActivity) {
            val bundle = Bundle()
            // An unbound holder sends -1 as the id instead of failing.
            bundle.putInt("ALARM_ID", alarm?.id ?: -1)
            bundle.putBoolean("ALARM_HISTORY", true) //Alarm from history,
            val fragment: Fragment = AlarmDetailsFragment()
            fragment.arguments = bundle
            // The details fragment is added on top of the full_screen container rather than
            // replacing it, and it goes on the back stack, so Back pops it and shows the list
            // again.
            ctx.getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .add(R.id.full_screen, fragment).addToBackStack(null)
                .commit()
        }
    }

    /**
     * Resolves the card background and text color from the theme first, so the closed branch can
     * fall back to them.
     */
    private fun applyColors(alarm: Alarm) {
        val outValue = TypedValue()
        parent.context.theme.resolveAttribute(
            R.attr.card_details_backgroundColor,
            outValue,
            true
        )
        val textOutValue = TypedValue()
        parent.context.theme.resolveAttribute(
            R.attr.textColor,
            textOutValue,
            true
        )
        val textColor: Int
        // Open alarms get a left-to-right dark-to-bright red gradient with white text and pin.
        // Closed ones use the themed background and text color.
        if (viewModel.isOpen(alarm)) {
            val gd = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(Icons.darkRed, Icons.brightRed)
            )
            alarmTop.background = gd
            textColor = Color.WHITE
            alarmText.setTextColor(textColor)
            addressText.setTextColor(textColor)
            locationIcon.setImageBitmap(Icons.createPinBitmap(Color.WHITE))
        } else {
            alarmTop.setBackgroundColor(outValue.data)
            textColor = textOutValue.data
            alarmText.setTextColor(textColor)
            addressText.setTextColor(textColor)
            locationIcon.setImageBitmap(Icons.createPinBitmap(textColor))
        }

        // For any other resolution the label is cleared, so a reused holder keeps no earlier
        // text.
        val resolution = alarm.status
        if (resolution is CallResolution.ClosedByResolution) {
            // The completing person's name is filled into the translated "completed by"
            // format.
            if (context != null) bottomLabel.text = String.format(
                context.getString(R.string.TRANSLATION_NEWAPP_ALARM_COMPLETED_BY),
                resolution.closedBy.name
            )
        } else if (resolution is CallResolution.DismissedResolution) {
            bottomLabel.text = context?.getString(R.string.TYPE_ALARM_EVENT_CLOSE_AUTO)
        } else {
            bottomLabel.text = ""
        }
        // History cards never show a running timer. The chronometer is hidden and stopped, and the
        // stored duration text is shown instead.
        chronometer.visibility = View.GONE
        chronometer.stop()
        bottomBar.setBackgroundColor(EscalationStyles.getGreenColor(context!!))

        val textValue = TypedValue()
        // Footer label and date use the negative text color. This runs after bind, so it replaces
        // any date color that bind set earlier.
        parent.context.theme.resolveAttribute(R.attr.textColorNegative, textValue, true)
        bottomLabel.setTextColor(textValue.data)
        alarmDateText.setTextColor(textValue.data)

        val escColor = EscalationStyles.getEscalationColor(alarm.escalationLevel)
        val buttonBackgroundColor = AttributeUtils.resolveColor(
            context, R.attr.alarm_button_backgroundColor
        )
        // The timer icon is an outline drawn in the escalation level's color over the themed
        // button background.
        val icon = Icons.createOutlineBitmap(escColor, alarm.escalationLevel, buttonBackgroundColor)
        alarmTimerText.text = alarm.duration
        alarmTimerText.visibility = View.VISIBLE
        alarmTimerIcon.setImageBitmap(icon)
    }

    /**
     * Call for each position; it finishes by calling applyColors, so the theme-based colors set
     * there win over any earlier ones.
     */
    fun bind(alarmToBind: Alarm) {
        this.alarm = alarmToBind
        alarmText.text = alarmToBind.name
        val currentTimeMillis = alarmToBind.openTime.time
        // Shows only hour and minute of openTime in the default locale, e.g. 14:05, with no date
        // part.
        alarmDateText.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(currentTimeMillis)

        val open = viewModel.isOpen(alarmToBind)
        if (open) alarmDateText.setTextColor(Color.WHITE)
        // An empty location name hides both the address and the pin, so a reused card shows no
        // leftover address.
        if (alarmToBind.location.name.isEmpty()) {
            addressText.visibility = View.GONE
            locationIcon.visibility = View.GONE
        } else {
            addressText.text = alarmToBind.location.name
            locationIcon.setImageBitmap(
                Icons.createPinBitmap(
                    if (!viewModel.isOpen(alarmToBind)) Color.BLACK else Color.WHITE
                )
            )
            addressText.visibility = View.VISIBLE
            locationIcon.visibility = View.VISIBLE
        }
        // The listener is set again on each bind; it reads the alarm field when clicked, not when
        // bound.
        cardView.setOnClickListener { v: View -> openAlarmHistory(v) }
        // The ribbon is shown only when hasBeenDeviated is true; a null alarm or false hides it.
        warningRibbon.visibility =
            if (this.alarm?.hasBeenDeviated == true) View.VISIBLE else View.GONE
        ImageLoader.loadImage(alarmIcon, alarmToBind.iconUrl)

        val colorOutValue = TypedValue()
        // Open alarms tint the icon with the negative icon color, closed ones with the normal icon
        // color.
        if (viewModel.isOpen(alarmToBind)) {
            parent.context.theme
                .resolveAttribute(R.attr.alarm_icon_negative_color, colorOutValue, true)
        } else {
            parent.context.theme
                .resolveAttribute(R.attr.alarm_icon_color, colorOutValue, true)
        }
        alarmIcon.setColorFilter(colorOutValue.data)
        applyColors(alarmToBind)
    }


}
