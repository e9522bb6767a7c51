package ui.alarm.details

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.fragment.app.Fragment
import app.alarm.list.AlarmListViewModel
import app.alarm.list.EscalationStyles
import app.alarm.ui2.AlarmDateView
import app.alarm.ui2.AlarmMapController
import app.alarm.ui2.AlarmTimelineView
import app.callbacks.Icons
import app.callbacks.ViewIds
import app.logging.AppLogger
import app.model2.Alarm
import app.model2.AlarmState
import app.model2.CallResolution
import app.repository2.PreferenceStore
import helpers.ActivityHelper
import ch.nornetor.smartalarmv2.R
import com.google.android.gms.maps.MapView
import core.result.Resource
import core.result.ResourceStatus
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import utils.AlarmTimeUtils
import utils.AttributeUtils
import utils.ImageLoader

/**
 * Fragment that displays alarm details with action buttons.
 * 
 * Shows:
 * - Alarm information (name, type, timer, location, timeline)
 * - Action buttons:
 *   - Call: shown when a phone number exists
 *   - Take Care: handles an open alarm or cancels handling
 *   - Complete: closes the alarm
 * 
 * Updates UI when the observed alarm data changes.
 */
class AlarmDetailsFragment : Fragment() {
    private val settingsStore: PreferenceStore by inject();
    private var showingHistory : Boolean = false;
    private val alarmViewModel : AlarmListViewModel by viewModel();

