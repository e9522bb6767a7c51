/*
 * Keeps the app's settings and session values in one private SharedPreferences file, exposing each
 * value as a property or a getter/setter pair over its own key. Reads go through helpers that
 * default strings to empty and booleans to false, while numeric reads state their own defaults.
 * Each write opens an editor and applies it. Some values are rebuilt rather than stored as is: the
 * mode by reflection from its class name, and the role and edition from integer codes. isPremium
 * and isSiteActive are worked out from the stored licence values. applyLanguage also changes the
 * process locale and the context's resources.
 */
package app.repository

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import app.model2.Edition
import app.model2.FreezeState
import app.model2.Mode
import app.model2.RoleType
import app.repository2.PreferencesStore
import java.util.Locale

/**
 * Every write uses apply(), so a stored value is readable at once in this process, while the disk
 * write happens in the background.
 */
open class SharedPreferencesStore(context: Context) : PreferencesStore {

    /**
     * The file name follows the packageName + "_preferences" pattern, the name Android uses for an
     * app's default shared preferences.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    /**
     * A key that was never written reads as an empty string here and in the other String
     * properties built on getString.
     */
    override var language: String
        get() = getString(LANGUAGE)
        set(value) = putString(LANGUAGE, value)

    override var country: String
        get() = getString(COUNTRY)
        set(value) = putString(COUNTRY, value)

    // Until a language is picked (applyLanguage), the language the app is shown in.
    override var locale: String
        get() = getString(LOCALE).ifEmpty { Locale.getDefault().language }
        set(value) = putString(LOCALE, value)

    override var accessToken: String
        get() = getString(ACCESS_TOKEN)
        set(value) = putString(ACCESS_TOKEN, value)

    override fun getRefreshToken(): String = getString(REFRESH_TOKEN)
    override fun setRefreshToken(token: String) = putString(REFRESH_TOKEN, token)

    override fun setLocked(locked: Boolean) = putBoolean(LOCKED, locked)
    override fun isLocked(): Boolean = getBoolean(LOCKED)

    // The mode is kept by its class name, since several modes share one code.
    override fun getCurrentSite(): Mode? = preferences.getString(CURRENT_SITE, null)?.let {
        // Needs a no-argument constructor it can call; a stored name that no longer resolves to a
        // class makes Class.forName throw rather than return null.
        Class.forName(it).getDeclaredConstructor().newInstance() as Mode
    }
    /**
     * A null site stores null, which removes the key, so getCurrentSite then returns null.
     */
    override fun setCurrentSite(site: Mode?) = putString(CURRENT_SITE, site?.javaClass?.name)

    /**
     * A missing key reads as 0; an id that matches none of the four types in roleTypeOf gives
     * null.
     */
    override fun getCurrentRole(): RoleType? = roleTypeOf(preferences.getInt(CURRENT_ROLE, 0))
    override fun setCurrentRole(role: RoleType) = putInt(CURRENT_ROLE, role.typeId)

    override fun setStaffInfo(staff: Edition) = putInt(STAFF_INFO, staff.code)
    /**
     * When nothing was stored, -1 is passed to Edition.fromCode, and the result depends on that
     * method.
     */
    override fun getStaffInfo(): Edition = Edition.fromCode(preferences.getInt(STAFF_INFO, -1))
    override fun getTimeZone(): String = getString(TIME_ZONE)
    override fun setTimeZone(timeZone: String) = putString(TIME_ZONE, timeZone)

    override var deviceId: String
        get() = getString(DEVICE_ID)
        set(value) = putString(DEVICE_ID, value)

    // Set clears the stored state on null; update only replaces it with a known state.
    override fun setCurrentStaff(state: FreezeState?) {
        if (state == null) preferences.edit().remove(CURRENT_STAFF).apply() else putInt(CURRENT_STAFF, state.code)
    }
    override fun updateCurrentStaff(state: FreezeState?) {
        state?.let { putInt(CURRENT_STAFF, it.code) }
    }

    override var notificationCount: Int
        get() = preferences.getInt(NOTIFICATION_COUNT, 0)
        set(value) = putInt(NOTIFICATION_COUNT, value)

    override fun isCached(): Boolean = getBoolean(CACHED)

