package app.repository

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.provider.Settings
import android.telephony.TelephonyManager
import android.widget.Toast
import androidx.lifecycle.LiveData
import app.api.SessionService
import app.logging.AppLogger
import app.logging.NetworkBoundLiveData
import app.mapper.StaffDataMapper
import app.model.ClientData
import app.model.LoginData
import app.model.StaffLoginData
import app.model.StaffStatusData
import app.model2.AlarmMode
import app.model2.Mode
import app.model2.StaffLogin
import app.network.ApiClient
import app.network.ApiResponse
import app.repository2.AuthRepository
import app.repository2.NotificationParser
import app.repository2.PreferenceStore
import app.repository2.StaffRepository
import core.result.ParcelableState
import core.result.Resource
import retrofit2.HttpException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.IOException

class LoginDataRepository(private val context: Context) : AuthRepository, KoinComponent {
    private val networkInstance: ApiClient by inject()
    private val staffStatusMapper: StaffDataMapper by inject()
    private val sessionStore: StaffRepository by inject()
    private val contactStore: NotificationParser by inject()
    private val preferences: PreferenceStore by inject()
    private val apiService: SessionService = networkInstance.retrofit.create(SessionService::class.java)

    override fun isLoggedIn(): Boolean =
        preferences.isOnline()

    override val authStateLive: LiveData<Resource<AlarmMode>>
        get() = object : NetworkBoundLiveData<AlarmMode, ClientData>() {
            override fun mapResult(item: ClientData?) = when (item?.status) {
                // Statuses 2217 and 2212 both store the returned client settings before mapping to
                // Vibrate; optional fields leave the stored value unchanged when null.
                2217, 2212 -> {
                    preferences.siteId = item.id
                    item.hash?.let { preferences.setPhoneNumber(it) }
                    item.lockscreenDisplayed?.let { preferences.isRegistered = it }
                    item.customText?.let { preferences.country = it }
                    AlarmMode.Vibrate
                }
                2218 -> AlarmMode.Audible
                2219 -> AlarmMode.Silent
                else -> AlarmMode.Off
            }
            override fun createCall() = apiService.registerClient(buildLoginRequest())
        }.load()

    override val cryptoHelper: ParcelableState
        get() {
            val request = StaffStatusData(sessionStore.staffCount, null)
            try {
                val response = apiService.pingStatusCall(request).execute()
                // A 401 maps to Active, any other response to Idle after replaying pending
                // notifications, and an IOException to Done.
                if (response.code() == 401)
                    return ParcelableState.Active()
                else {
                    response.body()?.let {
                        // Every unconfirmed alarm, message and contactable notification is
                        // re-parsed with the flag set to true.
                        it.notConfirmedAlarmNotifications?.forEach { contactStore.parseNotification(it, true) }
                        it.notConfirmedMessageNotifications?.forEach { contactStore.parseNotification(it, true) }
                        it.notConfirmedContactableNotifications?.forEach { contactStore.parseNotification(it, true) }
                    }
                    return ParcelableState.Idle()
                }
            } catch (e: IOException) {
                AppLogger.instance.logConnectivity("[pingStaffStatus] Fail with Exception : " + e.localizedMessage)
                return ParcelableState.Done()
            }
        }

    override val statusLive: LiveData<Resource<Boolean>>
        get() = object : NetworkBoundLiveData<Boolean, String>() {
            // Any non-null response body counts as logged in, whatever its content.
            override fun mapResult(item: String?): Boolean = item != null

            override fun createCall(): LiveData<ApiResponse<String>> = apiService.getExtendedPing()
        }.load()

    override fun getStaffLogins(): LiveData<Resource<List<StaffLogin>>>
        = object : NetworkBoundLiveData<List<StaffLogin>, List<StaffLoginData>>() {
            override fun mapResult(item: List<StaffLoginData>?): List<StaffLogin>? = item?.map { staffStatusMapper.toStaffList(it) }

            override fun createCall(): LiveData<ApiResponse<List<StaffLoginData>>> = apiService.getStaffLogins("fr", 2901)
        }.load()

