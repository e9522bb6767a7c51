package di

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import staffedit.StaffEditViewModel

/**
 * Builds StaffEditViewModel from the scope alone. Every argument is resolved by type, including
 * application and savedStateHandle. Both need definitions reachable from this scope, or resolution
 * throws when the view model is created. Parameters passed at injection are ignored. Adding a
 * constructor argument means adding a matching named get() here.
 */
private object StaffEditViewModelDefinition : Lambda<StaffEditViewModel>(2), Function2<Scope, ParametersHolder, StaffEditViewModel> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): StaffEditViewModel {
        return StaffEditViewModel(
            application = scope.get(),
            savedStateHandle = scope.get(),
            getEmployeeStats = scope.get(),
            updateEmployee = scope.get(),
            addEmployeeUseCase = scope.get(),
            faceRepository = scope.get(),
            getAllRolesUseCase = scope.get(),
            getAllSchedulesUseCase = scope.get(),
            staffRepository = scope.get(),
            deviceRepository = scope.get(),
            statsRepository = scope.get(),
            configRepository = scope.get(),
            driverRepository = scope.get(),
            enableRepository = scope.get(),
            getFacilitiesRepository = scope.get(),
            getDepartmentsUseCase = scope.get(),
            getAllDoorsUseCase = scope.get(),
            getAllPassagePointsUseCase = scope.get(),
            getAllFacilityScheduleUseCase = scope.get(),
            getSystemUseCase = scope.get(),
            addZoneUseCase = scope.get(),
            getAllZonesUseCase = scope.get(),
            updateDepartmentDetailsUseCase = scope.get(),
            getAllCrossRefsUseCase = scope.get(),
            getAllDepartmentDoorsUseCase = scope.get()
        )
    }
}
