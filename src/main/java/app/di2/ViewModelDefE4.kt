/*
 * Builds ui.staff.StaffSearchViewModel from app.contacts.actions.StaffSearchViewModel resolved
 * through Koin, with fully qualified names keeping the two same-named classes apart.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ViewModelDefE4 : Lambda<ui.staff.StaffSearchViewModel>(2), Function2<Scope, ParametersHolder, ui.staff.StaffSearchViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ui.staff.StaffSearchViewModel {
        // The lookup key is the app.contacts.actions class, not the class being returned.
        return ui.staff.StaffSearchViewModel(
            scope.get(
                app.contacts.actions.StaffSearchViewModel::class,
                null,
                null,
            ),
        )
    }
}
