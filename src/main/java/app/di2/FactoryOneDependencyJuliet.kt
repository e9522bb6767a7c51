/*
 * Builds a GetResidentUseCase for Koin from the unqualified AdminResidentRepository binding.
 */
package app.di2

import app.repository2.AdminResidentRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.contacts.actions.GetResidentUseCase

    internal object FactoryOneDependencyJuliet :
        Lambda<GetResidentUseCase>(2), Function2<Scope, ParametersHolder, GetResidentUseCase> {
        public override fun invoke(factory: Scope, it: ParametersHolder): GetResidentUseCase {
            // The lookup runs first, inside the argument list. If AdminResidentRepository cannot
            // be resolved, the exception propagates out of invoke and no GetResidentUseCase is
            // created.
            return GetResidentUseCase(
                residentRepository = factory.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(AdminResidentRepository::class.java),
                    parameters = null
                )
            )
        }
    }
