package app.repository2

import androidx.lifecycle.LiveData
import app.model2.EvreNia
import core.result.Resource

/**
 * The name says reports, but the elements are EvreNia.
 */
interface ReportRepository {
        /** Exposes all loaded videos as a LiveData stream. */
        val reportsLive: LiveData<Resource<List<EvreNia>>>
    }