    override suspend fun isAuthenticated(): Boolean {
        try {
            val request = apiService.login(buildLoginBody())
            // On failure the error body is logged, but the result is still read from the same
            // response.
            if (!request.isSuccessful) {
                AppLogger.instance.logConnectivity(request.errorBody().toString())
            }
            return request.isSuccessful
        } catch (exc: HttpException) {
            AppLogger.instance.logConnectivity(exc.message())
            return false
        } catch (exc: Throwable) {
            AppLogger.instance.logConnectivity(exc.localizedMessage)
            return false
        }
    }

    override fun logout(forceLogout: Boolean): LiveData<Resource<Void>> {
        return object : NetworkBoundLiveData<Void, Void>() {
            override fun mapResult(item: Void?): Void? = item

            override fun createCall(): LiveData<ApiResponse<Void>> = apiService.logoutSession(forceLogout)
        }.load()
    }

    override suspend fun updateStaffStatus(staffStatus: Mode) {
        try {
            // Server errors are only logged, so callers cannot tell whether the status change took
            // effect.
            apiService.pingStatus(staffStatusMapper.toStatusRecord(staffStatus, emptyList()))
        } catch (e: Exception) {
            AppLogger.instance.logConnectivity("[WARN] Unable to change staff status on server")
        }
    }

    override fun staffStatusLive(staffStatus: Mode) = object : NetworkBoundLiveData<Mode, StaffStatusData>() {
        // A null response maps to NoResponse and leaves the stored status untouched; otherwise the
        // resolved mode is saved in both stores.
        override fun mapResult(item: StaffStatusData?): Mode = item?.let {
            staffStatusMapper.resolveStaffStatus(item.status, preferences.loginAttempts).also {
                sessionStore.setStaffStatus(it)
                preferences.setCurrentSite(it)
            }
        } ?: Mode.ModeG()

        override fun createCall(): LiveData<ApiResponse<StaffStatusData>> = apiService.pingStatusLive(staffStatusMapper.toStatusRecord(staffStatus, emptyList()))
    }.load()

    override fun initAuth(context: Context) {
        // The SIM entry is preferred; the profile number is only read when the SIM lookup returns
        // null.
        val phoneNumber = getSimNumber(context) ?: getContactNumber(context)
        if (phoneNumber != null) preferences.deviceId = phoneNumber
    }

    override suspend fun refreshAuth() {
        try {
            val res = apiService.pingStatus(staffStatusMapper.toStatusRecord(Mode.ModeB(), emptyList()))
            // A response status of 2244 is logged as a failure to leave Do Not Disturb, while a
            // thrown error is logged separately.
            if (res.status == 2244) AppLogger.instance.logConnectivity("[WARN] Unable to leave Do Not Disturb mode on server")
        } catch (e: Exception) {
            AppLogger.instance.logConnectivity("[WARN] Unable to disable Do Not Disturb mode on server")
        }
    }

    override fun clearSession() { preferences.isAutoSync = false }

    override fun resetAuth() { preferences.isAutoSync = true }

    // Looks up the number stored on the SIM under the contact name "smartme".
    private fun getSimNumber(context: Context): String? {
        try {
            // Any failure querying or reading the SIM contacts yields null, so initAuth falls back
            // to the profile lookup.
            val cursor = context.contentResolver?.query(Uri.parse("content://icc/adn"), arrayOf("name", "number"), null, null, null)
            cursor?.use {
                var phoneNumber: String? = null
                while (it.moveToNext()) {
                    if (it.getType(it.getColumnIndex("name")) == Cursor.FIELD_TYPE_STRING) {
                        val name: String = it.getString(it.getColumnIndex("name"))
                        if (it.getType(it.getColumnIndex("number")) == Cursor.FIELD_TYPE_STRING)
                            phoneNumber = it.getString(it.getColumnIndex("number"))
                        // The number is taken from the same row as the name, and is null when that
                        // row's number column is not a string.
                        if (name.equals("smartme", true))
                            return phoneNumber
                    }
                }
            }
        } catch (e : Exception) { e.printStackTrace() }

        return null
    }

