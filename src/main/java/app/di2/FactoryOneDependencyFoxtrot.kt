/*
 * Creates an AdminResidentListUseCase for Koin from the unqualified AdminResidentRepository
 * binding.
 */
package app.di2

import app.repository2.AdminResidentRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import resident.access.AdminResidentListUseCase

    internal object FactoryOneDependencyFoxtrot :
        Lambda<AdminResidentListUseCase>(2), Function2<Scope, ParametersHolder, AdminResidentListUseCase> {
        public override fun invoke(factory: Scope, it: ParametersHolder): AdminResidentListUseCase {
            // Resolving AdminResidentRepository may first run that binding's own definition. Any
            // failure deeper in its dependency chain therefore surfaces from this lookup, before
            // the use case is constructed.
            return AdminResidentListUseCase(
                residentRepository = factory.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(AdminResidentRepository::class.java),
                    parameters = null
                )
            )
        }
    }