    // The lock-screen wallpaper's flag: WallpaperUpdater sets it under this name (notificationsEnabled)
    // and reads it back as isVibrateEnabled; the photo mail reads it here.
    override var isNotificationsEnabled: Boolean
        get() = isVibrateEnabled
        set(value) { isVibrateEnabled = value }
    override var isFirstRun: Boolean
        get() = getBoolean(FIRST_RUN)
        set(value) = putBoolean(FIRST_RUN, value)
    override var isVibrateEnabled: Boolean
        get() = getBoolean(VIBRATE_ENABLED)
        set(value) = putBoolean(VIBRATE_ENABLED, value)
    override val surname: String
        get() = getString(SURNAME)
    override var isEnabled: Boolean
        get() = getBoolean(ENABLED)
        set(value) = putBoolean(ENABLED, value)
    /**
     * Reads -1 when never written, which keeps "not stored yet" apart from a stored 0.
     */
    override var loginAttempts: Int
        get() = preferences.getInt(LOGIN_ATTEMPTS, -1)
        set(value) = putInt(LOGIN_ATTEMPTS, value)

    override val isLoggedOut: Boolean
        get() = getBoolean(LOGGED_OUT)
    override fun isLoggedIn(): Boolean = getBoolean(LOGGED_IN)
    override fun isActivity(): Boolean = getBoolean(ACTIVITY)
    override fun isAdmin(): Boolean = getBoolean(ADMIN)
    override val isDeleted: Boolean
        get() = getBoolean(DELETED)
    override var isRegistered: Boolean
        get() = getBoolean(REGISTERED)
        set(value) = putBoolean(REGISTERED, value)
    // Kept as a comma list, e.g. "3,7,12".
    override var permittedIds: List<Int>
        get() = getString(PERMITTED_IDS).split(",").filter { it.isNotEmpty() }.map { it.toInt() }
        set(value) = putString(PERMITTED_IDS, value.joinToString(","))
    override var hiddenIds: Set<String>
        get() = preferences.getStringSet(HIDDEN_IDS, emptySet()) ?: emptySet()
        set(value) = preferences.edit().putStringSet(HIDDEN_IDS, value).apply()
    override val companyName: String
        get() = getString(COMPANY_NAME)
    override val email: String
        get() = getString(EMAIL)
    override val phone: String
        get() = getString(PHONE)
    override fun setEmail(email: String) = putString(EMAIL, email)
    override fun setPhoneNumber(phoneNum: String) = putString(PHONE, phoneNum)
    override val isRemembered: Boolean
        get() = getBoolean(REMEMBERED)
    override fun isAlarmSoundOn(): Boolean = getBoolean(ALARM_SOUND)
    override fun isPermissionsUpdated(): Boolean = getBoolean(PERMISSIONS_UPDATED)
    override fun isOfflineMode(): Boolean = getBoolean(OFFLINE_MODE)
    override fun isPinEnabled(): Boolean = getBoolean(PIN_ENABLED)
    override fun isDarkTheme(): Boolean = getBoolean(DARK_THEME)

