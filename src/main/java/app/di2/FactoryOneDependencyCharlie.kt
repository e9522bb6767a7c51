/*
 * Creates an AlarmSettingsItemsViewModel for Koin from the unqualified
 * app.repository2.ContactRepository binding.
 */
package app.di2

import app.repository2.ContactRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.contacts.actions.AlarmSettingsItemsViewModel

    internal object FactoryOneDependencyCharlie :
        Lambda<AlarmSettingsItemsViewModel>(2), Function2<Scope, ParametersHolder, AlarmSettingsItemsViewModel> {
        public override fun invoke(factory: Scope, it: ParametersHolder): AlarmSettingsItemsViewModel {
            // The constructor argument alarmSettingsRepository receives the ContactRepository
            // instance. The lookup runs before construction, so an unbound ContactRepository
            // throws and no view model is created.
            return AlarmSettingsItemsViewModel(
                alarmSettingsRepository = factory.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(ContactRepository::class.java),
                    parameters = null
                )
            )
        }
    }
