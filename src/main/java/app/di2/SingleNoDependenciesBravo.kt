/*
 * Creates a RoleMapper that has no dependencies.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import app.mapper.RoleMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

    internal object SingleNoDependenciesBravo :
        Lambda<RoleMapper>(2), Function2<Scope, ParametersHolder, RoleMapper> {
        public override fun invoke(single: Scope, it: ParametersHolder): RoleMapper {
            // Makes no scope lookups, and both arguments are unused.
            return RoleMapper()
        }
    }
