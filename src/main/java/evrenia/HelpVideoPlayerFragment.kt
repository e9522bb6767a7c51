/*
 * Plays a help video by loading its uri into a JavaScript-enabled WebView. While the player is
 * shown, the activity follows the sensor orientation and the header hides in landscape; detaching
 * locks the activity back to portrait. The WebView is torn down on close, on destroy, and whenever
 * the fragment pauses with the screen still on. A pause caused by the screen turning off keeps it.
 * Pause and resume are passed on to the WebView, so its work stops and starts with the fragment.
 */
package evrenia

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import app.callbacks.ViewIds
import app.model2.HelpVideo
import ch.nornetor.smartalarmv2.R

class HelpVideoPlayerFragment : Fragment() {
    /**
     * Records whether the display was on at the last pause.
     */
    private var screenWasOn = false
    /**
     * Assigned in onViewCreated before the page loads; a plain WebChromeClient with default
     * behaviour.
     */
    private var chromeClient: WebChromeClient? = null
    /**
     * Loading an empty URL before destroy stops playback; no-op once the view is gone.
     */
    private fun destroyWebView() {
        view?.findViewById<WebView>(ViewIds.web_view)?.let {
            it.loadUrl("")
            it.destroy()
        }
    }

    private fun onCloseClicked(anyView: View) {
        destroyWebView()
        // Pops the top entry of the activity's back stack after playback has stopped.
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Allows rotation while the player is shown; onDetach locks back to portrait.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        return inflater.inflate(R.layout.help, container, false)
    }

    override fun onDestroy() {
        destroyWebView()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        // Throws if the fragment has no context, because the null cast to PowerManager fails.
        val powerManager = context?.getSystemService(Context.POWER_SERVICE) as PowerManager
        // isInteractive is false while the screen turns off. For example, pressing the power
        // button pauses with false here, and the WebView survives to resume.
        screenWasOn = powerManager.isInteractive
        // Leaving the screen while the display is on stops the video
        if (screenWasOn) {
            destroyWebView()
        }

        // After destroyWebView this still calls onPause on the destroyed web view.
        view?.findViewById<WebView>(ViewIds.web_view)?.onPause()
        super.onPause()
    }

    override fun onResume() {
        // Lets a WebView kept through a screen-off pause continue its timers and media.
        view?.findViewById<WebView>(ViewIds.web_view)?.onResume()
        super.onResume()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onDetach() {
        super.onDetach()
        // Runs after the fragment leaves the activity, so the activity returns to portrait
        // whatever the device orientation.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read from the current configuration each time the view is created.
        requireView().findViewById<RelativeLayout>(ViewIds.header).visibility =
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) View.GONE else View.VISIBLE
        requireView().findViewById<ImageView>(ViewIds.close_button).setOnClickListener { onCloseClicked(it) }

        // Requires the "HELP_VIDEO_PICKED" argument; if it is missing the cast throws.
        val video = arguments?.getSerializable("HELP_VIDEO_PICKED") as HelpVideo


        chromeClient = WebChromeClient()
        requireView().findViewById<WebView>(ViewIds.web_view).apply {
            webChromeClient = chromeClient
            // JavaScript is enabled so the page at video.uri can run its player.
            settings.javaScriptEnabled = true
            settings.loadWithOverviewMode = true
            // With overview mode, the page lays out at its viewport width and is zoomed out to fit
            // the WebView.
            settings.useWideViewPort = true
            loadUrl(video.uri)
        }
    }
}
