/*
 * Holds the latest Marker in memory, starting at MarkerOne; saveSettings replaces it, and
 * observers of getSettingsLive see each change.
 */
package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.model2.Marker
import app.repository2.SettingsRepository

class StatusRepository : SettingsRepository {
    private val status = MutableLiveData<Marker>(Marker.MarkerOne())

    override fun saveSettings(status: Marker) {
        this.status.value = status
    }

    override fun getSettingsLive(): LiveData<Marker> {
        return status
    }
}
