package app.repository2

import androidx.lifecycle.LiveData
import app.model2.HelpVideo
import core.result.Resource

/**
 * The name says reports, but the elements are HelpVideo.
 */
interface ReportRepository {
        /** Exposes all loaded videos as a LiveData stream. */
        val reportsLive: LiveData<Resource<List<HelpVideo>>>
    }
