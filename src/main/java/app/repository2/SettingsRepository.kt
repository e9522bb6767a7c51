/*
 * Exposes settings as an observable Marker and saves a Marker synchronously with no result
 * returned.
 */
package app.repository2

import androidx.lifecycle.LiveData
import app.model2.Marker

interface SettingsRepository {

        fun getSettingsLive(): LiveData<Marker>

        fun saveSettings(settings: Marker)
    }
