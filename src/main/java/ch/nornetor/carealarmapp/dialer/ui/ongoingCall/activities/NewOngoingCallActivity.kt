/*
 * Runs the in-call screen for a telecom Call handed over through the companion before the activity
 * starts or gets a new intent. onCreate checks the SIM state, adds the base call fragment, then
 * runs onNewIntent, which passes the pending call to the view model, stacks an incoming or
 * outgoing fragment on top and clears the pending call. View model LiveData drives an ongoing
 * notification with id 8, using a Glide-loaded photo when a URL exists. A draggable WindowManager
 * overlay is shown while the activity is off screen: a tap brings the activity back, and a drag
 * snaps the overlay to the nearest edge with a short eased animation. onResume hides the overlay
 * and takes a proximity wake lock, onStop shows the overlay again, and onDestroy ends all calls
 * and removes the notification, overlay and lock.
 */
package ch.nornetor.carealarmapp.dialer.ui.ongoingCall.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.PowerManager
import android.telecom.Call
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.jorgecastilloprz.FABProgressCircle
import com.lokalise.sdk.LokaliseContextWrapper
import app.call.ongoing.IncomingCallFragment
import app.call.ongoing.OngoingCallFragment
import app.call.ongoing.OutgoingCallFragment
import callmodel.CallDisplayInfo
import callmodel.CallItem
import app.logging.AppLogger
import com.bumptech.glide.Glide as ImageLoader
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ongoingcall.viewmodel.OngoingCallViewModel
import ch.nornetor.smartalarmv2.R
import kotlin.jvm.internal.Ref
import kotlin.math.abs

class NewOngoingCallActivity : AppCompatActivity() {
    
    companion object {
        /**
         * Shared by every instance; set by setPendingCall and read once, then cleared, by
         * onNewIntent.
         */
        private var currentCall: Call? = null
        
        fun setPendingCall(call: Call?) {
            currentCall = call
        }
    }

    /**
     * Resolved through Koin on first use, so the view model is created lazily after the activity
     * exists.
     */
    private val callViewModel by lazy { getViewModel(clazz = OngoingCallViewModel::class) }
    /**
     * A new lock is created on each resume and released on pause and on destroy.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Null until showOverlay first inflates it; then kept so resume and stop can toggle its
     * visibility and destroy can remove it.
     */
    private var overlayView: View? = null
    /**
     * Raw screen coordinates of the last ACTION_DOWN on the overlay, compared on ACTION_UP to tell
     * a tap from a drag.
     */
    var touchDownX: Float = 0.toFloat()
    var touchDownY: Float = 0.toFloat()
    /**
     * Set when a tap on the overlay restarts this activity; onResume then hides the progress
     * circle and resets it.
     */
    private var returnToCallPending: Boolean = false
    /**
     * Per-axis pixel limit for a tap: a release 30 px from the down point is a tap, one 60 px away
     * is a drag.
     */
    private val touchSlop: Float = 50f
    /**
     * Holds TelephonyManager SIM_STATE values; slot 2 keeps 0 below API 26, where only one state
     * is read.
     */
    private var simStateSlot1: Int = 0
    private var simStateSlot2: Int = 0

