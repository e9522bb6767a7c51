/*
 * Draws one alarm as a card in a RecyclerView list and handles the buttons on that card. bind sets
 * the title, address, icon tint and status styling, and starts the elapsed-time display. Tapping
 * the card shows or hides an expandable action panel. Each tap also subscribes again to the view
 * model's LiveData that decide whether the take and complete buttons appear, and with coordinates
 * it loads the map 50 ms after the panel opens. The buttons dial the phone number, open the
 * details screen, or ask the view model to handle, unhandle or close the alarm, observing the
 * returned LiveData with lifecycleOwner. currentAlarm is set only by bind, and the click handlers
 * that use it with !! need bind to have run first.
 */
package app.alarm.list

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.Icons
import app.callbacks.ViewIds
import org.koin.core.component.KoinComponent
import app.model2.Alarm
import app.model2.CallResolution
import ch.nornetor.smartalarmv2.R
import helpers.ActivityHelper
import com.google.android.gms.maps.MapView
import core.result.Resource
import core.result.ResourceStatus
import device.DeviceUtils
import java.util.Calendar
import java.util.concurrent.TimeUnit
import ui.alarm.details.AlarmDetailsFragment
import app.alarm.ui2.AlarmMapController
import utils.AlarmTimeUtils
import utils.getRealBackground
import utils.loadIcon

/**
 * context is nullable and is used only for strings, the green colour and dialling, so a null
 * context leaves those labels unset or, in bindAlarmState's closed and dismissed branches, throws
 * on context!!. Theme lookups, the layout inflater and the fragment transaction use parent.context
 * instead.
 */
