/*
 * Creates a GetPendingCountLiveUseCase for Koin from the unqualified PreferenceStore and
 * CommunicationStatusRepository bindings.
 */
package app.di2

import communication.GetPendingCountLiveUseCase
import app.repository2.CommunicationStatusRepository
import app.repository2.PreferenceStore
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

    internal object FactoryTwoDependenciesBravo :
        Lambda<GetPendingCountLiveUseCase>(2), Function2<Scope, ParametersHolder, GetPendingCountLiveUseCase> {
        override fun invoke(factory: Scope, it: ParametersHolder): GetPendingCountLiveUseCase {
            // Takes the same two dependencies, in the same order, as the GetPendingCountUseCase
            // and GetPendingCountCachedUseCase definitions beside it, so a missing binding for
            // either one fails all three at resolution time. The ParametersHolder is not used.
            return GetPendingCountLiveUseCase(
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
