/*
 * Builds a LabelMapper that has no dependencies.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import app.mapper.LabelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

    internal object SingleNoDependenciesAlpha :
        Lambda<LabelMapper>(2), Function2<Scope, ParametersHolder, LabelMapper> {
        public override fun invoke(single: Scope, it: ParametersHolder): LabelMapper {
            // Each call returns a new LabelMapper, and both arguments go unused.
            return LabelMapper()
        }
    }
