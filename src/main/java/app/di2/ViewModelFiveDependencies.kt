/*
 * Builds a ContactListViewModel for Koin from five unqualified bindings: StaffRepository,
 * HasRightUseCase, ContactPagingRepository, PreferenceStore and LocalStorageRepository. Invoke
 * resolves them through the Scope passed in, in argument order, and ignores the ParametersHolder.
 */
package app.di2

import contacts.ContactListViewModel
import app.repository2.ContactPagingRepository
import app.repository2.LocalStorageRepository
import app.repository2.PreferenceStore
import app.repository2.StaffRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.contacts.actions.HasRightUseCase

    internal object ViewModelFiveDependencies :
        Lambda<ContactListViewModel>(2), Function2<Scope, ParametersHolder, ContactListViewModel> {
        public override fun invoke(viewModel: Scope, it: ParametersHolder): ContactListViewModel {
            // Argument names differ from the types they receive: contactableRepository takes
            // StaffRepository, callLogItemRepository takes ContactPagingRepository and
            // enumRepository takes LocalStorageRepository. If StaffRepository is supplied by
            // SingleTenDependencies, building this view model may first construct a
            // ContactableRepository and its ten inputs, and a failure anywhere in that chain
            // aborts this call.
            return ContactListViewModel(
                contactableRepository = viewModel.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(StaffRepository::class.java),
                    parameters = null
                ),
                hasRightUseCase = viewModel.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(HasRightUseCase::class.java),
                    parameters = null
                ),
                callLogItemRepository = viewModel.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(ContactPagingRepository::class.java),
                    parameters = null
                ),
                preferencesRepository = viewModel.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(PreferenceStore::class.java),
                    parameters = null
                ),
                enumRepository = viewModel.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(LocalStorageRepository::class.java),
                    parameters = null
                )
            )
        }
    }
