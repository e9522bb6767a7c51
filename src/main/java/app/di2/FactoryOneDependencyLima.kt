/*
 * Constructs a ResidentByIdUseCase for Koin from the unqualified AdminResidentRepository binding.
 */
package app.di2

import app.repository2.AdminResidentRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import resident.access.ResidentByIdUseCase

    internal object FactoryOneDependencyLima :
        Lambda<ResidentByIdUseCase>(2), Function2<Scope, ParametersHolder, ResidentByIdUseCase> {
        public override fun invoke(factory: Scope, it: ParametersHolder): ResidentByIdUseCase {
            // FactoryOneDependencyFoxtrot, FactoryOneDependencyJuliet and
            // ViewModelOneDependencyAlpha make the same unqualified AdminResidentRepository
            // lookup. Adding a qualifier to that binding means updating all of those lookups
            // together with this one.
            return ResidentByIdUseCase(
                residentRepository = factory.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(AdminResidentRepository::class.java),
                    parameters = null
                )
            )
        }
    }
