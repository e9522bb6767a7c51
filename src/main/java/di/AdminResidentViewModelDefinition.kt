/*
 * Assembles AdminResidentViewModel by resolving each of its 28 constructor arguments from the Koin
 * scope, whether a use case, a repository or a lookup, with no values taken from injection
 * parameters. Each get() infers its type from the matching named parameter, so a missing
 * definition for any of them makes creation throw instead of yielding a partial view model.
 */
package di

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import resident.admin.AdminResidentViewModel

internal object AdminResidentViewModelDefinition : Lambda<AdminResidentViewModel>(2), Function2<Scope, ParametersHolder, AdminResidentViewModel> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): AdminResidentViewModel {
        // Arguments are resolved top to bottom, so the first one without a definition stops
        // creation; a new constructor parameter without a default needs its own named get() here.
        return AdminResidentViewModel(
            getResidentInfosUseCase = scope.get(),
            updateResidentInfosUseCase = scope.get(),
            getTagByUidUseCase = scope.get(),
            getSmartwatchByUidUseCase = scope.get(),
            getCurrentNfcTagUseCase = scope.get(),
            getCurrentNfcSmartwatchUseCase = scope.get(),
            getDefaultAccessRightsUseCase = scope.get(),
            getAdminResidentUseCase = scope.get(),
            createResidentUseCase = scope.get(),
            updateResidentGroupsUseCase = scope.get(),
            getResidentGroupsUseCase = scope.get(),
            getResidentTagsUseCase = scope.get(),
            updateResidentTagsUseCase = scope.get(),
            getResidentAccessUseCase = scope.get(),
            updateResidentAccessUseCase = scope.get(),
            archiveResidentUseCase = scope.get(),
            updateResidentBaseInfoUseCase = scope.get(),
            updateResidentSettingsUseCase = scope.get(),
            preferencesRepository = scope.get(),
            pictureRepository = scope.get(),
            enumRepository = scope.get(),
            generalSettingRepository = scope.get(),
            alarmSettingsRepository = scope.get(),
            getLocations = scope.get(),
            getAvailableRooms = scope.get(),
            hasRightUseCase = scope.get(),
            getAlarmSourceToastInfoByUidUseCase = scope.get(),
            nameExistsUseCase = scope.get()
        )
    }
}
