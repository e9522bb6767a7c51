/*
 * Builds a GetPendingCountUseCase for Koin from two unqualified bindings, PreferenceStore and
 * CommunicationStatusRepository.
 */
package app.di2

import communication.GetPendingCountUseCase
import app.repository2.CommunicationStatusRepository
import app.repository2.PreferenceStore
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

    internal object FactoryTwoDependenciesAlpha :
        Lambda<GetPendingCountUseCase>(2), Function2<Scope, ParametersHolder, GetPendingCountUseCase> {
        override fun invoke(factory: Scope, it: ParametersHolder): GetPendingCountUseCase {
            // Named arguments are evaluated in the order written, so PreferenceStore is resolved
            // before CommunicationStatusRepository. If the second lookup throws, the first has
            // already run and no use case is built.
            return GetPendingCountUseCase(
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