    /**
     * Shows error toast when cancel alarm operation fails.
     * 
     * Only displays toast if the result status is ERROR.
     */
    private fun  showCancelErrorToast(alarmResource : Resource<Alarm>?) {
        if (alarmResource?.status == ResourceStatus.ERROR){
            Toast.makeText(context,getString(R.string.TRANSLATION_NEWAPP_LOADING_FAILED),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows error toast when handle alarm operation fails.
     * 
     * Only displays toast if the result status is ERROR.
     */
    private fun  showHandleErrorToast(alarmResource : Resource<Alarm>?) {
        if (alarmResource?.status == ResourceStatus.ERROR){
            Toast.makeText(context,getString(R.string.TRANSLATION_NEWAPP_LOADING_FAILED),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Updates the "Complete" action button visibility and behavior.
     * 
     * Shows button when alarm can be closed, hides otherwise.
     * Sets up click listener that handles complete action and updates UI accordingly.
     */
    private fun updateCompleteAction(changeActionUI : (View)->Unit, Alarm : Alarm,show : Boolean){
        if (show) {
            requireView().findViewById<View>(ViewIds.complete_action).visibility = View.VISIBLE;
            requireView().findViewById<View>(ViewIds.complete_action).findViewById<ImageView>(ViewIds.action_icon).setImageResource(R.drawable.action_complete)
            requireView().findViewById<View>(ViewIds.complete_action).findViewById<TextView>(ViewIds.action_text).setText(getString(R.string.TRANSLATION_NEWAPP_ALERT_ACTION_COMPLETE));
            requireView().findViewById<View>(ViewIds.complete_action).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onCompleteActionClick(changeActionUI,Alarm,v);
                }
            })
        } else {
            requireView().findViewById<View>(ViewIds.complete_action).visibility = View.GONE;
        }
    }

    /**
     * Handles "Complete" action button click.
     * 
     * Disables button while processing, calls closeAlarm API, and updates UI based on result.
     */
    private fun onCompleteActionClick(changeActionUI : (View)->Unit, Alarm : Alarm, it : View){
        // The button stays disabled until the close result reports SUCCESS or ERROR. A result that
        // stays loading leaves it disabled.
        it.isEnabled = false;
        changeActionUI(it);
        // The observer is tied to the view lifecycle, so the result is dropped if the view is
        // destroyed before it arrives.
        alarmViewModel.closeAlarm(Alarm.id).observe(this.viewLifecycleOwner){ result ->
            onCompleteActionResult(it,result);
        }
    }

    /**
     * Handles complete action API response.
     * 
     * Re-enables button on success/error and shows error toast if operation failed.
     */
    private fun onCompleteActionResult(view : View, it : Resource<Alarm>) {
        if (it.status == ResourceStatus.SUCCESS || it.status == ResourceStatus.ERROR){
            view.isEnabled = true;
        }
        if (it.status == ResourceStatus.ERROR){
            Toast.makeText(context,getString(R.string.TRANSLATION_NEWAPP_LOADING_FAILED),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds alarm data to the UI.
     * 
     * Sets alarm name, contact info, status icon, timer, gradient background,
     * location, map visibility, and calls bindActions().
     */
    private fun bindAlarm(alarm: Alarm) {
        // Set alarm name - Bind alarm title
        requireView().findViewById<TextView>(ViewIds.alarm_name).text = alarm.name;
        
        // Bind Contact photo (only show if relevant)
        val shouldShowContactImage = alarm.type !in noContactStatusCodes
        // Types listed in noContactStatusCodes never show a contact picture. For all other types,
        // a null or empty URL falls back to the default icon.
        if (shouldShowContactImage) {
            requireView().findViewById<ImageView>(ViewIds.contact_icon).visibility = View.VISIBLE
            alarm.sourcePersonPictureUrl?.also { url ->
                if (url.isNotEmpty()) {
                    ImageLoader.loadContactIcon(requireView().findViewById<ImageView>(ViewIds.contact_icon), url)
                } else {
                    showDefaultContactIcon()
                }
            } ?: run {
                showDefaultContactIcon()
            }
        } else {
            // Hide contact image for these alarm types
            requireView().findViewById<ImageView>(ViewIds.contact_icon).visibility = View.GONE
        }
        
        // Update UI based on alarm status and styles
        val ctx = requireContext()
        val btnBackgroundColor = AttributeUtils.getAttributeColor(ctx,R.attr.alarm_button_backgroundColor );
        val closedIcon: Bitmap
        
        // Update icons and header style based on alarm status and styles
        when (alarm.status) {
            is CallResolution.DismissedResolution,
            is CallResolution.ClosedByResolution -> {

                // In history mode the timer views are left as they are, because bindTimeline shows
                // the elapsed time in the timer text instead.
                if (showingHistory) {
                    closedIcon = Icons.createOutlineBitmap(
                        EscalationStyles.getEscalationColor(alarm.escalationLevel),alarm.escalationLevel, btnBackgroundColor
                    )
                } else {
                    val drawableStatus = EscalationStyles.getEscalationColor(alarm.escalationLevel)
                    //Draw status icon
                    closedIcon =  Icons.createStatusBitmap(alarm.escalationLevel,drawableStatus,btnBackgroundColor)
                    //Hide timer for dismissed or closed alarm
                    requireView().findViewById<TextView>(ViewIds.alarm_timer_text).visibility = View.GONE
                    //Hide chronometer
                    requireView().findViewById<android.widget.Chronometer>(ViewIds.chronometer).visibility = View.GONE
                    // Stopping the chronometer as well as hiding it ends the tick listener's
                    // updateTimer calls for an alarm that is already closed.
                    requireView().findViewById<android.widget.Chronometer>(ViewIds.chronometer).stop()
                }
                setHeaderBackground(EscalationStyles.createMainGradient())
                //Set green color for status icon
                requireView().findViewById<ImageView>(ViewIds.alarm_icon).setColorFilter(EscalationStyles.getGreenColor(requireContext()))
                // Remove location section for closed alarm
                requireView().findViewById<LinearLayout>(ViewIds.location_layout).visibility = View.GONE
            }
            is CallResolution.HandledByResolution -> {
                updateTimer(alarm, requireView().findViewById<android.widget.Chronometer>(ViewIds.chronometer), requireView().findViewById<TextView>(ViewIds.alarm_timer_text))
                setHeaderBackground(EscalationStyles.createAltGradient())
                requireView().findViewById<ImageView>(ViewIds.alarm_icon).setColorFilter(EscalationStyles.getDefaultColor())
                closedIcon = Icons.createOutlineBitmap(
                    EscalationStyles.getDefaultColor(),alarm.escalationLevel, btnBackgroundColor)
                // Closed alarms never reach bindActions, so their action buttons keep whatever
                // state the layout or an earlier bind left them in.
                bindActions(alarm)
            }
            else -> {
                // Color icon and header by escalation level
                val backgroundColor = EscalationStyles.getEscalationColor(alarm.escalationLevel)
                val bgGradient = EscalationStyles.createEscalationGradient(alarm.escalationLevel)
                requireView().findViewById<ImageView>(ViewIds.alarm_icon).setColorFilter(EscalationStyles.getEscalationColor(alarm.escalationLevel))
                closedIcon =  Icons.createOutlineBitmap(backgroundColor,alarm.escalationLevel, btnBackgroundColor)
                //Bind actions (Phone/Take care/Complete)
                bindActions(alarm)
                // set header background color
                setHeaderBackground(bgGradient)
                requireView().findViewById<View>(ViewIds.take_action).visibility = View.VISIBLE;
                updateTimer(alarm, requireView().findViewById<android.widget.Chronometer>(ViewIds.chronometer),requireView().findViewById<TextView>(ViewIds.alarm_timer_text))
            }

        }
        // Use the highest escalation gradient for the details layout
        if (alarmViewModel.isOpen(alarm)){
            val backgroundWarningColor = EscalationStyles.createEscalationGradient(3)
            requireView().findViewById<LinearLayout>(ViewIds.details_layout).setBackground(backgroundWarningColor);
        }
        // Set Alarm icon
        ImageLoader.loadAlarmIcon(requireView().findViewById<ImageView>(ViewIds.alarm_icon), alarm.iconUrl)
        requireView().findViewById<ImageView>(ViewIds.alarm_status_icon).setImageBitmap(closedIcon)
        
        // Set type name
        requireView().findViewById<TextView>(ViewIds.alarm_type_name).text = alarm.typeName
        
        // Set location
        if (alarm.location.name.isNotEmpty()) {
            requireView().findViewById<ImageView>(ViewIds.location_icon).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.location_text).text = alarm.location.name
        } else {
            // When there is no location title, the location of the most recent event that has one
            // is shown. Events without a location are skipped.
            alarm
                .events
                ?.mapNotNull { it.location }
                ?.lastOrNull()
                ?.let { location ->
                    requireView().findViewById<ImageView>(ViewIds.location_icon).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(ViewIds.location_text).text = location
                } ?: run { 
                    requireView().findViewById<ImageView>(ViewIds.location_icon).visibility = View.GONE
                }
        }
        
        // The map is shown only when both coordinates are present. A single coordinate counts as
        // no location.
        if (alarm.location.latitude != null && alarm.location.longitude != null) {
            requireView().findViewById<MapView>(ViewIds.alert_map_view).visibility = View.VISIBLE;
            AlarmMapController(requireView().findViewById<MapView>(ViewIds.alert_map_view)).apply {
                showLocation(alarm.location.latitude, alarm.location.longitude, alarm.location.name)
                loadMap()
            }


        } else {
            // No coordinates - add bottom padding instead of the map
            val extraSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                25f, resources.displayMetrics).toInt()
            // The 25 dp bottom padding replaces the space the map would have taken. It is
            // converted to pixels for the current display density.
            requireView().findViewById<LinearLayout>(ViewIds.details_layout).setPadding(0, 0, 0, extraSpace)
            requireView().findViewById<LinearLayout>(ViewIds.details_layout).requestLayout()
        }
    }
    
    /**
     * Binds alarm timeline events to the UI.
     * 
     * Displays chronological event history with date markers and timeline visualization.
     * Shows elapsed time if in history mode.
     */
    private fun bindTimeline(alarm : Alarm){
        var lastDay = ""
        // Set/reset timeline
        requireView().findViewById<LinearLayout>(ViewIds.timeline_area).removeAllViews()
        if (showingHistory) {
            showElapsedTime(alarm, requireView().findViewById<TextView>(ViewIds.alarm_timer_text))
        }
        if (alarm.events != null && alarm.events.count() > 0) {
            val dateFormatter = DateFormat.getDateInstance(
                DateFormat.LONG,
                Locale(settingsStore.language)
            )
            try {
                lastDay = dateFormatter.format(alarm.events.firstOrNull()?.timestamp?.time)
            }catch (e: Exception){
                AppLogger.instance.logException("[AlarmDetailsFragment::setAlarmDetail] Couldn't parse last day : ${e.message}")
            }
            (lastDay.substring(0, 1).uppercase(Locale.ROOT) + lastDay.substring(1)).let { displayDate ->
                AlarmDateView(requireView().findViewById<LinearLayout>(ViewIds.timeline_area).context).showDate(requireView().findViewById<LinearLayout>(ViewIds.timeline_area), displayDate)
            }
            // The header above shows the first event's day, so lastDay starts at that value. With
            // chronologically ordered events, the first event on a different day adds its own
            // marker. For example, events on days A, A, B add a marker only for B, since A is
            // already shown in the header.
            alarm.events.forEachIndexed { index, event ->
                val eventDay = dateFormatter.format(event.timestamp.time)
                if (eventDay != lastDay) {
                    (eventDay.substring(0, 1).uppercase(Locale.ROOT) + eventDay.substring(1)).let { displayDate ->
                        AlarmDateView(requireView().findViewById<LinearLayout>(ViewIds.timeline_area).context).showDate(requireView().findViewById<LinearLayout>(ViewIds.timeline_area), displayDate)
                    }
                }
                AlarmTimelineView(requireView().findViewById<LinearLayout>(ViewIds.timeline_area).context).apply {
                    bind(event,  requireView().findViewById<LinearLayout>(ViewIds.timeline_area))
                    // A single-event list matches only index 0, so it gets the top half-height
                    // margin but not the bottom one.
                    when (index) {
                        0 -> applyTopMarginHalfHeight()
                        alarm.events.size - 1 -> applyBottomMarginHalfHeight()
                    }
                }
                // Carrying the day forward means a marker is added only where the day changes
                // between consecutive events.
                lastDay = eventDay
            }
        }
    }

    /**
     * Sets the header background gradient.
     */
    private fun setHeaderBackground(backgroundGradient: GradientDrawable) {
        requireView().findViewById<View>(ViewIds.header_layout).background = backgroundGradient;
    }

    // MARK: Helpers ------------------------------------------------------------------------------------

    /**
     * Calculates and displays elapsed time in history mode.
     * 
     * Finds the last recoverable and unhandled events, calculates the duration, and formats it for display.
     */
    private fun showElapsedTime(alarm : Alarm, alarmClosedView : TextView) {
        var handledBy = Date();
        var dismissed = Date();
        alarm.events?.forEach {
            if (it.type.isRecoverable) {
                handledBy = it.timestamp;
            }

            if (it.type is AlarmState.Unhandled) {
                dismissed = it.timestamp
            }
        }
        
        // Both dates start as "now". If no recoverable or unhandled event exists, that side stays
        // at the current time, and a missing pair yields a diff near zero. The last matching event
        // of each kind wins because later events overwrite earlier ones. For example, a handled
        // time of 10:05 and an unhandled time of 10:00 give 300000 ms.
        val diff = handledBy.time - dismissed.time;
        context?.let {
            alarmClosedView.text = AlarmTimeUtils.formatElapsedTime(it, diff)
        }
        alarmClosedView.visibility = View.VISIBLE
    }

    /**
     * Updates the alarm timer display.
     * 
     * Shows/hides chronometer or time text based on elapsed time.
     * Sets up a listener to update timer as time passes.
     */
    private fun updateTimer(alarm : Alarm, alarmChronometer : android.widget.Chronometer ,alarmTimerText : TextView) {
        val currentTime = Calendar.getInstance();

        when (AlarmTimeUtils.getTimeUnit(currentTime, alarm.openTime)) {
            TimeUnit.MINUTES -> {
                // If less than an hour, start native timer
                val timeDiff = Calendar.getInstance().timeInMillis - alarm.openTime.timeInMillis
                // Chronometer counts from elapsedRealtime, so its base is shifted back by the
                // wall-clock age of the alarm. For an alarm opened 90 s ago, the base is
                // elapsedRealtime() - 90000 and the display starts at 01:30.
                alarmChronometer.base = SystemClock.elapsedRealtime() - timeDiff
                alarmChronometer.start()

                // Set a listener to keep timer up to date
                alarmChronometer.setOnChronometerTickListener { chronometer ->
                    onChronometerTick(alarm, alarmChronometer, alarmTimerText, chronometer)
                }
                alarmTimerText.visibility = View.GONE
                alarmChronometer.visibility = View.VISIBLE
                // Returning early keeps the chronometer visible. Every other branch falls through
                // to hide it.
                return
            }
            TimeUnit.HOURS, TimeUnit.DAYS -> {
                context?.let {
                    alarmTimerText.text = AlarmTimeUtils.formatOpenTimeText(Calendar.getInstance(),it, openTime = alarm.openTime)
                }
                alarmTimerText.visibility = View.VISIBLE
            }
            else -> alarmTimerText.visibility = View.GONE
        }

        // Hide the chronometer
        alarmChronometer.visibility = View.GONE
    }

    /**
     * Handles chronometer tick events to update timer display.
     * 
     * Stops and updates timer if time unit changes from minutes.
     */
    private fun onChronometerTick(alarm : Alarm, alarmChronometer : android.widget.Chronometer ,alarmTimerText : TextView, it : android.widget.Chronometer) {
        val currentTime = Calendar.getInstance();
        val timeUnit = AlarmTimeUtils.getTimeUnit(currentTime, alarm.openTime);
        // Stopping before calling updateTimer keeps the chronometer from continuing in the hidden
        // state. Because the unit is no longer MINUTES, updateTimer takes a non-restarting branch.
        if (timeUnit != TimeUnit.MINUTES) {
            it.stop()
            updateTimer(alarm, alarmChronometer, alarmTimerText)
        }
    }

    companion object {
        // Alarm types for which no contact picture is shown
        private val noContactStatusCodes : List<Int> = listOf(
            2546,
            2515,
            2516,
            2535,
            2508,
            2509,
            2510,
            2511,
            2512,
            2513,
            2514,
            2518,
            2521,
            2545,
            2537,
            2524,
            2539,
            2527,
            2544,
            2529,
            2530,
            2531,
        )
    }

    /**
     * Shows a default contact icon when contact photo is unavailable.
     * 
     * Loads a default user icon, rounds it, and displays it in the contact image view.
     */
    private fun showDefaultContactIcon() {
        val userDrawable = BitmapFactory.decodeResource(resources, R.drawable.default_user_icon);
        val roundUserDrawable = RoundedBitmapDrawableFactory.create(resources, userDrawable);
        // A corner radius of half the larger side turns a square bitmap into a circle.
        roundUserDrawable.cornerRadius = Math.max(userDrawable.width, userDrawable.height) / 2.0f;
        requireView().findViewById<ImageView>(ViewIds.contact_icon).setImageDrawable(roundUserDrawable);
    }

    // MARK: Events  ------------------------------------------------------------------------------------

    /**
     * Loads the alarm to display.
     * 
     * Determines if showing alarm details or history based on arguments and calls appropriate load method.
     */
    private fun loadAlarm(){
        arguments?.let {
            val alarmId = it.getInt("ALARM_ID");
            // Whether the key is present decides history mode, not its value. ALARM_ID defaults to
            // 0 when it is absent.
            if (!it.containsKey("ALARM_HISTORY")) {
                showingHistory = false;
                alarmViewModel.getAlarm(alarmId, true).observe(this.viewLifecycleOwner) { resource ->
                    onAlarmResult(resource)
                }
            } else {
                showingHistory = true
                // History mode observes two sources. The detail feed rebinds the timeline, and the
                // alarm feed rebinds the header and actions, so the two update independently.
                // getAlarm is the detail feed (Alarms/V2/{id}/Detail, with the events).
                alarmViewModel.getAlarmDetail(alarmId,false).observe(this.viewLifecycleOwner) { resource ->
                    onAlarmSuccess(resource)
                }
                alarmViewModel.getAlarm(alarmId,false).observe(this.viewLifecycleOwner) { resource ->
                    onHistoryResult(resource)
                }
            }
        }
    }

    /**
     * Handles alarm data load result.
     * 
     * Updates UI when alarm data is successfully retrieved.
     */
    private fun onAlarmResult(resource: Resource<Alarm>) {
        // Loading and error results leave the current UI untouched. SUCCESS is assumed to carry
        // non-null data.
        if (resource.status == ResourceStatus.SUCCESS) {
            //Bind icon and color to the viewed Alarm
            bindAlarm(resource.data!!);
            bindTimeline(resource.data!!)
        }
    }

    /**
     * Handles history load result.
     * 
     * Updates timeline when history data is retrieved.
     */
    private fun onHistoryResult(resource: Resource<Alarm>) {
        // Any status that carries data rebinds the timeline, including loading or error results
        // that hold cached data.
        if (resource.data == null) return;
        bindTimeline(resource.data as Alarm);
    }

    /**
     * Handles alarm success for history mode.
     * 
     * When in history mode, updates UI with alarm data.
     */
    private fun onAlarmSuccess(resource: Resource<Alarm>) {
        if (resource.status == ResourceStatus.SUCCESS && resource.data != null) {
            bindAlarm(resource.data as Alarm);
        }
    }

    /**
     * Handles back navigation.
     */
    private fun onNavigateBack(view : View) {
        parentFragmentManager.popBackStack();
    }

    /**
     * Binds action button states based on alarm status.
     * 
     * Updates button colors, icons, text, and visibility for:
     * - Phone button (hidden without a phone number)
     * - Take Care button
     * - Complete button
     */
    private fun bindActions(alarm : Alarm) {

        // This styling is applied to the Complete button when it is clicked, not to the Take Care
        // button. It greys the card at alpha 40 of 255.
        val grayTake: (View) -> Unit = {
            it.findViewById<CardView>(ViewIds.action_card).setCardBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.middleGray)
            )
            it.findViewById<CardView>(ViewIds.action_card).background.alpha = 40 // about 16% opacity
            it.findViewById<ImageView>(ViewIds.action_icon).setColorFilter(Color.BLACK) // Icon color
            it.findViewById<TextView>(ViewIds.action_text).setTextColor(Color.BLACK)
        }

        val setTakeCareActionUI: (View) -> Unit = {
            if(alarm.status is CallResolution.HandledByResolution){
                // change look and feel for care action button
                it.findViewById<ImageView>(ViewIds.action_icon).setImageResource(R.drawable.action_care_cancel)
                it.findViewById<TextView>(ViewIds.action_text).text = getString(R.string.TRANSLATION_NEWAPP_ALERT_ACTION_CANCEL);
            }else{
                it.findViewById<ImageView>(ViewIds.action_icon).setImageResource(R.drawable.action_take)
                it.findViewById<TextView>(ViewIds.action_text).text = getString(R.string.TRANSLATION_NEWAPP_ALERT_ACTION_HANDLE);
            }
        }

        // PHONE
         if (alarm.phoneNumber != null) {
            // change look and feel for call button
            requireView().findViewById<View>(ViewIds.phone_action).findViewById<ImageView>(ViewIds.action_icon).setImageResource(R.drawable.action_phone)
            requireView().findViewById<View>(ViewIds.phone_action).findViewById<TextView>(ViewIds.action_text).text = getString(R.string.TRANSLATION_NEWAPP_CONTACT_PHONE_ACTION);
             requireView().findViewById<View>(ViewIds.phone_action).setOnClickListener {
                onCallClick(alarm, it)
             }
        } else {
            requireView().findViewById<View>(ViewIds.phone_action).visibility = View.GONE
        }

        // Alarm takecare or cancel
        alarmViewModel.canUnHandleAlarm(alarm.id).observe(this.viewLifecycleOwner){
            bindTakeCareAction(setTakeCareActionUI, alarm, it)
        }

        // Alarm complete
        alarmViewModel.canCloseAlarm(alarm).observe(this.viewLifecycleOwner){
            updateCompleteAction(grayTake,alarm,it)
        }
    }

    /**
     * Handles "Call" action button click.
     * 
     * Passes a tel: URI with the alarm's phone number to ActivityHelper.
     */
    private fun onCallClick(alarm : Alarm,  it : View) {
        context?.also {
            ActivityHelper.openUri(it, Uri.parse("tel:${alarm.phoneNumber}"))
        }
    }

    /**
     * Updates the "Take Care" action button appearance and behavior, or hides it.
     * 
     * Button text changes between "Handle" and "Cancel" based on alarm status.
     */
    private fun bindTakeCareAction(changeActionUI : (View)->Unit, alarm : Alarm, show : Boolean) {
        // The button is not made visible here. Visibility comes from the layout or from
        // bindAlarm's open-alarm branch.
        if (show) {
            changeActionUI(requireView().findViewById<View>(ViewIds.take_action))
            requireView().findViewById<View>(ViewIds.take_action).setOnClickListener {
                onTakeCareClick(alarm, it)
            }
        } else {
            requireView().findViewById<View>(ViewIds.take_action).visibility = View.GONE;
        }
    }

    /**
     * Handles "Take Care" action button click.
     * 
     * If alarm is handled: cancels handling.
     * If alarm is open: handles the alarm.
     * Shows error toast if operation fails.
     */
    private fun onTakeCareClick(alarm : Alarm, it : View) {
        // Statuses other than handled or open do nothing on click.
        if (alarm.status is CallResolution.HandledByResolution) {
            alarmViewModel.unHandleAlarm(alarm.id).observe(this.viewLifecycleOwner) { result ->
                showCancelErrorToast(result);
            }
        } else if (alarm.status is CallResolution.OpenResolution) {
            alarmViewModel.handleAlarm(alarm.id).observe(this.viewLifecycleOwner) { result ->
                showHandleErrorToast(result);
             }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.alarm_details, container, false);
    }



    override fun onDestroyView() {
        super.onDestroyView();
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState);
        requireView().findViewById<ImageView>(ViewIds.back_button).setOnClickListener { onNavigateBack(it) };
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits for the activity to be created, and uses viewLifecycleOwner, which exists
        // only once the view has been created.
        loadAlarm();
    }
}
