/*
 * Provides a Koin definition function that creates a GetContactableByPhoneUseCase backed by the
 * unqualified StaffRepository binding.
 */
package app.di2

import app.repository2.StaffRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.contacts.actions.GetContactableByPhoneUseCase

    internal object FactoryOneDependencyBravo :
        Lambda<GetContactableByPhoneUseCase>(2), Function2<Scope, ParametersHolder, GetContactableByPhoneUseCase> {
        public override fun invoke(factory: Scope, it: ParametersHolder): GetContactableByPhoneUseCase {
            // The argument named contactableRepository receives the StaffRepository binding. A
            // null qualifier and null parameters mean the unqualified binding is fetched with no
            // injection parameters.
            return GetContactableByPhoneUseCase(
                contactableRepository = factory.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(StaffRepository::class.java),
                    parameters = null
                )
            )
        }
    }
