/*
 * Converts an alarm-settings record into AlarmSettings. The name comes from the server's display
 * name or from the local label for the record's id, depending on the useServerLabels preference.
 */
package app.mapper

import app.model.AlarmSettingsData
import app.model2.AlarmSettings
import app.repository2.LocalStorageRepository
import app.repository2.PreferenceStore
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@Suppress("DEPRECATION")
class AlarmSettingsMapper: KoinComponent {

    private val settingsStore: PreferenceStore by inject<PreferenceStore>()
    private val alarmRepository: LocalStorageRepository by inject<LocalStorageRepository>()

    fun toAlarmSettings(alarmSettingsData: AlarmSettingsData): AlarmSettings {
        with(alarmSettingsData) {
            // The picture URL is the stored prefix plus the record's path. Then every "System"
            // becomes "System/Alarms" and "_White.png" becomes ".png", anywhere in the whole
            // string, the prefix included. For example, "System/Bell_White.png" ends as
            // "System/Alarms/Bell.png".
            return AlarmSettings(id = id,
                                 name = if (settingsStore.useServerLabels) displayName else alarmRepository.getLocalValue(id),
                                 used = used,
                                 isSensorAlarm = isSensorAlarm,
                                 isPersonRequired = isPersonRequired,
                                 defaultPictureUrl = (settingsStore.accessToken + defaultPictureUrl)
                                                    .replace("System", "System/Alarms")
                                                    .replace("_White.png", ".png"))
        }
    }
}
