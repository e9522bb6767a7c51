/*
 * Binds each HelpVideo's name into a row of the given layout and attaches a click listener that
 * reports that row's video. getView reads from its own videos list by position and inflates a row
 * only when ListView has none to recycle. Both click paths end in the same listener call.
 */
package evrenia

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.callbacks.ViewIds
import app.model2.HelpVideo

/**
 * Backs the help video list; every row click reports its video to the listener.
 */
internal class HelpVideoAdapter(
        private val listener: OnVideoSelectedListener,
        context: Context,
        private val layoutResource: Int,
        private val videos: List<HelpVideo>

) : ArrayAdapter<HelpVideo>(context, layoutResource, videos) {

    /**
     * Implemented by HelpVideoListFragment, which opens the player for the chosen video.
     */
    interface OnVideoSelectedListener {
        fun onVideoSelected(video: HelpVideo)
    }


    private fun onRecycledItemClick(
            video: HelpVideo,
            anyView: View,
    ) {
        listener.onVideoSelected(video)

    }

    private fun onNewItemClick(
            video: HelpVideo,
            anyView: View,
    ) {
        listener.onVideoSelected(video)
    }

    override fun getView(
            position: Int,
            anyView: View?,
            parent: ViewGroup
    ): View {

        // The same list is handed to ArrayAdapter, so its count and this index agree.
        val video = videos[position]

        // A null convertView needs a new row; otherwise the recycled row is rebound.
        if (anyView == null) {
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated without a parent, so layout params from the root of the item layout are not
            // applied.
            val view = layoutInflater.inflate(layoutResource, null)

            view.findViewById<TextView>(ViewIds.video_name).text = video.name

            view.setOnClickListener {
                onNewItemClick(
                        video,
                        it,
                )
            }

            return view

        } else {
            // Recycled rows come from layoutResource, so the video_name view is present in them.
            anyView.findViewById<TextView>(ViewIds.video_name).text = video.name

            // The click listener is replaced on each rebind so a recycled row reports its current
            // video, not the one it showed before.
            anyView.setOnClickListener {
                onRecycledItemClick(
                        video,
                        it,
                )
            }

            return anyView
        }

    }
}
