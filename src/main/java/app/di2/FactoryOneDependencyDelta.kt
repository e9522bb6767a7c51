/*
 * Produces a CommunicationPairViewModel for Koin around the unqualified CommunicationRepository
 * binding.
 */
package app.di2

import app.repository2.CommunicationRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.contacts.actions.CommunicationPairViewModel

    /**
     * Extending Lambda with arity 2 and implementing Function2 lets this stateless object be
     * passed wherever Koin expects a definition that takes a Scope and a ParametersHolder.
     */
    internal object FactoryOneDependencyDelta :
        Lambda<CommunicationPairViewModel>(2), Function2<Scope, ParametersHolder, CommunicationPairViewModel> {
        public override fun invoke(factory: Scope, it: ParametersHolder): CommunicationPairViewModel {
            return CommunicationPairViewModel(
                communicationRepository = factory.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(CommunicationRepository::class.java),
                    parameters = null
                )
            )
        }
    }
