/*
 * Provides a GetPendingCountCachedUseCase to Koin from the unqualified PreferenceStore and
 * CommunicationStatusRepository bindings.
 */
package app.di2

import communication.GetPendingCountCachedUseCase
import app.repository2.CommunicationStatusRepository
import app.repository2.PreferenceStore
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

    internal object FactoryTwoDependenciesCharlie :
        Lambda<GetPendingCountCachedUseCase>(2), Function2<Scope, ParametersHolder, GetPendingCountCachedUseCase> {
        override fun invoke(factory: Scope, it: ParametersHolder): GetPendingCountCachedUseCase {
            // Both lookups pass null parameters, so each dependency is built by its own definition
            // without input from this call. Swapping the argument order would swap which lookup
            // runs first, and so which failure surfaces first.
            return GetPendingCountCachedUseCase(
                preferenceStore = factory.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(PreferenceStore::class.java),
                    parameters = null
                ),
                communicationStatusRepository = factory.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(CommunicationStatusRepository::class.java),
                    parameters = null
                )
            )
        }
    }
