/*
 * Builds a GetAlarmUseCase for Koin from the scope's unqualified AlarmRepository binding.
 */
package app.di2

import app.repository2.AlarmRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.contacts.actions.GetAlarmUseCase

    internal object FactoryOneDependencyAlpha :
        Lambda<GetAlarmUseCase>(2), Function2<Scope, ParametersHolder, GetAlarmUseCase> {
        /**
         * Each call constructs a new GetAlarmUseCase and ignores the ParametersHolder. If
         * AlarmRepository has no binding, the lookup throws before the constructor runs.
         */
        override fun invoke(factory: Scope, it: ParametersHolder): GetAlarmUseCase {
            return GetAlarmUseCase(
                alarmRepository = factory.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(AlarmRepository::class.java),
                    parameters = null
                )
            )
        }
    }
