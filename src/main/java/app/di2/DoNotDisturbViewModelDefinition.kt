/*
 * Wires a DoNotDisturbViewModel from staff, preference, picture and auth repositories plus the
 * InitialLoading interactor, all pulled from the Koin scope.
 */
package app.di2

import app.groupselection2.DoNotDisturbViewModel
import app.repository2.AuthRepository
import app.repository2.PictureRepository
import app.repository2.PreferenceStore
import app.repository2.StaffRepository
import domain.interactor.InitialLoading
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/* Definition of view model for DoNotDisturbViewModel */
internal object DoNotDisturbViewModelDefinition : Function2<Scope, ParametersHolder, DoNotDisturbViewModel> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): DoNotDisturbViewModel {
        // Five lookups run in constructor order with null qualifiers and no parameters. A missing
        // definition for any of them aborts construction with a Koin exception.
        return DoNotDisturbViewModel(
            scope.get(StaffRepository::class, null, null),
            scope.get(PreferenceStore::class, null, null),
            scope.get(PictureRepository::class, null, null),
            scope.get(AuthRepository::class, null, null),
            scope.get(InitialLoading::class, null, null)
        )
    }
}