    /**
     * Stores the language and makes it the locale of the app and of the given context's resources.
     */
    override fun applyLanguage(context: Context, language: String) {
        val newLocale = Locale(language)
        // Locale.setDefault changes the default for the whole process, which is also what the
        // locale getter falls back to when no LOCALE is stored.
        Locale.setDefault(newLocale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(newLocale)
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        // The values are stored only after the resources are updated; locale holds
        // newLocale.toString(), so "en" is kept as "en", and "EN" is kept in lower case as "en".
        this.language = language
        locale = newLocale.toString()
    }

    // The login names kept by saveLogin, offered as suggestions on the login search.
    override fun getSiteNames(context: Context): List<String> =
        (preferences.getStringSet(LOGIN_NAMES, emptySet()) ?: emptySet()).sorted()
    override fun isSiteSelected(): Boolean = getBoolean(SITE_SELECTED)
    override fun setFcmToken(fcmToken: String) = putString(FCM_TOKEN, fcmToken)
    override fun getFcmToken(): String = getString(FCM_TOKEN)
    override fun setCompanyName(companyName: String) = putString(COMPANY_NAME, companyName)

    override fun setLastUpdateTime(lastUpdateTime: Long) = putLong(LAST_UPDATE_TIME, lastUpdateTime)
    /**
     * Reads 0 when no update time was ever stored.
     */
    override fun getLastUpdateTime(): Long = preferences.getLong(LAST_UPDATE_TIME, 0L)
    override var siteId: Int
        get() = preferences.getInt(SITE_ID, 0)
        set(value) = putInt(SITE_ID, value)

    override fun getServerSiteAddress(): String = getString(SERVER_SITE_ADDRESS)
    override fun setServerSiteAddress(serverSiteAddress: String?) = putString(SERVER_SITE_ADDRESS, serverSiteAddress)

    /**
     * Unlike the getString helper, these nullable getters return null for a missing key, not an
     * empty string.
     */
    override fun getUserName(): String? = preferences.getString(USER_NAME, null)
    override fun setUserName(userName: String?) = putString(USER_NAME, userName)
    override fun getServerUrl(): String? = preferences.getString(SERVER_URL, null)
    override fun setServerUrl(url: String?) = putString(SERVER_URL, url)
    override fun getToken(): String? = preferences.getString(TOKEN, null)
    override fun setToken(token: String?) = putString(TOKEN, token)

    // -1 is the value the callers store to clear it.
    override fun getTokenExpiry(): Long = preferences.getLong(TOKEN_EXPIRY, -1L)
    override fun setTokenExpiry(expiry: Long) = putLong(TOKEN_EXPIRY, expiry)

    override var isAutoSync: Boolean
        get() = getBoolean(AUTO_SYNC)
        set(value) = putBoolean(AUTO_SYNC, value)

    override fun getSyncInterval(): Int = preferences.getInt(SYNC_INTERVAL, 0)
    override fun setSyncInterval(interval: Int) = putInt(SYNC_INTERVAL, interval)

    override fun isDebugMode(): Boolean = getBoolean(DEBUG_MODE)

    override var isTutorialShown: Boolean
        get() = getBoolean(TUTORIAL_SHOWN)
        set(value) = putBoolean(TUTORIAL_SHOWN, value)
    override var pageSize: Int
        get() = preferences.getInt(PAGE_SIZE, 0)
        set(value) = putInt(PAGE_SIZE, value)

    override fun isBiometricEnabled(): Boolean = getBoolean(BIOMETRIC_ENABLED)
    override fun setBiometricEnabled(enabled: Boolean) = putBoolean(BIOMETRIC_ENABLED, enabled)

    override fun getCacheExpiryAge(): Long = preferences.getLong(CACHE_EXPIRY_AGE, 0L)
    override fun setCacheExpiryAge(age: Long) = putLong(CACHE_EXPIRY_AGE, age)

    override var city: String
        get() = getString(CITY)
        set(value) = putString(CITY, value)
    override var lastSyncVersion: Int
        get() = preferences.getInt(LAST_SYNC_VERSION, 443)
        set(value) = putInt(LAST_SYNC_VERSION, value)

    override var sessionId: String
        get() = getString(SESSION_ID)
        set(value) = putString(SESSION_ID, value)
    override var isPinSet: Boolean
        get() = getBoolean(PIN_SET)
        set(value) = putBoolean(PIN_SET, value)

    override var userEmail: String
        get() = getString(USER_EMAIL)
        set(value) = putString(USER_EMAIL, value)
    override var isAutoLogin: Boolean
        get() = getBoolean(AUTO_LOGIN)
        set(value) = putBoolean(AUTO_LOGIN, value)
    override val isSiteSynced: Boolean
        get() = getBoolean(SITE_SYNCED)

    override var password: String?
        get() = preferences.getString(PASSWORD, null)
        set(value) = putString(PASSWORD, value)
    override fun saveLogin(context: Context, login: String) {
        // Builds a new set (the old set + login) instead of changing the one SharedPreferences
        // returned; a login that is already present leaves the set as it was.
        preferences.edit().putStringSet(LOGIN_NAMES, (preferences.getStringSet(LOGIN_NAMES, emptySet()) ?: emptySet()) + login).apply()
    }
    override var pageCount: Int
        get() = preferences.getInt(PAGE_COUNT, 0)
        set(value) = putInt(PAGE_COUNT, value)
    override fun saveRoleTypeOther(roleType: RoleType) = putInt(ROLE_TYPE_OTHER, roleType.typeId)

    override fun setAlarmSound(on: Boolean) = putBoolean(ALARM_SOUND, on)
    override fun setLastAlarmTime(time: Long) = putLong(LAST_ALARM_TIME, time)
    /**
     * Reads -1 when no alarm time was ever stored.
     */
    override fun getLastAlarmTime(): Long = preferences.getLong(LAST_ALARM_TIME, -1L)
    override fun setLastSyncTime(time: Long) = putLong(LAST_SYNC_TIME, time)

    override fun isOnline(): Boolean = getBoolean(ONLINE)
    override fun setOnline(online: Boolean) = putBoolean(ONLINE, online)
    // The licence as the main screen's poll stores it (setStaffInfo, updateCurrentStaff): premium is
    // the fullest edition, and the site is active while its licence is valid, not yet frozen or stopped.
    override val isPremium: Boolean
        get() = getStaffInfo() is Edition.MaxEdition
    /**
     * A state that was never stored reads as -1 before valueOf; only the three listed states count
     * as active, so any other state gives false.
     */
    override val isSiteActive: Boolean
        get() = FreezeState.valueOf(preferences.getInt(CURRENT_STAFF, -1)).let { it is FreezeState.Valid || it is FreezeState.PreFreeze || it is FreezeState.PhaseOut }
    // The connection state: online from a login to a logout (MainActivity.tellConnectionService).
    override val isConnected: Boolean
        get() = isOnline()
    // The code names no source for these three, nor for isFirstRun: they keep their default, false (README).
    override val isEnabledFlag: Boolean
        get() = getBoolean(ENABLED_FLAG)
    override val isSyncing: Boolean
        get() = getBoolean(SYNCING)
    override val useServerLabels: Boolean
        get() = getBoolean(USE_SERVER_LABELS)

    private fun roleTypeOf(typeId: Int): RoleType? =
        listOf(RoleType.Guest, RoleType.Member, RoleType.Manager, RoleType.Owner).firstOrNull { it.typeId == typeId }

    /**
     * Both a missing key and a stored null come back as an empty string.
     */
    private fun getString(key: String): String = preferences.getString(key, "") ?: ""
    private fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)
    // A null string removes the key.
    private fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()
    /**
     * Each put opens and applies its own edit, so methods that store several values, such as
     * applyLanguage, write them as separate edits.
     */
    private fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()
    private fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()
    private fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    /**
     * Changing any of these key strings leaves values already stored under the old name unread.
     */
    companion object {
        private const val LANGUAGE = "language"
        private const val COUNTRY = "country"
        private const val LOCALE = "locale"
        private const val ACCESS_TOKEN = "access_token"
        private const val REFRESH_TOKEN = "refresh_token"
        private const val LOCKED = "locked"
        private const val CURRENT_SITE = "current_site"
        private const val CURRENT_ROLE = "current_role"
        private const val STAFF_INFO = "staff_info"
        private const val TIME_ZONE = "time_zone"
        private const val DEVICE_ID = "device_id"
        private const val CURRENT_STAFF = "current_staff"
        private const val NOTIFICATION_COUNT = "notification_count"
        private const val CACHED = "cached"
        private const val FIRST_RUN = "first_run"
        private const val VIBRATE_ENABLED = "vibrate_enabled"
        private const val SURNAME = "surname"
        private const val ENABLED = "enabled"
        private const val LOGIN_ATTEMPTS = "login_attempts"
        private const val LOGGED_OUT = "logged_out"
        private const val LOGGED_IN = "logged_in"
        private const val ACTIVITY = "activity"
        private const val ADMIN = "admin"
        private const val DELETED = "deleted"
        private const val REGISTERED = "registered"
        private const val PERMITTED_IDS = "permitted_ids"
        private const val HIDDEN_IDS = "hidden_ids"
        private const val COMPANY_NAME = "company_name"
        private const val EMAIL = "email"
        private const val PHONE = "phone"
        private const val REMEMBERED = "remembered"
        private const val ALARM_SOUND = "alarm_sound"
        private const val PERMISSIONS_UPDATED = "permissions_updated"
        private const val OFFLINE_MODE = "offline_mode"
        private const val PIN_ENABLED = "pin_enabled"
        private const val DARK_THEME = "dark_theme"
        private const val LOGIN_NAMES = "login_names"
        private const val SITE_SELECTED = "site_selected"
        private const val FCM_TOKEN = "fcm_token"
        private const val LAST_UPDATE_TIME = "last_update_time"
        private const val SITE_ID = "site_id"
        private const val SERVER_SITE_ADDRESS = "server_site_address"
        private const val USER_NAME = "user_name"
        private const val SERVER_URL = "server_url"
        private const val TOKEN = "token"
        private const val TOKEN_EXPIRY = "token_expiry"
        private const val AUTO_SYNC = "auto_sync"
        private const val SYNC_INTERVAL = "sync_interval"
        private const val DEBUG_MODE = "debug_mode"
        private const val TUTORIAL_SHOWN = "tutorial_shown"
        private const val PAGE_SIZE = "page_size"
        private const val BIOMETRIC_ENABLED = "biometric_enabled"
        private const val CACHE_EXPIRY_AGE = "cache_expiry_age"
        private const val CITY = "city"
        private const val LAST_SYNC_VERSION = "last_sync_version"
        private const val SESSION_ID = "session_id"
        private const val PIN_SET = "pin_set"
        private const val USER_EMAIL = "user_email"
        private const val AUTO_LOGIN = "auto_login"
        private const val SITE_SYNCED = "site_synced"
        private const val PASSWORD = "password"
        private const val PAGE_COUNT = "page_count"
        private const val ROLE_TYPE_OTHER = "role_type_other"
        private const val LAST_ALARM_TIME = "last_alarm_time"
        private const val LAST_SYNC_TIME = "last_sync_time"
        private const val ONLINE = "online"
        private const val ENABLED_FLAG = "enabled_flag"
        private const val SYNCING = "syncing"
        private const val USE_SERVER_LABELS = "use_server_labels"
    }

}
