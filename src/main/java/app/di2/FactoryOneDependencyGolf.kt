/*
 * Builds a GetVisitorDetailUseCase for Koin from the unqualified AdminVisitorRepository binding.
 */
package app.di2

import app.repository2.AdminVisitorRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.visitor.GetVisitorDetailUseCase

    internal object FactoryOneDependencyGolf :
        Lambda<GetVisitorDetailUseCase>(2), Function2<Scope, ParametersHolder, GetVisitorDetailUseCase> {
        public override fun invoke(factory: Scope, it: ParametersHolder): GetVisitorDetailUseCase {
            // The argument visitorRepository takes the AdminVisitorRepository binding, the same
            // unqualified binding that FactoryOneDependencyKilo requests for GetVisitorUseCase.
            // The ParametersHolder is ignored.
            return GetVisitorDetailUseCase(
                visitorRepository = factory.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(AdminVisitorRepository::class.java),
                    parameters = null
                )
            )
        }
    }
