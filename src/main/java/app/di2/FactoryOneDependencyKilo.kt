/*
 * Produces a GetVisitorUseCase for Koin from the unqualified AdminVisitorRepository binding.
 */
package app.di2

import app.repository2.AdminVisitorRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.visitor.GetVisitorUseCase

    internal object FactoryOneDependencyKilo :
        Lambda<GetVisitorUseCase>(2), Function2<Scope, ParametersHolder, GetVisitorUseCase> {
        /**
         * Ignores its ParametersHolder, so any parameters supplied when resolving
         * GetVisitorUseCase never reach the repository lookup, which passes null parameters.
         */
        public override fun invoke(factory: Scope, it: ParametersHolder): GetVisitorUseCase {
            return GetVisitorUseCase(
                visitorRepository = factory.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(AdminVisitorRepository::class.java),
                    parameters = null
                )
            )
        }
    }