    @SuppressLint("RestrictedApi")
    private fun showCallNotificationWithAvatar(displayName: String, largeBitmap: Bitmap? = null) {
        // Tapping the notification reopens this activity with its current intent.
        val notificationIntent = createContentIntent(PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        
        val builder = NotificationCompat.Builder(this, "CURRENT_CALL_CHANNEL").apply {
            setSmallIcon(R.drawable.icon_phone_white)
            setAutoCancel(false)
            setLargeIcon(largeBitmap ?: BitmapFactory.decodeResource(this@NewOngoingCallActivity.resources, R.drawable.default_user_icon))
            setContentTitle(displayName)
            setContentText(this@NewOngoingCallActivity.getString(R.string.TRANSLATION_NEWAPP_INCALL_NOTIFICATION))
            setUsesChronometer(true)
            setOnlyAlertOnce(true)
            setColor(this@NewOngoingCallActivity.getColor(R.color.green))
            setOngoing(true)
            setContentIntent(notificationIntent)
            setColorized(true)
        }
        
        // removePlainCallNotification and cancelCallNotification use the same id, so each of them
        // replaces or clears this notification.
        notificationManager.notify(8, builder.build())
    }

    /**
     * The channel ID must match the one the builders use. It is created from onCreate on API 26
     * and later only, and creating it again with the same ID adds no second channel.
     */
    private fun createNotificationChannel2() {
        val channel = NotificationChannel("CURRENT_CALL_CHANNEL", "Ongoing Call", NotificationManager.IMPORTANCE_HIGH).apply {
            description = "Ongoing Call"
            // With no sound set, posts stay silent even at high importance.
            setSound(null, null)
        }
        
        val notificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Eases linear progress from 0 to 1 so motion starts fast and slows at the end; t = 0.5 gives
     * 1 - 0.5³ = 0.875.
     */
    private fun easeOutCubic(t: Float): Double = 1 - Math.pow((1 - t).toDouble(), 3.0)

    /**
     * Picks the edge with the smallest distance to the point. For a 1080×2000 area and point (100,
     * 900), the distances are TOP 900, BOTTOM 1100, LEFT 100 and RIGHT 980, so LEFT wins. Ties go
     * by the map's iteration order. The TOP fallback is never reached, because the map always
     * holds four entries.
     */
    private fun findNearestEdge(activity: Activity, currentX: Int, currentY: Int): ScreenEdge {
        val (width, height) = activity.getScreenBounds()
        
        val distances = hashMapOf<ScreenEdge, Int>().apply {
            put(ScreenEdge.TOP, currentY)
            put(ScreenEdge.BOTTOM, height - currentY)
            put(ScreenEdge.LEFT, currentX)
            put(ScreenEdge.RIGHT, width - currentX)
        }
        
        return distances.minByOrNull { it.value }?.key ?: ScreenEdge.TOP
    }

    /**
     * Builds new params on every call. With BOTTOM|START gravity, x is measured from the left and
     * y upward from the bottom, so a larger y moves the overlay up. The defaults place it 40 px in
     * and 130 px up.
     */
    private fun createOverlayLayoutParams(
        xPosition: Int = 40, 
        yOffset: Int = 130
    ): WindowManager.LayoutParams {
        return WindowManager.LayoutParams().apply {
            gravity = Gravity.BOTTOM or Gravity.START
            x = xPosition
            y = yOffset
            // TYPE_APPLICATION_OVERLAY replaced TYPE_SYSTEM_ALERT for apps from API 26 on.
            val overlayType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
            type = overlayType
            // Touches outside the overlay pass to the windows behind it, and it never takes key
            // focus. SHOW_WHEN_LOCKED lets it show above the lock screen.
            flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            format = PixelFormat.TRANSLUCENT
        }
    }

    /**
     * Ticks every 5 ms for the given duration, moving the overlay from start to end along
     * easeOutCubic. Each tick stores new params in the shared Ref and pushes them to the
     * WindowManager.
     */
    private class CallMoveAnimator(
        private val duration: Long,
        private val start: Pair<Int, Int>,
        private val end: Pair<Int, Int>,
        private val activity: NewOngoingCallActivity,
        private val params: Ref.ObjectRef<WindowManager.LayoutParams>,
        private val wm: WindowManager,
        private val container: View
    ) : CountDownTimer(duration, 5) {

        override fun onTick(millisUntilFinished: Long) {
            // With duration 100 and 40 ms left, progress is 0.6 and the eased value is 1 - 0.4³ =
            // 0.936; moving x from 500 to 0 then gives 500 - 500 × 0.936 = 32.
            val progress = 1.0f - (millisUntilFinished.toFloat() / duration)
            val animProgress = activity.easeOutCubic(progress)
            val currentX = (start.first - (start.first - end.first) * animProgress).toInt()
            val currentY = (start.second - (start.second - end.second) * animProgress).toInt()
            
            params.element = activity.createOverlayLayoutParams(currentX, currentY)
            wm.updateViewLayout(container, params.element)
        }

        override fun onFinish() {
            // The last tick may stop short of progress 1, so the exact end position is applied
            // here.
            params.element = activity.createOverlayLayoutParams(end.first, end.second)
            wm.updateViewLayout(container, params.element)
        }
    }

    /**
     * Moves only the coordinate facing the nearest edge and keeps the other; RIGHT and BOTTOM give
     * the full width or height. Input and output are top-left based, and the caller converts them
     * to bottom-anchored offsets.
     */
    private fun computeSnapPosition(activity: Activity, currentX: Int, currentY: Int): Pair<Int, Int> {
        val nearestEdge = findNearestEdge(activity, currentX, currentY)
        val (screenWidth, screenHeight) = activity.getScreenBounds()
        
        return when (nearestEdge) {
            ScreenEdge.LEFT -> Pair(0, currentY)
            ScreenEdge.BOTTOM -> Pair(currentX, screenHeight)
            ScreenEdge.TOP -> Pair(currentX, 0)
            ScreenEdge.RIGHT -> Pair(screenWidth, currentY)
        }
    }

    /**
     * Uses request code 1 and this activity's own intent. With FLAG_UPDATE_CURRENT, a later call
     * replaces the extras of the existing PendingIntent instead of making a second one.
     */
    private fun createContentIntent(flags: Int): PendingIntent {
        return PendingIntent.getActivity(
            applicationContext,
            1,
            this@NewOngoingCallActivity.intent,
            flags
        )
    }

    /**
     * On API 30 and later, the usable size is the window bounds minus the system bar insets, taken
     * regardless of bar visibility; for example, 1080×2400 with an 80 px status bar and a 120 px
     * navigation bar gives 1080×2200. Earlier versions read the default display metrics instead.
     */
    private fun Activity.getScreenBounds(): Pair<Int, Int> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics = windowManager.currentWindowMetrics
            val insets = metrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            val width = metrics.bounds.width() - insets.left - insets.right
            val height = metrics.bounds.height() - insets.bottom - insets.top
            Pair(width, height)
        } else {
            val displayMetrics = DisplayMetrics().apply {
                windowManager.defaultDisplay.getMetrics(this)
            }
            Pair(displayMetrics.widthPixels, displayMetrics.heightPixels)
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context lets getString calls resolve through Lokalise.
        super.attachBaseContext(LokaliseContextWrapper.wrap(newBase))
    }

    /**
     * Back first un-holds a paused call. It only pops a fragment when the dialpad or add-contact
     * fragment is present; otherwise the press is swallowed, so the call screen stays.
     */
    override fun onBackPressed() {
        if (callViewModel.isPaused()) {
            callViewModel.setHold(false)
            callViewModel.setPaused(false)
        }
        
        if (supportFragmentManager.findFragmentByTag("TAG_FRAGMENT_DIALPAD") != null ||
            supportFragmentManager.findFragmentByTag("TAG_FRAGMENT_ADD_CONTACT") != null) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_ongoing_call_activity)
        
        // Lock-screen and wake flags are set before anything else runs, so the screen can show
        // over the keyguard.
        setupLockScreenFlags()
        
        val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel2()
            // Per-slot getSimState needs API 26, so older versions read only the default SIM
            // state.
            simStateSlot1 = telephonyManager.getSimState(0)
            simStateSlot2 = telephonyManager.getSimState(1)
        } else {
            simStateSlot1 = telephonyManager.simState
        }

