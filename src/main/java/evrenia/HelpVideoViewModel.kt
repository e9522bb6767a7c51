/*
 * Passes two values straight through from the repositories, the preferred language and the live
 * help video list, and holds no state of its own.
 */
package evrenia

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.model2.HelpVideo
import app.repository2.PreferenceStore
import app.repository2.ReportRepository
import core.result.Resource

class HelpVideoViewModel(
        private val helpVideoRepository: ReportRepository,
        private val preferencesRepository: PreferenceStore

): ViewModel() {


    /**
     * Read on each access, so a locale change applies the next time the list is filtered.
     */
    val preferredLanguage get() = preferencesRepository.locale

/**
 * Exposes the repository's live data directly; every observer sees the same stream.
 */
val helpVideos: LiveData<Resource<List<HelpVideo>>> get() = helpVideoRepository.reportsLive

}
