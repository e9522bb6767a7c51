/*
 * Builds an IsAlarmClosableUseCase for Koin from the unqualified AlarmRepository and
 * RightRepository bindings.
 */
package app.di2

import app.repository2.AlarmRepository
import app.repository2.RightRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.contacts.actions.IsAlarmClosableUseCase

    internal object FactoryTwoDependenciesDelta :
        Lambda<IsAlarmClosableUseCase>(2), Function2<Scope, ParametersHolder, IsAlarmClosableUseCase> {
        public override fun invoke(factory: Scope, it: ParametersHolder): IsAlarmClosableUseCase {
            // AlarmRepository is resolved first and RightRepository second, following the written
            // argument order. If only RightRepository is unbound, the AlarmRepository lookup still
            // runs before the exception and no use case is returned.
            return IsAlarmClosableUseCase(
                alarmRepository = factory.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(AlarmRepository::class.java),
                    parameters = null
                ),
                rightRepository = factory.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(RightRepository::class.java),
                    parameters = null
                )
            )
        }
    }
