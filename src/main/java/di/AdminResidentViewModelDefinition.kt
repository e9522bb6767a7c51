package di

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import resident.admin.AdminResidentViewModel

/**
 * Builds an AdminResidentViewModel for Koin. Every argument comes from scope.get(), which picks
 * the definition by the parameter's declared type. Any type without a matching definition makes
 * Koin throw when this runs, not at startup. The ParametersHolder is ignored, so values passed at
 * the injection site have no effect.
 */
private object AdminResidentViewModelDefinition : Lambda<AdminResidentViewModel>(2), Function2<Scope, ParametersHolder, AdminResidentViewModel> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): AdminResidentViewModel {
        // Named arguments let this call stay correct if the constructor's parameter order changes.
        return AdminResidentViewModel(
            residentDao = scope.get(),
            deviceDao = scope.get(),
            unitDao = scope.get(),
            unitDeviceCrossRefDao = scope.get(),
            unitDoorCrossRefDao = scope.get(),
            doorDao = scope.get(),
            communalDao = scope.get(),
            alertDao = scope.get(),
            scheduleDao = scope.get(),
            billDao = scope.get(),
            callDao = scope.get(),
            residentToggleRepository = scope.get(),
            residentProfileRepository = scope.get(),
            acsRepository = scope.get(),
            scheduleRepository = scope.get(),
            residentDeviceRepository = scope.get(),
            residentSettingsRepository = scope.get(),
            advertiserRepository = scope.get(),
            commercialRepository = scope.get(),
            videoCallRepository = scope.get(),
            notificationPlayerApp = scope.get(),
            adminResidentUnitsUseCase = scope.get(),
            statsRepository = scope.get(),
            configRepository = scope.get(),
            faceRepository = scope.get(),
            driverRepository = scope.get(),
            enableRepository = scope.get()
        )
    }
}
