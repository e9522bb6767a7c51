/*
 * Creates an AlarmDetailViewModel for Koin from the unqualified AlarmRepository binding.
 */
package app.di2

import app.repository2.AlarmRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.contacts.actions.AlarmDetailViewModel

    internal object FactoryOneDependencyIndia :
        Lambda<AlarmDetailViewModel>(2), Function2<Scope, ParametersHolder, AlarmDetailViewModel> {
        public override fun invoke(factory: Scope, it: ParametersHolder): AlarmDetailViewModel {
            // This is the same AlarmRepository binding requested for GetAlarmUseCase and
            // AlarmObserverViewModel in this package, so a missing binding breaks all three
            // definitions at their lookup.
            return AlarmDetailViewModel(
                alarmRepository = factory.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(AlarmRepository::class.java),
                    parameters = null
                )
            )
        }
    }