        // The base fragment goes in first; onNewIntent stacks the incoming or outgoing fragment
        // above it on the back stack.
        supportFragmentManager.beginTransaction()
            .add(R.id.call_main_frame, OngoingCallFragment())
            .commit()

        // The activity closes when no slot reports READY. Below API 26, slot 2 stays 0, so slot 1
        // alone decides.
        if (simStateSlot1 != TelephonyManager.SIM_STATE_READY && simStateSlot2 != TelephonyManager.SIM_STATE_READY) {
            Toast.makeText(
                this, 
                this@NewOngoingCallActivity.getString(R.string.TRANSLATIONS_NEWAPP_DIALER_TOAST_NO_SIM_DETECTED),
                Toast.LENGTH_SHORT
            ).show()
            finish()
        } else {
            // Called directly so the pending call is handled on first launch as well; later
            // launches reach onNewIntent from the system.
            onNewIntent(intent)
        }

        callViewModel.currentCall.observe(this) { 
            onCallStateChanged(it)
        }
        
        callViewModel.currentCallInfo.observe(this) { 
            onCallerInfoChanged(it)
        }
    }

    /**
     * Acts only on the first currentCall emission, since that observer is removed at the end. For
     * a dialing or ringing call, it watches pausedCall until the value becomes null, then posts
     * the plain notification and stops watching.
     */
    private fun onCallStateChanged(call: CallItem?) {
        if (call?.state == Call.STATE_DIALING || call?.state == Call.STATE_RINGING) {
            callViewModel.pausedCall.observe(this) { pausedCall ->
                if (pausedCall == null) {
                    removePlainCallNotification()
                    callViewModel.pausedCall.removeObservers(this)
                }
            }
        }
        callViewModel.currentCall.removeObservers(this)
    }

    /**
     * Does nothing for null info, and the number stands in when the name is null. With a photo
     * URL, Glide loads the image asynchronously, and both outcomes post the notification: with the
     * bitmap on success and with the default icon on failure. Returning false leaves Glide's own
     * handling in place.
     */
    private fun onCallerInfoChanged(callInfo: CallDisplayInfo?) {
        callInfo?.let {
            if (it.photoUrl.isNullOrEmpty()) {
                showCallNotificationWithAvatar(
                    displayName = it.name ?: it.number, 
                    largeBitmap = null
                )
            } else {
                ImageLoader.with(this)
                    .asBitmap()
                    .load(it.photoUrl)
                    .listener(object : RequestListener<Bitmap> {
                        override fun onLoadFailed(
                            e: GlideException?, 
                            model: Any?, 
                            target: Target<Bitmap>, 
                            isFirstResource: Boolean
                        ): Boolean {
                            showCallNotificationWithAvatar(
                                it.name ?: it.number, 
                                null
                            )
                            return false
                        }
                        
                        override fun onResourceReady(
                            resource: Bitmap, 
                            model: Any, 
                            target: Target<Bitmap>, 
                            dataSource: DataSource, 
                            isFirstResource: Boolean
                        ): Boolean {
                            showCallNotificationWithAvatar(
                                it.name ?: it.number, 
                                resource
                            )
                            return false
                        }
                    })
                    .submit()
            }
        }
    }

    /**
     * API 27 and later use the activity methods; older versions set the equivalent window flags.
     * FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen bounds.
     */
    private fun setupLockScreenFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or 
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    override fun onDestroy() {
        // Calls are ended, then the notification, overlay and wake lock are torn down before the
        // activity is destroyed.
        callViewModel.terminateAllCalls()
        cancelCallNotification()
        removeOverlay()
        releaseWakeLock()
        super.onDestroy()
    }

    /**
     * Does nothing when no call is pending, so the overlay tap's reorder intent only brings the
     * screen forward. Otherwise it shows the overlay unless the view model is already connected,
     * routes a ringing call to the incoming screen and any other call to the outgoing screen, and
     * clears the pending call so a repeat intent doesn't add it again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        
        currentCall?.let { call ->
            if (!callViewModel.isConnected()) {
                showOverlay()
            }

            when (call.state) {
                Call.STATE_RINGING -> {
                    callViewModel.onCallAdded(call, outgoing = false)
                    supportFragmentManager.beginTransaction()
                        .add(R.id.call_main_frame, IncomingCallFragment())
                        .addToBackStack(null)
                        .commit()
                    // Runs the transaction now, so the fragment is attached before this method
                    // returns.
                    supportFragmentManager.executePendingTransactions()
                }
                else -> {
                    // A call to "4" is a transfer and gets no call screen
                    if (currentCall?.details?.handle?.schemeSpecificPart == "4") {
                        AppLogger.instance.logComm("[NewOngoingCallActivity] Start transfert")
                    } else {
                        callViewModel.onCallAdded(call, outgoing = true)
                        supportFragmentManager.beginTransaction()
                            .add(R.id.call_main_frame, OutgoingCallFragment())
                            .addToBackStack(null)
                            .commit()
                        supportFragmentManager.executePendingTransactions()
                    }
                }
            }
            currentCall = null
        }
    }

    /**
     * Mirrors acquireWakeLock, which only creates a lock on API 26 and later.
     */
    private fun releaseWakeLock() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val lock = wakeLock
            if (lock != null && lock.isHeld) {
                lock.release()
            }
        }
    }

    private fun removeOverlay() {
        // Removes the overlay window only if showOverlay ever created one.
        overlayView?.let {
            val wm = getSystemService(WINDOW_SERVICE) as WindowManager
            wm.removeView(it)
        }
    }

    /**
     * Inflates the overlay, adds it with the default bottom-left params and marks the view model
     * connected, so later onNewIntent calls skip it. The touch listener records the down point,
     * makes the overlay follow the finger on move, and on release either reopens the activity for
     * a tap or snaps the overlay to an edge after a drag.
     */
    private fun showOverlay() {
        val layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        overlayView = layoutInflater.inflate(R.layout.return_to_call_layout_overlay, null)

        overlayView?.let { container ->
            val layoutParams = createOverlayLayoutParams()
            windowManager.defaultDisplay.getMetrics(DisplayMetrics())
            val wm = getSystemService(WINDOW_SERVICE) as WindowManager
            
            wm.addView(container, layoutParams)
            callViewModel.setConnected(true)
            
            container.setOnTouchListener(object : View.OnTouchListener {
                private val activity = this@NewOngoingCallActivity

                override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                    view?.let { v ->
                        val halfWidth = v.width / 2
                        val halfHeight = v.height / 2

                        if (event != null) {
                            // The overlay is anchored at the bottom, so y counts up from the screen bottom
                            val (touchX, touchY) = Pair(
                                event.rawX.toInt() - halfWidth,
                                activity.getScreenBounds().second - if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                    // Below API 30, half the height is also subtracted. With a
                                    // 2200 px bound, rawY 1500 and halfHeight 60, y is 640 there
                                    // and 700 on API 30 and later.
                                    event.rawY.toInt() + halfHeight
                                } else {
                                    event.rawY.toInt()
                                }
                            )

                            when {
                                // Only records the point; the final return true keeps move and up
                                // events coming.
                                event.action == MotionEvent.ACTION_DOWN -> {
                                    touchDownX = event.rawX
                                    touchDownY = event.rawY
                                }
                                
                                event.action == MotionEvent.ACTION_MOVE -> {
                                    // Follows the finger with the overlay centered under it
                                    // horizontally.
                                    val newLayoutParams = createOverlayLayoutParams(touchX, touchY)
                                    wm.updateViewLayout(container, newLayoutParams)
                                    return false
                                }
                                
                                event.action == MotionEvent.ACTION_UP -> {
                                    // A tap needs both axes within touchSlop.
                                    if (abs(event.rawX - touchDownX) < touchSlop && 
                                        abs(event.rawY - touchDownY) < touchSlop) {
                                        
                                        returnToCallPending = true
                                        overlayView?.findViewById<FABProgressCircle>(R.id.fabProgressCircle)?.show()
                                        
                                        // REORDER_TO_FRONT brings the existing instance forward,
                                        // where onResume hides the overlay and progress circle.
                                        Intent(activity, NewOngoingCallActivity::class.java).apply {
                                            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                            activity.startActivity(this)
                                        }
                                    } else {
                                        // Dragged: snap the overlay to the nearest screen edge
                                        val snapPosition = computeSnapPosition(
                                            activity,
                                            event.rawX.toInt(),
                                            event.rawY.toInt()
                                        )
                                        
                                        // Converts the snapped top-based point to bottom-anchored,
                                        // centered offsets: a 2200 px height with halfHeight 60
                                        // snapped to TOP (y 0) gives finalY 2140, and LEFT (x 0)
                                        // gives finalX equal to minus halfWidth.
                                        val finalX = snapPosition.first - halfWidth
                                        val finalY = activity.getScreenBounds().second - halfHeight - snapPosition.second
                                        
                                        val endPosition = Pair(finalX, finalY)
                                        val animatedParams = Ref.ObjectRef<WindowManager.LayoutParams>().apply {
                                            element = createOverlayLayoutParams(
                                                endPosition.first, 
                                                endPosition.second
                                            )
                                        }
                                        
                                        // Glides over 100 ms from the current finger position to
                                        // the snapped one.
                                        CallMoveAnimator(
                                            duration = 100,
                                            start = Pair(touchX, touchY),
                                            end = endPosition,
                                            activity = activity,
                                            params = animatedParams,
                                            wm = wm,
                                            container = container
                                        ).start()
                                        return false
                                    }
                                }
                            }
                        }
                    }
                    // Also reached for down, tap-up and null view or event, consuming the event.
                    return true
                }
            })
        }
    }

    fun cancelCallNotification() {
        val notificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Clears the call notification that shares id 8.
        notificationManager.cancel(8)
    }

    override fun onPause() {
        super.onPause()
        // Drops the proximity lock while the activity is not in the foreground.
        releaseWakeLock()
    }

    override fun onResume() {
        super.onResume()
        if (returnToCallPending) {
            overlayView?.findViewById<FABProgressCircle>(R.id.fabProgressCircle)?.hide()
            returnToCallPending = false
        }
        // The overlay is hidden while the call screen itself is visible.
        overlayView?.visibility = View.GONE
        acquireWakeLock()
    }

    override fun onStop() {
        super.onStop()
        // Once the activity leaves the screen, the overlay is shown again as the way back to the
        // call.
        overlayView?.visibility = View.VISIBLE
        overlayView?.findViewById<FABProgressCircle>(R.id.fabProgressCircle)?.hide()
    }

    private fun acquireWakeLock() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val powerManager = getSystemService(POWER_SERVICE) as PowerManager
            // The proximity lock turns the screen off when the sensor is covered.
            wakeLock = powerManager.newWakeLock(
                PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                "${Build.ID}:WAKELOCK_TAG"
            )
            // Times out after 2 × 60 × 60 × 1000 = 7,200,000 ms, that is two hours, if it is never
            // released.
            wakeLock?.acquire(2 * 60 * 60 * 1000L)
        }
    }

    /**
     * Replaces notification 8 with a minimal one that has no title, no chronometer and no ongoing
     * flag, so the user can swipe it away. Dismissing it fires the content intent, which reopens
     * this activity.
     */
    fun removePlainCallNotification() {
        val notificationBuilder = NotificationCompat.Builder(this, "CURRENT_CALL_CHANNEL")
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        
        notificationBuilder.apply {
            setSmallIcon(R.drawable.icon_phone_white)
            setContentText(this@NewOngoingCallActivity.getString(R.string.TRANSLATION_NEWAPP_INCALL_NOTIFICATION))
            setDeleteIntent(createContentIntent(PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE))
        }
        
        notificationManager.notify(8, notificationBuilder.build())
    }

    /**
     * The four edges compared by findNearestEdge and mapped to positions by computeSnapPosition.
     */
    enum class ScreenEdge {
        TOP, RIGHT, LEFT, BOTTOM
    }
}
