/*
 * Declares login and authentication state: observable login status, staff mode and auth mode
 * streams, a logout that reports its outcome, suspend checks and refreshes, and session setup and
 * teardown. initAuth takes a Context. isLoggedIn and isAuthenticated answer a similar question in
 * a plain and a suspend form.
 */
package app.repository2

import android.content.Context
import androidx.lifecycle.LiveData
import app.model2.AlarmMode
import app.model2.Mode
import app.model2.StaffLogin
import core.result.ParcelableState
import core.result.Resource

/**
 * LoginRepository and AuthRepository name the same type.
 */
typealias LoginRepository = AuthRepository

interface AuthRepository {
        // Login status & actions
        val statusLive: LiveData<Resource<Boolean>>
        /**
         * Takes the mode and yields a mode back wrapped in Resource; updateStaffStatus is the
         * suspend form that returns nothing.
         */
        fun staffStatusLive(staffStatus: Mode): LiveData<Resource<Mode>>
        suspend fun updateStaffStatus(staffStatus: Mode)
        fun isLoggedIn(): Boolean
        /**
         * The flag is passed through to the implementation as forceLogout.
         */
        fun logout(isManual: Boolean): LiveData<Resource<Void>>

        // Authentication state
        val authStateLive: LiveData<Resource<AlarmMode>>

        val cryptoHelper: ParcelableState
        /**
         * The default returns cryptoHelper itself, so both members yield the same object unless an
         * implementation overrides it.
         */
        fun pingStaffStatus(): ParcelableState = cryptoHelper

        // Sessions
        fun getStaffLogins(): LiveData<Resource<List<StaffLogin>>>
        suspend fun isAuthenticated(): Boolean
        suspend fun refreshAuth()

        /**
         * clearSession and resetAuth take no arguments and return nothing, so callers get no
         * signal of their outcome.
         */
        fun clearSession()
        fun resetAuth()
        fun initAuth(
            context: Context
        )
    }
