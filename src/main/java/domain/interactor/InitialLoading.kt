/*
 * Restores the app's working data and staff status after login or restart. run picks a path from
 * the state of session.cryptoHelper and either returns a failure at once or calls loadEssential.
 * loadEssential refreshes many Koin-injected repositories in a fixed order, then sets the staff
 * mode from stored preferences. Only the rings, labels and contactables refreshes are guarded, so
 * any other failing refresh stops the sequence.
 */
package domain.interactor

import app.domain.Either
import app.domain.Failure
import app.domain.UseCase
import app.logging.AppLogger
import app.model2.Mode
import app.repository2.AdminResidentRepository
import app.repository2.AlarmRepository
import app.repository2.AlarmSiteRepository
import app.repository2.AuthRepository
import app.repository2.ConfigRepository
import app.repository2.ContactRepository
import app.repository2.LabelRepository
import app.repository2.LocalStorageRepository
import app.repository2.MessageCenterRepository
import app.repository2.PreferenceStore
import app.repository2.RightRepository
import app.repository2.RoleRepository
import app.repository2.SessionInfo
import app.repository2.StaffRepository
import core.result.ParcelableState
import background.submitWeak as doAsync
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class InitialLoading : UseCase<Boolean, UseCase.None>(),
    KoinComponent {

    /**
     * Each repository is resolved by Koin on first access, not when the object is built.
     */
    private val session: AuthRepository by inject<AuthRepository>()
    private val profile: AlarmSiteRepository by inject<AlarmSiteRepository>()
    private val settings: AlarmRepository by inject<AlarmRepository>()
    private val contactables: StaffRepository by inject<StaffRepository>()
    private val alerts: AdminResidentRepository by inject<AdminResidentRepository>()
    private val devices: MessageCenterRepository by inject<MessageCenterRepository>()
    private val sounds: RightRepository by inject<RightRepository>()
    private val rings: ConfigRepository by inject<ConfigRepository>()
    private val templates: SessionInfo by inject<SessionInfo>()
    private val preferences: RoleRepository by inject<RoleRepository>()
    private val labels: LabelRepository by inject<LabelRepository>()
    private val initTask: LocalStorageRepository by inject<LocalStorageRepository>()
    private val appState: PreferenceStore by inject<PreferenceStore>()
    private val alarms: ContactRepository by inject<ContactRepository>()

    private suspend fun loadEssential() {

        // Clear the staff list in the background
        doAsync { contactables.clearStaff() }

        // An exception from this or any other unguarded refresh leaves loadEssential and skips
        // every later step, including the status update at the end.
        initTask.syncLocalStorage()
        // Load alarms
        settings.refreshAlarms()
        profile.refreshAlarmSites()

        // Load rights
        sounds.refreshRights()

        // Load residents
        alerts.refreshResidents()

        // Load messages
        devices.refreshMessages()

        // Load rings
        try {
            // If this fails, only a warning is logged and loading continues.
            rings.refreshConfig()
        } catch (e: Exception) {
            AppLogger.instance.logConnectivity("[Warn] Can't load rings")
        }

        // Refresh session info
        templates.refreshSession()

        // Load contact list
        alarms.refreshContacts()

        try {
            labels.refreshLabels()
        } catch (e: Exception) {
            AppLogger.instance.logConnectivity("[Warn] Can't load labels")
        }

        // Load contactables (staff) list
        try {
            contactables.refreshStaffList()
        } catch (e: Exception) {
            AppLogger.instance.logConnectivity("[Warn] Can't load contactables")
        }

        // Load roles list
        preferences.refreshRoles()

        // Status is chosen only after all refreshes. When not logged in, auth is reset and no mode
        // is set.
        if (session.isLoggedIn().not()) {
            session.resetAuth()
            return
        }

        // A recorded start time switches to ModeC
        if (appState.getLastAlarmTime() > 0L) {
            session.updateStaffStatus(Mode.ModeC())
            return
        }
        // If the tutorial has not been shown, the status is left as it is.
        if (!appState.isTutorialShown) return

        // Restore ModeF if it is the current site, otherwise ModeB
        if (appState.getCurrentSite() is Mode.ModeF) {
            session.updateStaffStatus(Mode.ModeF())
        } else {
            session.updateStaffStatus(Mode.ModeB())
        }
    }

    override suspend fun run(params: UseCase.None): Either<Failure, Boolean> {

        when(session.cryptoHelper) {
            is ParcelableState.Idle -> {
                AppLogger.instance.logConnectivity("[InitialLoading] Relog after  app restart (crash / update?)")
                loadEssential()
                return Either.Right(true)
            }
            is ParcelableState.Active -> {
                // In the active state an unauthenticated session fails without loading anything.
                if (session.isAuthenticated().not()) {
                    AppLogger.instance.logConnectivity("[InitialLoading] Server rejected login.")
                    return Either.Left(Failure.ValidationFailure)
                } else {
                    try {
                        loadEssential()
                        return Either.Right(true)
                    } catch (e: Exception) {
                        AppLogger.instance.logConnectivity("[InitialLoading] Fail to load essential data : ${e.localizedMessage}" )
                        return Either.Left(Failure.ValidationFailure)
                    }
                }
            }
            else -> {
                // Every cryptoHelper state other than Idle and Active is treated as unreachable
                // server.
                AppLogger.instance.logConnectivity("[InitialLoading] Unable to reach the server")
                return Either.Left(Failure.NetworkFailure)
            }
        }

    }
}
