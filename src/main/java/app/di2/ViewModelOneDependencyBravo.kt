/*
 * Builds a HasRightViewModel for Koin from the unqualified HasRightUseCase binding.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.contacts.icons.HasRightViewModel
import app.contacts.actions.HasRightUseCase

    internal object ViewModelOneDependencyBravo : Lambda<HasRightViewModel>(2), Function2<Scope, ParametersHolder, HasRightViewModel> {
        public override fun invoke(viewModel: Scope, it: ParametersHolder): HasRightViewModel {
            // HasRightUseCase is resolved as its own binding, the same one ContactListViewModel
            // and MessageViewModel request. Resolving it may therefore run its own definition
            // before this view model exists.
            return HasRightViewModel(
                hasRightUseCase = viewModel.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(HasRightUseCase::class.java),
                    parameters = null
                )
            )
        }
    }
