/*
 * Wires VisitorDetailViewModel to 23 dependencies from the Koin scope: visitor read, update,
 * create and archive use cases, tag and NFC lookups, the resident list use case, shared
 * repositories, and the rights and name-exists checks.
 */
package di

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.visitor2.VisitorDetailViewModel

/**
 * Builds VisitorDetailViewModel entirely from the scope. Every argument is matched by type, and the first
 * unresolvable one throws at creation. Injection parameters are never read.
 */
internal object VisitorDetailViewModelDefinition : Lambda<VisitorDetailViewModel>(2), Function2<Scope, ParametersHolder, VisitorDetailViewModel> {
    /**
     * Each call constructs a new view model; whether calls repeat or are cached is decided where
     * this definition is registered.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): VisitorDetailViewModel {
        // Because the arguments are named, their order here may differ from the constructor's, but
        // they are still resolved in the order written; a new constructor parameter without a
        // default needs its own named get().
        return VisitorDetailViewModel(
            getVisitorInfosUseCase = scope.get(),
            updateVisitorInfosUseCase = scope.get(),
            getTagByUidUseCase = scope.get(),
            getCurrentNfcTagUseCase = scope.get(),
            getDefaultAccessRightsUseCase = scope.get(),
            getAdminVisitorUseCase = scope.get(),
            createVisitorUseCase = scope.get(),
            getVisitorTagsUseCase = scope.get(),
            updateVisitorTagsUseCase = scope.get(),
            getVisitorAccessUseCase = scope.get(),
            updateVisitorAccessUseCase = scope.get(),
            archiveVisitorUseCase = scope.get(),
            getAllResidentsUseCase = scope.get(),
            updateVisitorBaseInfoUseCase = scope.get(),
            updateVisitorSettingsUseCase = scope.get(),
            updateVisitorVisitedResidentsUseCase = scope.get(),
            pictureRepository = scope.get(),
            enumRepository = scope.get(),
            generalSettingRepository = scope.get(),
            preferencesRepository = scope.get(),
            hasRightUseCase = scope.get(),
            getAlarmSourceToastInfoByUidUseCase = scope.get(),
            nameExistsUseCase = scope.get()
        )
    }
}
