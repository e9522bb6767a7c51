/*
 * Provides LocationSetupViewModel with the location repository resolved from the Koin scope by the
 * parameter's type; no injection parameters are read.
 */
package di

import app.contacts.actions.LocationSetupViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LocationSetupViewModelDefinition : Lambda<LocationSetupViewModel>(2), Function2<Scope, ParametersHolder, LocationSetupViewModel> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): LocationSetupViewModel {
        return LocationSetupViewModel(locationRepository = scope.get())
    }
}
