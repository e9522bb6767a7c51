/*
 * Returns a fresh InitialLoading built with its no-argument constructor, ignoring both the scope
 * and any parameters.
 */
package app.di2

import domain.interactor.InitialLoading
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object EmptyModelFactory : (Scope, ParametersHolder) -> InitialLoading {

    override fun invoke(scope: Scope, params: ParametersHolder): InitialLoading =
        InitialLoading()
}
