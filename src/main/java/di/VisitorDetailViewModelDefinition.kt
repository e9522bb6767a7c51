package di

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.visitor2.VisitorDetailViewModel

/**
 * Builds VisitorDetailViewModel entirely from the scope. Application and savedStateHandle are
 * fetched like ordinary dependencies. Every argument is matched by type, and the first
 * unresolvable one throws at creation. Injection parameters are never read.
 */
private object VisitorDetailViewModelDefinition : Lambda<VisitorDetailViewModel>(2), Function2<Scope, ParametersHolder, VisitorDetailViewModel> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): VisitorDetailViewModel {
        return VisitorDetailViewModel(
            application = scope.get(),
            savedStateHandle = scope.get(),
            visitorRepository = scope.get(),
            accessRepository = scope.get(),
            sessionRepository = scope.get(),
            residentRepository = scope.get(),
            getVisitorDetailUseCase = scope.get(),
            getVisitManagementUseCase = scope.get(),
            getAllDoorsUseCase = scope.get(),
            getPassagePointsUseCase = scope.get(),
            doorRepository = scope.get(),
            actuatorUseCase = scope.get(),
            saveVisitorProfileUseCase = scope.get(),
            savePassIdCardUseCase = scope.get(),
            getPassListUseCase = scope.get(),
            updateCollectionStatusUseCase = scope.get(),
            getInstructionsFromLocal = scope.get(),
            getSupportFormUseCase = scope.get(),
            raiseSupportTicketUseCase = scope.get(),
            logMonitor = scope.get(),
            faceRepository = scope.get(),
            driverRepository = scope.get(),
            enableRepository = scope.get()
        )
    }
}
