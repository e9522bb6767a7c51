/*
 * Builds a LocationSearchByIdViewModel around the SiteRepository that the Koin scope provides,
 * ignoring definition parameters.
 */
package app.di2

import app.contacts.actions.LocationSearchByIdViewModel
import app.repository2.SiteRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FactoryDefE3 : Lambda<LocationSearchByIdViewModel>(2), Function2<Scope, ParametersHolder, LocationSearchByIdViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LocationSearchByIdViewModel {
        // SiteRepository is requested with no qualifier and no parameters, so its own definition
        // decides how it is constructed.
        return LocationSearchByIdViewModel(
            scope.get(
                SiteRepository::class,
                null,
                null,
            ),
        )
    }
}
