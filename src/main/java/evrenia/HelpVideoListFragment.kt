/*
 * Lists help videos in the preferred language and opens a player for the one tapped. onViewCreated
 * observes the view model's videos for the view's lifetime. Every emission that carries data
 * builds a new HelpVideoAdapter over the matching videos and sets it on the list. A tap reaches
 * showVideoPlayer through the adapter's listener, which puts a HelpVideoPlayerFragment with the
 * video as its argument into full_screen and adds that step to the back stack, so Back closes the
 * player.
 */
package evrenia

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import app.callbacks.ViewIds
import app.model2.HelpVideo
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import org.koin.androidx.viewmodel.ext.android.viewModel

class HelpVideoListFragment : Fragment() {

    /**
     * Provided by Koin and scoped to this fragment.
     */
    private val viewModel by viewModel<HelpVideoViewModel>()

    private fun updateVideoList(
            context: Context,
            videosResource: Resource<List<HelpVideo>>
    ) {
        val listener = object : HelpVideoAdapter.OnVideoSelectedListener {
            override fun onVideoSelected(video: HelpVideo) {

                showVideoPlayer(video)
            }
        }


        // A resource with no data (for example still loading or failed) leaves the current list
        // unchanged.
        val videos = videosResource.data?: return

        // A fresh adapter on each emission replaces the old rows completely; if no video matches,
        // the list is shown empty.
        val adapter = HelpVideoAdapter(
                listener,
                context,
                R.layout.help_video_item,
                videos.filter { it.language == viewModel.preferredLanguage }
        )

        // The observer is bound to viewLifecycleOwner, so this only runs while requireView has a
        // view to return.
        requireView().findViewById<ListView>(ViewIds.video_list).adapter = adapter
    }

    private fun showVideoPlayer(video: HelpVideo) {

        val bundle = Bundle()
        // HelpVideoPlayerFragment reads the video back under this same key.
        bundle.putSerializable("HELP_VIDEO_PICKED", video)


        // Returns early if a fragment with this tag already exists, so repeated taps do not stack
        // several players.
        val helpVideoFragment = parentFragmentManager.findFragmentByTag("HELP_VIDEO_FRAGMENT_TAG")
        if (helpVideoFragment != null) {
            return
        }
        // Replaces whatever full_screen holds; popping the back-stack entry restores it.
        parentFragmentManager
                .beginTransaction()
                .replace(R.id.full_screen, HelpVideoPlayerFragment().apply {
                    arguments = bundle
                })
                .addToBackStack("HELP_VIDEO_FRAGMENT_TAG")
                .commit()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the FragmentManager adds the view to the container itself.
        return inflater.inflate(R.layout.help_video_list, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an attached context no observer is registered and the list stays empty.
        val context: Context = context ?: return

        // Observation stops with the view, and a recreated view registers afresh.
        viewModel.helpVideos.observe(viewLifecycleOwner){ videosResponse ->

            updateVideoList(context, videosResponse)

        }


    }


    companion object {

    }
}
