/*
 * Builds a ContactableFilterUseCase from a PreferenceStore and a StaffRepository, both looked up
 * without a qualifier in the calling scope. The arguments are passed in the constructor's
 * parameter order.
 */
package app.di2

import app.contacts.actions.ContactableFilterUseCase
import app.repository2.PreferenceStore
import app.repository2.StaffRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ContactableFilterUseCaseFactory : (Scope, ParametersHolder) -> ContactableFilterUseCase {

    override fun invoke(scope: Scope, params: ParametersHolder): ContactableFilterUseCase =
        ContactableFilterUseCase(
            scope.get(PreferenceStore::class, null, null) as PreferenceStore,
            scope.get(StaffRepository::class, null, null) as StaffRepository
        )
}