class AlarmCardViewHolder(
    private val context: Context?,
    private val parent: ViewGroup,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: AlarmListViewModel
): RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.alarm_cardview, parent, false)) , KoinComponent {

    /**
     * Each view is looked up once, when the holder inflates alarm_cardview, and is reused for
     * every alarm this holder is later bound to.
     */
    private val card: CardView = itemView.findViewById(ViewIds.card_view)
    private val alarmIcon: ImageView = itemView.findViewById(ViewIds.alarm_icon)
    private val alarmText: TextView = itemView.findViewById(ViewIds.alarm_text)
    private val addressText: TextView = itemView.findViewById(ViewIds.address_text)
    private val locationIcon: ImageView = itemView.findViewById(ViewIds.location_icon)
    private val timerIcon: ImageView = itemView.findViewById(ViewIds.alarm_timer)
    private val chronometer: Chronometer = itemView.findViewById(ViewIds.chronometer)
    private val timerText: TextView = itemView.findViewById(ViewIds.alarm_timer_text)
    private val topLayout: LinearLayout = itemView.findViewById(ViewIds.alarm_top)

    private val bottomBar: LinearLayout = itemView.findViewById(ViewIds.bottom_bar)
    private val bottomLabel: TextView = itemView.findViewById(ViewIds.bottom_label)

    private val alertExpandableView: LinearLayout = itemView.findViewById(
        ViewIds.alert_expandable_view
    )
    private val actionBarBottom: View = itemView.findViewById(ViewIds.action_bar_bottom)
    private val phoneAction: View = itemView.findViewById(ViewIds.phone_action)
    private val takeAction: View = itemView.findViewById(ViewIds.take_action)
    private val completeAction: View = itemView.findViewById(ViewIds.close_action)
    private val detailsAction: View = itemView.findViewById(ViewIds.details_action)
    private val warningRibbon: ImageView = itemView.findViewById(ViewIds.warning_ribbon)

    private val loadingContainer: LinearLayout = itemView.findViewById(ViewIds.alarm_card_loading_container)
    private val loadingBar: ProgressBar = itemView.findViewById(ViewIds.alarm_card_loading)
    private val mapView: MapView  = itemView.findViewById(ViewIds.alert_map_view)

    /**
     * mapHelper wraps mapView: bindAlarmState passes it the location on every bind, and a tap that
     * opens the panel calls loadMap.
     */
    private val mapHelper = AlarmMapController(mapView)

    /**
     * Null until the first bind and replaced on every bind. Every click handler and observer reads
     * the alarm from here, so a recycled holder always acts on the alarm it shows now.
     */
    private var currentAlarm: Alarm? = null

    /**
     * These hold the LiveData currently observed, so the next tap can remove the observer from the
     * old source before it subscribes to a new one. Without the removal, an earlier source could
     * still show or hide the buttons.
     */
    private var takeStatus: LiveData<Boolean>? = null
    private var completeStatus: LiveData<Boolean>? = null


    init {
        card.isClickable = true
        card.isEnabled = true
        card.setOnClickListener { it -> onAlarmClick(it) }


        val handleIcon = phoneAction.findViewById<ImageView>(ViewIds.action_icon)
        handleIcon.setImageResource(R.drawable.action_phone)
        val handleText = phoneAction.findViewById<TextView>(ViewIds.action_text)
        handleText.text = context?.getString(R.string.TRANSLATION_NEWAPP_CONTACT_PHONE_ACTION)
        phoneAction.setOnClickListener { onPhoneClick(it) }

        val detailsIcon = detailsAction.findViewById<ImageView>(ViewIds.action_icon)
        detailsIcon.setImageResource(R.drawable.action_details)
        val detailText = detailsAction.findViewById<TextView>(ViewIds.action_text)
        detailText.text = context?.getString(R.string.TRANSLATION_NEWAPP_ALERT_ACTION_DETAILS)
        detailsAction.setOnClickListener {  onDetailsClick(it) }
        // currentAlarm is always null while init runs, so the ribbon always starts GONE here; bind
        // sets its real visibility.
        warningRibbon.visibility = if (currentAlarm == null || !currentAlarm!!.hasBeenDeviated) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // A tap on the ribbon opens the details screen, which reads currentAlarm!!, so it relies
        // on bind having run.
        warningRibbon.setOnClickListener { onCloseClick(it) }

        alertExpandableView.visibility = View.GONE
    }

    private fun onAlarmClick(view: View) {

        // Closed and dismissed alarms never expand; for these statuses hideTimerWidgets also keeps
        // the panel collapsed.
        if (currentAlarm?.status is CallResolution.ClosedByResolution) return

        if (currentAlarm?.status is CallResolution.DismissedResolution) return

        // view is the card itself because this handler is the card's click listener, so the lookup
        // finds this card's own panel.
        val alertView = view.findViewById<LinearLayout>(ViewIds.alert_expandable_view)
        alertView.visibility = if( alertView.visibility == View.VISIBLE) {
            View.GONE
        } else {
            View.VISIBLE
        }



        // This runs on every tap, whether the panel opens or closes, and each tap asks the view
        // model for new take and close LiveData.
        currentAlarm?.let { alarm ->
            // take status
            takeStatus?.removeObserver(takeObserver)
            takeStatus = viewModel.canUnHandleAlarm(alarm.id)
            takeStatus?.observe(lifecycleOwner, takeObserver)

            // close status
            completeStatus?.removeObserver(completeObserver)
            completeStatus = viewModel.canCloseAlarm(alarm)
            completeStatus?.observe(lifecycleOwner, completeObserver)


            // The map loads only when this tap opened the panel and both coordinates exist.
            // Handler() takes the looper of the click thread, and the refresh runs 50 ms later.
            if (alertView.visibility == View.VISIBLE) {
                val loc = alarm.location
                if (loc.latitude != null && loc.longitude != null) {
                    val handler = Handler()
                    handler.postDelayed({
                        runDelayedRefresh()
                    }, 50)
                }
            }
        }
    }

    /**
     * Returns without dialling when no alarm is bound or it has no number; the number goes into
     * the tel: URI exactly as stored.
     */
    private fun onPhoneClick(view: View) {
        if (currentAlarm == null || currentAlarm?.phoneNumber == null) return
        val number = currentAlarm!!.phoneNumber
        context?.let {
            val myUri = Uri.parse("tel:$number")
            ActivityHelper.dial(it, myUri)
        }
    }

    /**
     * The tapped details button is greyed out before the details fragment is added.
     */
    private fun onDetailsClick(view: View) {
        closeListener.invoke(view)
        openAlarmDetails()
    }

    private fun onCloseClick(view: View) {
        openAlarmDetails()
    }


    /**
     * Receives the canCloseAlarm result that onAlarmClick subscribes to; true shows the complete
     * button and false hides it.
     */
    private val completeObserver = Observer<Boolean>{
        bindCompleteAction(it)
    }


    /**
     * When show is true the icon, label and click listener are set again each time, so the same
     * value arriving twice leaves the button unchanged.
     */
    private fun bindCompleteAction(show: Boolean) {
        if (show) {

            completeAction.visibility = View.VISIBLE
            val handleIcon = completeAction.findViewById<ImageView>(ViewIds.action_icon)
            handleIcon.setImageResource(R.drawable.action_complete)
            val handleText = completeAction.findViewById<TextView>(ViewIds.action_text)
            handleText.text = context?.getString(R.string.TRANSLATION_NEWAPP_ALERT_ACTION_COMPLETE)
            completeAction.setOnClickListener { onCompleteClick(it) }

        } else {
            completeAction.visibility = View.GONE

        }
    }

    /**
     * The card is disabled so a tap cannot toggle the panel while closing. Each click observes a
     * new LiveData from closeAlarm.
     */
    private fun onCompleteClick(view: View) {
        closeListener.invoke(view)
        val alarm = currentAlarm!!
        card.isEnabled = false
        viewModel.closeAlarm(alarm.id).observe(lifecycleOwner, Observer { onCompleteResult(it) })
    }

    /**
     * LOADING collapses the panel and shows the spinner while the card stays disabled. Any other
     * status, success or error, enables the card again and hides the spinner. The new alarm state
     * is drawn only when bind runs again.
     */
    private fun onCompleteResult(resource: Resource<Alarm>) {
        card.isEnabled = false
        if (resource.status == ResourceStatus.LOADING) {
            alertExpandableView.visibility = View.GONE
            loadingContainer.visibility = View.VISIBLE
        } else {
            card.isEnabled = true
            loadingContainer.visibility = View.GONE
            if (resource.status == ResourceStatus.ERROR) {
                card.isEnabled = true
            }
        }

    }

    /**
     * Does nothing unless parent's context is a FragmentActivity. It adds the details fragment on
     * top of R.id.full_screen with the alarm id under "ALARM_ID", and puts the transaction on the
     * back stack so Back removes it.
     */
    private fun openAlarmDetails() {
        if (parent.context !is FragmentActivity) return
        val bundle = Bundle().apply {
            putInt("ALARM_ID", currentAlarm!!.id)
        }

        val detailsFragment = AlarmDetailsFragment().apply {
            arguments = bundle
        }

        (parent.context as FragmentActivity).supportFragmentManager
            .beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .add(R.id.full_screen, detailsFragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Receives canUnHandleAlarm results for the alarm that was current when the panel was last
     * tapped.
     */
    private val takeObserver = Observer<Boolean> {
        bindTakeAction(it)
    }
    // take
    private val takeListener : (view : View) -> Unit =  {
        currentAlarm?.let { alarm ->
            if (alarm.status is CallResolution.HandledByResolution) {
                // A handled alarm gets the cancel icon and label; every other status gets the take
                // icon and label. Nothing changes when no alarm is bound. Both bind and
                // bindTakeAction call this with takeAction.
                val cancelIcon = it.findViewById<ImageView>(ViewIds.action_icon)
                cancelIcon.setImageResource(R.drawable.action_care_cancel)

                val cancelText = it.findViewById<TextView>(ViewIds.action_text)
                cancelText.text = context?.getString(R.string.TRANSLATION_NEWAPP_ALERT_ACTION_CANCEL)
            } else {

                val cancelIcon = it.findViewById<ImageView>(ViewIds.action_icon)
                cancelIcon.setImageResource(R.drawable.action_take)

                val cancelText = it.findViewById<TextView>(ViewIds.action_text)
                cancelText.text = context?.getString(R.string.TRANSLATION_NEWAPP_ALERT_ACTION_HANDLE)
            }
        }
    }
    /**
     * true only relabels and wires the click. The button is made VISIBLE only in bindAlarmState's
     * open-alarm branch, and false hides it.
     */
    private fun bindTakeAction(show: Boolean) {
        if (show)  {
            takeListener.invoke(takeAction)
            takeAction.setOnClickListener { onTakeClick(it) }
        } else {
            takeAction.visibility = View.GONE
        }
    }


    /**
     * A handled alarm is unhandled, an open one is handled, and any other status does nothing.
     * Both result callbacks are empty, so the card changes only when it is bound again.
     */
    private fun onTakeClick(view: View) {
        val alarm = currentAlarm!!
        if (alarm.status is CallResolution.HandledByResolution) {
            viewModel.unHandleAlarm(alarm.id).observe(lifecycleOwner, Observer { onCancelResult(it) })
        } else if (alarm.status is CallResolution.OpenResolution) {

            viewModel.handleAlarm(alarm.id).observe(lifecycleOwner, Observer { onHandleResult(it) })

        }
    }


    @Suppress("UNUSED_PARAMETER")
    private fun onHandleResult(result: Resource<Alarm>) {
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCancelResult(result: Resource<Alarm>) {
    }

    /**
     * Greys the action_card inside the tapped button and sets its background alpha to 40 of 255.
     * Unless DeviceUtils.getNightMode() returns 2, it also turns the icon and text black.
     */
    private val closeListener : (view : View) -> Unit = {
        val c = it.findViewById<CardView>(ViewIds.action_card)
        c.setCardBackgroundColor(ContextCompat.getColor(parent.context, R.color.middleGray))
        it.findViewById<CardView>(ViewIds.action_card).background.alpha=40
        if (DeviceUtils.getNightMode() != 2) {
            val phoneAction = it.findViewById<ImageView>(ViewIds.action_icon)
            phoneAction.setColorFilter(Color.BLACK)
            val phoneActionText = it.findViewById<TextView>(ViewIds.action_text)
            phoneActionText.setTextColor(Color.BLACK)
        }

    }

    /**
     * Four bitmaps indexed by escalation level 0 to 3, built once per holder from the theme's
     * button background. An escalationLevel outside 0..3 throws IndexOutOfBoundsException when
     * bindAlarmState indexes this list.
     */
    private val iconBitmaps = listOf(Icons.imageOfIconAlertCanvas(0f, EscalationStyles.EscalationStyleHelper.getEscalationColor(0), parent.context.getRealBackground(R.attr.alarm_button_backgroundColor)),
        Icons.imageOfIconAlertCanvas(1f, EscalationStyles.EscalationStyleHelper.getEscalationColor(1), parent.context.getRealBackground(R.attr.alarm_button_backgroundColor)),
        Icons.imageOfIconAlertCanvas(2f, EscalationStyles.EscalationStyleHelper.getEscalationColor(2), parent.context.getRealBackground(R.attr.alarm_button_backgroundColor)),
        Icons.imageOfIconAlertCanvas( 3f, EscalationStyles.EscalationStyleHelper.getEscalationColor(3), parent.context.getRealBackground(R.attr.alarm_button_backgroundColor)))
    /**
     * Same indexing by escalation level as iconBitmaps, but Icons.imageOfTimeAlertCanvas takes the
     * colour first and the level second; used for open and handled alarms.
     */
    private val timeBitmaps = listOf(Icons.imageOfTimeAlertCanvas(EscalationStyles.EscalationStyleHelper.getEscalationColor(0),
        0f, parent.context.getRealBackground(R.attr.alarm_button_backgroundColor)),
        Icons.imageOfTimeAlertCanvas(EscalationStyles.EscalationStyleHelper.getEscalationColor(1),
            1f, parent.context.getRealBackground(R.attr.alarm_button_backgroundColor)),
        Icons.imageOfTimeAlertCanvas(EscalationStyles.EscalationStyleHelper.getEscalationColor(2),
            2f, parent.context.getRealBackground(R.attr.alarm_button_backgroundColor)),
        Icons.imageOfTimeAlertCanvas(EscalationStyles.EscalationStyleHelper.getEscalationColor(3),
            3f, parent.context.getRealBackground(R.attr.alarm_button_backgroundColor)))
    /**
     * One gradient per escalation level, used as the bottom-bar background of open alarms; each
     * holder reuses its own four drawables.
     */
    private val backgroundDrawables = listOf(EscalationStyles.EscalationStyleHelper.createEscalationGradient(0),
        EscalationStyles.EscalationStyleHelper.createEscalationGradient(1),
        EscalationStyles.EscalationStyleHelper.createEscalationGradient(2),
        EscalationStyles.EscalationStyleHelper.createEscalationGradient(3))

    /**
     * Must run before any click can reach a handler. Holders are recycled, so it first hides the
     * spinner and collapses the panel left over from the previous alarm.
     */
    fun bind(alarm: Alarm) {
        loadingContainer.visibility = View.GONE
        card.findViewById<LinearLayout>(ViewIds.alert_expandable_view).visibility = View.GONE

        currentAlarm = alarm
        warningRibbon.visibility = if (alarm.hasBeenDeviated) View.VISIBLE else View.GONE
        alarmText.text = alarm.name
        // An empty location name hides both the address and the pin icon.
        if (alarm.location.name.isEmpty()) {
            addressText.visibility = View.GONE
            locationIcon.visibility = View.GONE
        } else {
            addressText.text = alarm.location.name
            // bindAlarmState replaces this pin with one in white or the theme text colour, so this
            // bitmap never stays on screen.
            val pinIcon = Icons.createPinBitmap(if (viewModel.isOpen(alarm)) Color.WHITE else Color.BLACK)
            locationIcon.setImageBitmap(pinIcon)
            addressText.visibility = View.VISIBLE
            locationIcon.visibility = View.VISIBLE

        }
        loadIcon(alarmIcon, alarm.iconUrl)
        val typedValue = TypedValue()
        // Open alarms tint the icon with the negative colour attribute, and all others with the
        // normal icon colour.
        if (viewModel.isOpen(alarm)) {
            parent.context.theme.resolveAttribute(R.attr.alarm_icon_negative_color, typedValue, true)
        } else {
            parent.context.theme.resolveAttribute(R.attr.alarm_icon_color, typedValue, true)
        }
        alarmIcon.setColorFilter(typedValue.data)

        bindAlarmState(alarm)
        // Sets the take button label to match the status now bound.
        takeListener.invoke(takeAction)
    }

    /**
     * Status decides the header colours, bottom bar, label, timer and status icon; the presence of
     * coordinates decides map versus action bar, and the presence of a number decides the phone
     * button. Example: an open alarm at escalationLevel 2 gets backgroundDrawables[2] on the
     * bottom bar, timeBitmaps[2] as the icon, an empty label and a running timer.
     */
    private fun bindAlarmState(alarm: Alarm) {
        var iconBitmap : Bitmap

        val typedValue = TypedValue()
        parent.context.theme.resolveAttribute(R.attr.card_details_backgroundColor, typedValue, true)

        var iconColor : Int
        val typedValueText = TypedValue()
        parent.context.theme.resolveAttribute(R.attr.textColor, typedValueText, true)
        // Open alarms get a dark-to-bright red header with white text; all others get the theme's
        // card background and text colour.
        if (viewModel.isOpen(alarm)) {
            iconColor = Color.WHITE
            topLayout.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Icons.darkRed, Icons.brightRed))
            alarmText.setTextColor(Color.WHITE)
            addressText.setTextColor(Color.WHITE)
        } else {
            iconColor = typedValueText.data
            topLayout.setBackgroundColor(typedValue.data)
            alarmText.setTextColor(typedValueText.data)
            addressText.setTextColor(typedValueText.data)
        }
        locationIcon.setImageBitmap(Icons.createPinBitmap(iconColor))



        val resolution = alarm.status
        when (resolution) {
            is CallResolution.ClosedByResolution -> {
                iconBitmap = iconBitmaps[alarm.escalationLevel]
                // context!! throws if the holder was built with a null context.
                bottomBar.setBackgroundColor(EscalationStyles.EscalationStyleHelper.getGreenColor(context!!))
                bottomLabel.text = String.format(context.getString(
                    R.string.TRANSLATION_NEWAPP_ALARM_COMPLETED_BY),
                    resolution.closedBy.name)
                hideTimerWidgets()
            }
            is CallResolution.DismissedResolution -> {
                iconBitmap = iconBitmaps[alarm.escalationLevel]
                bottomBar.setBackgroundColor(EscalationStyles.EscalationStyleHelper.getGreenColor(context!!))
                bottomLabel.text = context.getString(R.string.TYPE_ALARM_EVENT_CLOSE_AUTO)
                hideTimerWidgets()
            }
            else -> {
                updateTimer(alarm)
                if (resolution is CallResolution.HandledByResolution) {
                    bottomBar.setBackgroundColor(EscalationStyles.EscalationStyleHelper.getDefaultColor())
                    context?.let {
                        bottomLabel.text = String.format(
                            it.getString(R.string.TRANSLATION_NEWAPP_ALARM_HANDLED_BY),
                            resolution.handledBy.name)
                    }
                    iconBitmap = timeBitmaps[alarm.escalationLevel]
                    val cancelIcon = takeAction.findViewById<ImageView>(ViewIds.action_icon)
                    cancelIcon.setImageResource(R.drawable.action_care_cancel)
                    val cancelText = takeAction.findViewById<TextView>(ViewIds.action_text)
                    cancelText.text = context?.getString(R.string.TRANSLATION_NEWAPP_ALERT_ACTION_CANCEL)
                } else {
                    // The label is cleared so no "completed by" or "handled by" text from a
                    // recycled binding stays visible.
                    bottomLabel.text = ""
                    bottomBar.background = backgroundDrawables[alarm.escalationLevel]
                    iconBitmap = timeBitmaps[alarm.escalationLevel]
                    takeAction.visibility = View.VISIBLE
                }
            }
        }



        // The label colour comes from textColorNegative for every status.
        val textColorNegative = TypedValue()
        parent.context.theme.resolveAttribute(R.attr.textColorNegative, textColorNegative, true)
        bottomLabel.setTextColor(textColorNegative.data)
        timerIcon.setImageBitmap(iconBitmap)

        // With both coordinates the map replaces the bottom action bar; otherwise the map is
        // hidden and mapHelper gets null coordinates and an empty title.
        val loc = alarm.location
        if (loc.latitude != null && loc.longitude != null) {
            mapView.visibility = View.VISIBLE
            actionBarBottom.visibility = View.GONE
            setMapLocation(loc.latitude, loc.longitude, loc.name)
        } else {
            mapView.visibility = View.GONE
            actionBarBottom.visibility = View.VISIBLE
            setMapLocation(null, null, "")
        }

        phoneAction.visibility = if (alarm.phoneNumber == null) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun runDelayedRefresh() {
        refreshMap()
    }

    private fun refreshMap() {
        mapHelper.loadMap()
    }



    

    private fun setMapLocation(lat: Double?, lon: Double?, title: String) {
        mapHelper.showLocation(lat, lon, title)
    }

    /**
     * The display depends on the unit AlarmTimeUtils gives for the time since openTime. DAYS and
     * HOURS show the view model's formatted open time as static text. MINUTES shows a live
     * chronometer. Example: opened 200000 ms ago gives base = elapsedRealtime() - 200000, so it
     * shows 03:20. Any other unit hides both views.
     */
    private fun updateTimer(alarm: Alarm) {
        when (AlarmTimeUtils.elapsedTimeUnit(Calendar.getInstance(), alarm.openTime)) {
            TimeUnit.DAYS, TimeUnit.HOURS -> {
                timerText.text = viewModel.formatOpenTime(alarm.openTime)
                timerText.visibility = View.VISIBLE
            }
            TimeUnit.MINUTES -> {
                val diff = Calendar.getInstance().timeInMillis - alarm.openTime.timeInMillis
                chronometer.base = SystemClock.elapsedRealtime() - diff
                chronometer.start()
                // Each call replaces the tick listener, so only the most recently bound alarm
                // drives ticks.
                chronometer.setOnChronometerTickListener {
                    onTimerTick(alarm, it)
                }
                timerText.visibility = View.GONE
                chronometer.visibility = View.VISIBLE
                // The early return skips the hide below so the chronometer stays visible.
                return
            }
            else -> {
                timerText.visibility = View.GONE
            }
        }
        chronometer.visibility = View.GONE
    }

    /**
     * Each tick checks the unit again. Once it is no longer MINUTES, for example at one hour, the
     * chronometer stops and updateTimer switches to the static text.
     */
    private fun onTimerTick(alarm: Alarm, chronometer: Chronometer) {
        when (AlarmTimeUtils.elapsedTimeUnit(Calendar.getInstance(), alarm.openTime)) {
            TimeUnit.MINUTES -> return
            else -> {
                chronometer.stop()
                updateTimer(alarm)
            }
        }
    }

    /**
     * Stopping the chronometer means no tick can call updateTimer again for a closed or dismissed
     * card.
     */
    private fun hideTimerWidgets() {
        card.findViewById<LinearLayout>(ViewIds.alert_expandable_view).visibility =  View.GONE
        timerText.visibility = View.GONE
        chronometer.visibility = View.GONE
        chronometer.stop()
    }
}
