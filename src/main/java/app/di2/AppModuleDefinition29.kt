/*
 * Creates a GroupMapper for Koin through its no-argument constructor, so the scope is never
 * queried.
 */
package app.di2

import app.mapper.GroupMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition29 : (Scope, ParametersHolder) -> GroupMapper {
    override fun invoke(scope: Scope, params: ParametersHolder): GroupMapper {
        return GroupMapper()
    }
}
