package di

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import staffedit.StaffEditViewModel

/**
 * Builds StaffEditViewModel from the scope alone. Every argument is resolved by type and needs a
 * definition reachable from this scope, or resolution throws when the view model is created. Parameters passed at injection are ignored. Adding a
 * constructor argument means adding a matching named get() here.
 */
internal object StaffEditViewModelDefinition : Lambda<StaffEditViewModel>(2), Function2<Scope, ParametersHolder, StaffEditViewModel> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): StaffEditViewModel {
        return StaffEditViewModel(
            getStaffInfosUseCase = scope.get(),
            updateStaffInfosUseCase = scope.get(),
            updateStaffBaseInfosUseCase = scope.get(),
            getTagByUidUseCase = scope.get(),
            getCurrentNfcTagUseCase = scope.get(),
            getDefaultAccessRightsUseCase = scope.get(),
            getAdminStaffUseCase = scope.get(),
            createStaffUseCase = scope.get(),
            getStaffTagsUseCase = scope.get(),
            updateStaffTagsUseCase = scope.get(),
            getStaffRolesUseCase = scope.get(),
            updateStaffRolesUseCase = scope.get(),
            getStaffAccessRightsUseCase = scope.get(),
            updateStaffAccessRightsUseCase = scope.get(),
            archiveStaffUseCase = scope.get(),
            updateAdminStaffInfosUseCase = scope.get(),
            updateAdminStaffSettingsUseCase = scope.get(),
            pictureRepository = scope.get(),
            enumRepository = scope.get(),
            getUsedRolesUseCase = scope.get(),
            generalSettingRepository = scope.get(),
            preferencesRepository = scope.get(),
            hasRightUseCase = scope.get(),
            getAlarmSourceToastInfoByUidUseCase = scope.get(),
            nameExistsUseCase = scope.get()
        )
    }
}
