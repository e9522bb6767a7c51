/*
 * Wraps the repository's site status in a MediatorLiveData. Each update is re-emitted with the
 * same status, code and message, and its data is reduced to whether licenceStatus is
 * FreezeState.Stop. Missing site data gives null, not false. The source only delivers while the
 * result is observed.
 */
package usecase

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.model2.FreezeState
import app.repository2.SiteConfigRepository
import core.result.Resource

/**
 * Asked after a refused login: reads the site's licence status (Smart/Site/Info) and tells whether
 * the licence is stopped (true) rather than the sessions being all in use (false).
 */
class ServerIsStoppedUseCase(private val siteConfigRepository: SiteConfigRepository) {

    fun execute(): MutableLiveData<Resource<Boolean>> = MediatorLiveData<Resource<Boolean>>().apply {
        addSource(siteConfigRepository.getSiteStatus()) { site ->
            value = Resource(site.status, site.data?.let { it.licenceStatus is FreezeState.Stop }, site.code, site.message)
        }
    }
}
