/*
 * Caches the server's general settings in a private SharedPreferences file and serves them through
 * the SessionInfo members, each of which reads one fixed key. refreshSession has to run first.
 * Until then, and for any key the server never sent, every getter falls back to an empty string,
 * zero or false. number and flag build on text, so every conversion starts from the stored string
 * and shares that fallback.
 */
package app.repository

import android.content.Context
import android.content.SharedPreferences
import app.api.GeneralSettingsService
import app.model.GeneralSetting
import app.network.ApiClient
import app.repository2.SessionInfo

/**
 * The site's general settings: refreshSession loads them from the server and keeps each value
 * (the default value when none is set) under the setting's display name, so they can be read
 * synchronously and survive a restart.
 */
class GeneralSettingDataRepository(context: Context, networkInstance: ApiClient) : SessionInfo {

    private val generalSettingsApi: GeneralSettingsService =
        networkInstance.retrofit.create(GeneralSettingsService::class.java)

    /**
     * The file name adds a suffix to the package name, so these values sit in a file of their own.
     */
    private val settings: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_general_settings", Context.MODE_PRIVATE)

    /**
     * The request runs before the editor opens, so a failing call throws without touching the
     * stored values. Keys missing from a new response keep their old values, since nothing is
     * removed, and a name sent twice keeps the later value.
     */
    override suspend fun refreshSession() {
        val generalSettings: List<GeneralSetting> = generalSettingsApi.getGeneralSettings()
        val editor = settings.edit()
        for (setting in generalSettings) {
            // An empty value falls back to the default: value "" with default "50" stores "50".
            editor.putString(setting.name, if (setting.value.isEmpty()) setting.defaultValue else setting.value)
        }
        // apply updates the in-memory values at once and writes the file in the background.
        editor.apply()
    }

    private fun text(name: String): String = settings.getString(name, null) ?: ""

    /**
     * Anything that is not a whole number reads as 0: "30" gives 30, while "30s" or a missing key
     * gives 0.
     */
    private fun number(name: String): Long = text(name).toLongOrNull() ?: 0L

    /**
     * Only "true", in any letter case, counts as set; "1" or "yes" read as false.
     */
    private fun flag(name: String): Boolean = text(name).equals("true", ignoreCase = true)

    // Connection loss alarm: sound, ping interval, volume (%), repeat delay (s), on/off
    override fun getSessionToken(): String = text(CONNECTION_LOSS_SOUND)

    override fun getSessionLastSeen(): Long = number(PING_INTERVAL)

    override fun getSessionCreated(): Long = number(CONNECTION_LOSS_VOLUME)

    override fun getSessionExpiry(): Long = number(CONNECTION_LOSS_REPEAT)

    override fun isSessionValid(): Boolean = flag(CONNECTION_LOSS_ALARM)

    // Fire alarm: ring file and volume (%)
    override val sessionVersion: String
        get() = text(FIRE_ALARM_SOUND)

    override val sessionStart: Long
        get() = number(FIRE_ALARM_VOLUME)

    // Display name templates
    override val sessionHost: String
        get() = text(RESIDENT_NAME_FORMAT)

    override val sessionDevice: String
        get() = text(VISITOR_NAME_FORMAT)

    // Mail server for the photo mails
    override val sessionClient: String
        get() = text(SMTP_HOST)

    /**
     * The Long is cut to an Int, so "587" gives 587, while values beyond the Int range wrap
     * around.
     */
    override val sessionIndex: Int
        get() = number(SMTP_PORT).toInt()

    override val isSessionActive: Boolean
        get() = flag(SMTP_SSL)

    override val sessionServer: String
        get() = text(SMTP_USERNAME)

    override val sessionUser: String
        get() = text(SMTP_PASSWORD)

    // Photo mail recipients by outcome
    override val sessionKey: String
        get() = text(MAIL_SUCCESS)

    override val sessionRegion: String
        get() = text(MAIL_FAILURE)

    override val sessionName: String
        get() = text(MAIL_PENDING)

    // Staff display name template
    override fun getSessionLabel(): String = text(STAFF_NAME_FORMAT)

    override val isSessionLocked: Boolean
        get() = flag(LOCKED)

    companion object {
        const val CONNECTION_LOSS_SOUND = "ConnectionLossSound"
        const val PING_INTERVAL = "PingInterval"
        const val CONNECTION_LOSS_VOLUME = "ConnectionLossVolume"
        const val CONNECTION_LOSS_REPEAT = "ConnectionLossRepeat"
        const val CONNECTION_LOSS_ALARM = "ConnectionLossAlarm"
        const val FIRE_ALARM_SOUND = "FireAlarmSound"
        const val FIRE_ALARM_VOLUME = "FireAlarmVolume"
        const val RESIDENT_NAME_FORMAT = "ResidentNameFormat"
        const val VISITOR_NAME_FORMAT = "VisitorNameFormat"
        const val SMTP_HOST = "SmtpHost"
        const val SMTP_PORT = "SmtpPort"
        const val SMTP_SSL = "SmtpSsl"
        const val SMTP_USERNAME = "SmtpUsername"
        const val SMTP_PASSWORD = "SmtpPassword"
        const val MAIL_SUCCESS = "PhotoMailSuccess"
        const val MAIL_FAILURE = "PhotoMailFailure"
        const val MAIL_PENDING = "PhotoMailPending"
        const val STAFF_NAME_FORMAT = "StaffNameFormat"
        const val LOCKED = "Locked"
    }
}
