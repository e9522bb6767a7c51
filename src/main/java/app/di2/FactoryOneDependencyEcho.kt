/*
 * Constructs an AlarmObserverViewModel for Koin from the unqualified AlarmRepository binding.
 */
package app.di2

import app.repository2.AlarmRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.contacts.actions.AlarmObserverViewModel

     internal object FactoryOneDependencyEcho :
         Lambda<AlarmObserverViewModel>(2), Function2<Scope, ParametersHolder, AlarmObserverViewModel> {
         /**
          * The AlarmRepository is resolved through the Scope passed in. The ParametersHolder is
          * unused, so values a caller passes when requesting the view model never reach it, and
          * every call returns a new AlarmObserverViewModel.
          */
         public override fun invoke(factory: Scope, it: ParametersHolder): AlarmObserverViewModel {
             return AlarmObserverViewModel(
                 alarmRepository = factory.get(
                     qualifier = null,
                     clazz = Reflection.getOrCreateKotlinClass(AlarmRepository::class.java),
                     parameters = null
                 )
             )
         }
     }
