/*
 * Declares a key-value settings store: locale, auth tokens and expiry, lock and PIN state, current
 * site, role and staff, server addresses, sync and cache timing, and notification and UI flags.
 * Values come in three shapes: Kotlin var properties, getter and setter function pairs, and
 * read-only vals or is-functions with no setter here. Nothing in the interface ties related
 * members together, so their consistency rests on the implementation. The three typealiases let
 * other names refer to this one type.
 */
package app.repository2

import android.content.Context
import app.model2.Edition
import app.model2.FreezeState
import app.model2.Mode
import app.model2.RoleType

/**
 * PreferenceRepository, PreferencesStore and PreferencesSource all name PreferenceStore, so one
 * implementation satisfies all four names.
 */
typealias PreferenceRepository = PreferenceStore
typealias PreferencesStore = PreferenceStore
typealias PreferencesSource = PreferenceStore

interface PreferenceStore {
    var language: String

    var country: String

    var locale: String

    // Auth tokens
    var accessToken: String

    /**
     * The refresh token uses getter and setter functions while accessToken is a var property; both
     * are non-null Strings.
     */
    fun getRefreshToken(): String
    fun setRefreshToken(token: String)

    // App lock
    fun setLocked(locked: Boolean)
    fun isLocked(): Boolean

    /**
     * Nullable both ways, so setCurrentSite accepts null.
     */
    fun getCurrentSite(): Mode?
    fun setCurrentSite(site: Mode?)

    /**
     * The getter may return null but setCurrentRole takes a non-null RoleType, so the role cannot
     * be cleared through this pair.
     */
    fun getCurrentRole(): RoleType?
    fun setCurrentRole(role: RoleType)

    /**
     * getStaffInfo is non-null, so an implementation must produce an Edition even before
     * setStaffInfo is called.
     */
    fun setStaffInfo(staff: Edition)
    fun getStaffInfo(): Edition
    fun getTimeZone(): String
    fun setTimeZone(timeZone: String)

    var deviceId: String
    /**
     * setCurrentStaff and updateCurrentStaff both accept a nullable FreezeState; the interface
     * draws no difference between them.
     */
    fun setCurrentStaff(state: FreezeState?)
    fun updateCurrentStaff(state: FreezeState?)
    /**
     * A var, writable by any holder of the store, unlike NotificationHandler.notificationCount,
     * which is read-only.
     */
    var notificationCount: Int

    fun isCached(): Boolean

    var isNotificationsEnabled: Boolean
    var isFirstRun: Boolean
    var isVibrateEnabled: Boolean
    val surname: String
    var isEnabled: Boolean
    /**
     * Id of the signed-in staff member; -1 while nobody is signed in, and requests then go
     * unsigned.
     */
    var loginAttempts: Int

    /**
     * isLoggedOut and isLoggedIn are independent members; nothing in the interface keeps them
     * opposite.
     */
    val isLoggedOut: Boolean
    fun isLoggedIn(): Boolean
    fun isActivity(): Boolean
    fun isAdmin(): Boolean
    val isDeleted: Boolean
    var isRegistered: Boolean
    /**
     * A List, so unlike hiddenIds it may hold duplicates and keeps order.
     */
    var permittedIds: List<Int>
    /**
     * As a set the ids carry no duplicates or order.
     */
    var hiddenIds: Set<String>
    val companyName: String
    val email: String
    val phone: String
    /**
     * email and phone are vals, so writes go through setEmail and setPhoneNumber.
     */
    fun setEmail(email: String)
    fun setPhoneNumber(phoneNum: String)
    val isRemembered: Boolean
    fun isAlarmSoundOn(): Boolean
    fun isPermissionsUpdated(): Boolean
    fun isOfflineMode(): Boolean
    fun isPinEnabled(): Boolean
    fun isDarkTheme(): Boolean

    fun applyLanguage(context: Context, language: String)
    fun getSiteNames(context: Context): List<String>
    fun isSiteSelected(): Boolean
    fun setFcmToken(fcmToken: String)
    fun getFcmToken(): String
    fun setCompanyName(companyName: String)

    fun setLastUpdateTime(lastUpdateTime: Long)
    fun getLastUpdateTime(): Long
    var siteId: Int

    /**
     * The getter is non-null while the setter accepts null, so the implementation decides what a
     * null write reads back as.
     */
    fun getServerSiteAddress(): String

    fun setServerSiteAddress(serverSiteAddress: String?)

    /**
     * Nullable in both directions, as are the server URL and token.
     */
    fun getUserName(): String?

    fun setUserName(userName: String?)

    fun getServerUrl(): String?

    fun setServerUrl(url: String?)

    fun getToken(): String?

    fun setToken(token: String?)

    /**
     * Token expiry, sync interval and cache age are plain numbers with no unit fixed by the type.
     */
    fun getTokenExpiry(): Long

    fun setTokenExpiry(expiry: Long)

    var isAutoSync: Boolean

    fun getSyncInterval(): Int

    fun setSyncInterval(interval: Int)

    fun isDebugMode(): Boolean

    var isTutorialShown: Boolean
    /**
     * pageSize and pageCount are plain Ints with no range checked here.
     */
    var pageSize: Int

    fun isBiometricEnabled(): Boolean
    fun setBiometricEnabled(enabled: Boolean)

    fun getCacheExpiryAge(): Long

    fun setCacheExpiryAge(age: Long)

    /**
     * Host and port of the chosen site; the API client sends every request there.
     */
    var city: String
    var lastSyncVersion: Int

    /**
     * Password of the signed-in staff member, the key its requests are signed with.
     */
    var sessionId: String
    var isPinSet: Boolean

    /**
     * userEmail is a writable var alongside the read-only email.
     */
    var userEmail: String
    var isAutoLogin: Boolean
    val isSiteSynced: Boolean

    /**
     * Name of the signed-in login; saveLogin keeps a login name for the suggestions getSiteNames
     * returns.
     */
    var password: String?
    fun saveLogin(context: Context, login: String)
    var pageCount: Int
    fun saveRoleTypeOther(roleType: RoleType)

    fun setAlarmSound(on: Boolean)
    fun setLastAlarmTime(time: Long)
    fun getLastAlarmTime(): Long
    /**
     * setLastSyncTime has no matching getter in this interface.
     */
    fun setLastSyncTime(time: Long)

    /**
     * isOnline and setOnline form a pair, while isConnected is a separate read-only val.
     */
    fun isOnline(): Boolean
    fun setOnline(online: Boolean)
    val isPremium: Boolean
    val isSiteActive: Boolean
    val isConnected: Boolean
    val isEnabledFlag: Boolean
    val isSyncing: Boolean
    val useServerLabels: Boolean
}
