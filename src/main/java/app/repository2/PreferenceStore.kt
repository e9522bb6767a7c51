package app.repository2

import android.content.Context
import app.model2.Edition
import app.model2.FreezeState
import app.model2.Mode
import app.model2.RoleType

/**
 * Contract for persisted app preferences; each getter reads back what its matching setter last
 * stored.
 */
interface PreferenceStore {
    var language: String

    var country: String

    var locale: String

    // Auth tokens
    fun getAccessToken(): String
    /**
     * Access and refresh tokens are kept apart so one can be replaced without touching the other.
     */
    fun setAccessToken(token: String)

    fun getRefreshToken(): String
    fun setRefreshToken(token: String)

    // App lock
    fun setLocked(locked: Boolean)
    fun isLocked(): Boolean

    /**
     * Nullable: no site may be chosen yet, and passing null to the setter clears the choice.
     */
    fun getCurrentSite(): Mode?
    fun setCurrentSite(site: Mode?)

    /**
     * The getter may return null, but the setter takes a non-null role, so a role cannot be
     * cleared here.
     */
    fun getCurrentRole(): RoleType?
    fun setCurrentRole(role: RoleType)

    /**
     * Staff info always comes back non-null, so callers need no null check.
     */
    fun setStaffInfo(staff: Edition)
    fun getStaffInfo(): Edition
    fun getTimeZone(): String
    fun setTimeZone(timeZone: String)

    fun getDeviceId(): String
    fun setDeviceId(deviceId: String)
    /**
     * Both methods accept null; how set differs from update is left to the implementation.
     */
    fun setCurrentStaff(state: FreezeState?)
    fun updateCurrentStaff(state: FreezeState?)
    fun setNotificationCount(count: Int)
    fun getNotificationCount(): Int

    fun isCached(): Boolean

    var isNotificationsEnabled: Boolean
    var isFirstRun: Boolean
    var isVibrateEnabled: Boolean
    val surname: String
    var isEnabled: Boolean
    fun getLoginAttempts(): Int
    fun setLoginAttempts(loginAttempts: Int)

    fun isLoggedOut(): Boolean
    fun isLoggedIn(): Boolean
    fun isActivity(): Boolean
    fun isAdmin(): Boolean
    fun isDeleted(): Boolean
    fun isRegistered(): Boolean
    fun getPermittedIds(): List<Int>
    /**
     * A null list is accepted, while the getter always returns a non-null list.
     */
    fun setPermittedIds(data: List<Int>?)
    /**
     * Elements may be null, and as a set the ids carry no duplicates or order.
     */
    fun setHiddenIds(data: Set<Int?>)
    val companyName: String
    val email: String
    val phone: String
    fun setEmail(email: String)
    fun setPhoneNumber(phoneNum: String)
    fun isRemembered(): Boolean
    fun isAlarmSoundOn(): Boolean
    fun isPermissionsUpdated(): Boolean
    fun isOfflineMode(): Boolean
    fun isPinEnabled(): Boolean
    fun isDarkTheme(): Boolean

    fun applyLanguage(context: Context, language: String)
    fun getSiteNames(context: Context): List<String>
    fun setSiteId(siteId: Int)
    fun isSiteSelected(): Boolean
    fun setFcmToken(fcmToken: String)
    fun getFcmToken(): String
    fun setCompanyName(companyName: String)

    fun setLastUpdateTime(lastUpdateTime: Long)
    fun getLastUpdateTime(): Long
    fun getSiteId(): Int

    /**
     * The setter accepts null, but the getter always returns a non-null string.
     */
    fun getServerSiteAddress(): String

    fun setServerSiteAddress(serverSiteAddress: String?)

    /**
     * Username, server URL and token are nullable both ways, so callers must handle an unset
     * value.
     */
    fun getUserName(): String?

    fun setUserName(userName: String?)

    fun getServerUrl(): String?

    fun setServerUrl(url: String?)

    fun getToken(): String?

    fun setToken(token: String?)

    /**
     * Expiry and cache age are Long values, which suits epoch or millisecond quantities.
     */
    fun getTokenExpiry(): Long

    fun setTokenExpiry(expiry: Long)

    fun isAutoSync(): Boolean

    fun getSyncInterval(): Int

    fun setSyncInterval(interval: Int)

    fun isDebugMode(): Boolean

    var isTutorialShown: Boolean
    var pageSize: Int

    var isBiometricEnabled: Boolean

    fun getCacheExpiryAge(): Long

    fun setCacheExpiryAge(age: Long)
}
