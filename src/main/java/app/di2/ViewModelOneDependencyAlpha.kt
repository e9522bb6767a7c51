/*
 * Creates a ResidentsViewModel for Koin from the unqualified AdminResidentRepository binding.
 */
package app.di2

import app.repository2.AdminResidentRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.localisation.ResidentsViewModel

    internal object ViewModelOneDependencyAlpha :
        Lambda<ResidentsViewModel>(2),
        Function2<Scope, ParametersHolder, ResidentsViewModel> {
        public override fun invoke(viewModel: Scope, it: ParametersHolder): ResidentsViewModel {
            // The argument named repository takes the AdminResidentRepository instance. The
            // incoming ParametersHolder is dropped, so nothing passed when requesting the view
            // model reaches it.
            return ResidentsViewModel(
                repository = viewModel.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(AdminResidentRepository::class.java),
                    parameters = null
                )
            )
        }
    }
