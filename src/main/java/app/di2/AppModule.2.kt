/*
 * Registers use cases, a view model and an alarm dialog with Koin; each get() resolves one
 * constructor argument by type from definitions registered elsewhere.
 */
package app.di2

import app.alarm.EmergencyAlarmDialog
import app.galvoto.PhotoMailViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import resident.access.AdminResidentDeleteUseCase
import resident.access.AdminResidentUpdateUseCase
import resident.access.ResidentByIdForAdminUseCase
import settings.PreferencesUseCase
import settings.SiteConfigUseCase
import staff.StaffByReferentsUseCase
import staff.StaffListUseCase
import staff.StaffPermissionsUseCase
import staff.StaffSummaryUseCase

val appModule = module {
    factory { ResidentByIdForAdminUseCase(get()) }
    // viewModel scopes each instance to the lifecycle of its Android ViewModel owner.
    viewModel {
        PhotoMailViewModel(
            get(),
            get(),
            get()
        )
    }
    // single shares one EmergencyAlarmDialog across the Koin context, whereas each factory
    // definition builds a fresh instance per request.
    single {
        EmergencyAlarmDialog(
            get(),
            get(),
            get()
        )
    }
    factory { StaffListUseCase(get()) }
    factory { AdminResidentUpdateUseCase(get()) }
    factory { StaffSummaryUseCase(get()) }
    factory { PreferencesUseCase(get()) }
    factory { StaffPermissionsUseCase(get()) }
    factory { AdminResidentDeleteUseCase(get()) }
    factory { SiteConfigUseCase(get()) }
    factory { StaffByReferentsUseCase(get()) }
}
