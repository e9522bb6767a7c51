/*
 * Creates a RoomsViewModel for Koin from the unqualified LocationSearchViewModel2,
 * LocationSearchByIdViewModel and PreferenceStore bindings.
 */
package app.di2

import app.repository2.PreferenceStore
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.rooms.RoomsViewModel
import app.contacts.actions.LocationSearchByIdViewModel
import app.contacts.actions.LocationSearchViewModel2

    internal object ViewModelThreeDependencies :
        Lambda<RoomsViewModel>(2),
        Function2<Scope, ParametersHolder, RoomsViewModel> {
        public override fun invoke(viewModel: Scope, it: ParametersHolder): RoomsViewModel {
            // getLocationsUseCase receives LocationSearchViewModel2 and getAvailableRooms receives
            // LocationSearchByIdViewModel, each fetched by class with no qualifier. They are
            // resolved in that order with PreferenceStore last, so a missing PreferenceStore
            // throws only after both others have resolved. The ParametersHolder is ignored.
            return RoomsViewModel(
                getLocationsUseCase = viewModel.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(LocationSearchViewModel2::class.java),
                    parameters = null
                ),
                getAvailableRooms = viewModel.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(LocationSearchByIdViewModel::class.java),
                    parameters = null
                ),
                preferencesRepository = viewModel.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(PreferenceStore::class.java),
                    parameters = null
                )
            )
        }
    }