    private fun getContactNumber(context: Context): String? {
        val numbers = arrayOf(ContactsContract.Contacts.Data.DATA2, ContactsContract.Contacts.Data.DATA1)
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver?.query(
                    Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, ContactsContract.Contacts.Data.CONTENT_DIRECTORY),
                    numbers, null, null, null)
        } catch (securityException: SecurityException) {
            // The toast is posted to the UI thread and only when an Activity is passed; otherwise
            // the permission failure is silent.
            if (context is Activity) context.runOnUiThread { showSimError(context) }
        }

        // Returns "0" when the profile cannot be read, so initAuth always stores a value once this
        // fallback runs.
        if (cursor == null)
            return "0"
        else {
            var mobileColumn: Int
            var valueColumn: Int

            try {
                if (cursor.moveToFirst()) {
                    mobileColumn = cursor.getColumnIndex(ContactsContract.Contacts.Data.DATA2)
                    valueColumn = cursor.getColumnIndex(ContactsContract.Contacts.Data.DATA1)

                    // Only the first mobile-type entry of the profile is returned; other phone
                    // types are skipped.
                    do {
                        val phoneType = cursor.getInt(mobileColumn)
                        if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                            return (cursor.getString(valueColumn))
                    } while (cursor.moveToNext())
                }
            } finally {
                cursor.close()
            }
        }

        return "0"
    }

    private fun showSimError(context: Context) {
        Toast.makeText(context, "Could not get SIM number, please check Contact permission in Alertwise settings",
                Toast.LENGTH_SHORT).show()
    }

    // Zero-pads the value to 8 hex digits and joins them in dash-separated groups of four.
    private fun formatHashGroups(value: Int): String {
        var groupedValue = ""
        val hex = Integer.toHexString(value)
        // Integer.toHexString gives two's-complement hex for negative values, so hex.length never
        // exceeds 8 and the repeat count never goes negative.
        var result = "0".repeat(8 - hex.length) + hex
        var currentGroup = 0

        // Builds the string from the right, prefixing a dash after every fourth digit, e.g.
        // 0x1a2b3c4d gives "-1a2b-3c4d" before the leading dash is stripped.
        for (index in result.length - 1 downTo 0) {
            currentGroup++
            groupedValue = result.substring(index, index + 1) + groupedValue
            if (currentGroup == 4) {
                groupedValue = "-$groupedValue"
                currentGroup = 0
            }
        }

        // The padded input is always 8 digits, so the loop always emits a leading dash that must
        // be dropped.
        if (groupedValue.contains("-"))
            groupedValue = groupedValue.substring(1, groupedValue.length)

        return groupedValue
    }

    @SuppressLint("HardwareIds")
    private fun getDeviceUniqueId(): String {
        var simValue: String
        var androidValue: String

        try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Reading the device id can throw when permission is missing or the device has no
            // telephony, which is why it is wrapped.
            simValue = telephonyManager.deviceId
        } catch (exc: Exception) {
            simValue = "NoTelephonyId"
        }

        try {
            androidValue = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "NoAndroidId"
        } catch (exc: Exception) {
            androidValue = "NoAndroidId"
        }

        try {
            // The id is the hash groups of ANDROID_ID then of the telephony id, e.g.
            // "xxxx-xxxx-yyyy-yyyy"; the fallback strings keep both hashes defined when either
            // lookup fails.
            androidValue = "${formatHashGroups(androidValue.hashCode())}-${formatHashGroups(simValue.hashCode())}"
        } catch (exc: Exception) {
            androidValue = "0000-0000-1111-1111"
        }

        return androidValue
    }

    private fun buildLoginBody(): LoginData = LoginData(getDeviceUniqueId(), preferences.permittedIds, preferences.notificationCount, "", preferences.siteId, preferences.phone)

    /**
     * getDeviceUniqueId is recomputed twice here; both calls must return the same value for the
     * two fields to match.
     */
    private fun buildLoginRequest() = ClientData(preferences.siteId, getDeviceUniqueId(), "null", 2211, 2631,
            "NewApp", Build.MODEL + "|" + getDeviceUniqueId(), 1, preferences.getFcmToken(),
            preferences.deviceId, preferences.permittedIds, preferences.loginAttempts, preferences.notificationCount,
            null, preferences.phone)
}
