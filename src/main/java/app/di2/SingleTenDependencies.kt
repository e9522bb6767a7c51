/*
 * Builds a ContactableRepository, returned as StaffRepository, for Koin from ten unqualified
 * bindings. The inputs are the ApiClient, an Android Context, StaffDataMapper, AppExecutors, four
 * local repositories from app.contact.db, PreferenceStore and RightRepository. Every one of them
 * is resolved through the given Scope before the constructor runs, and the object keeps no state
 * between calls.
 */
package app.di2

import android.content.Context
import app.network.ApiClient
import app.repository2.PreferenceStore
import app.repository2.RightRepository
import app.repository2.StaffRepository
import app.ui.AppExecutors
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import app.contact.db.GroupRepository
import app.contact.db.LabelRepository
import app.contact.db.ContactRepository as LocalContactRepository
import app.contact.db.RoleRepository
import app.mapper.StaffDataMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository.ContactableRepository

    internal object SingleTenDependencies :
        Lambda<StaffRepository>(2), Function2<Scope, ParametersHolder, StaffRepository> {
        /**
         * The ParametersHolder is ignored. The StaffRepository returned here is the type that
         * FactoryOneDependencyBravo and ViewModelFiveDependencies request.
         */
        public override fun invoke(single: Scope, it: ParametersHolder): StaffRepository {
            // Lookups follow the written argument order. For example, if RoleRepository is
            // unbound, the seventh lookup throws after ApiClient through GroupRepository have
            // resolved, and no ContactableRepository is created. LocalContactRepository is
            // app.contact.db.ContactRepository, not the app.repository2.ContactRepository that
            // SingleTwoDependenciesAlpha returns. Context is looked up by class like the other
            // inputs, so it must itself have a Koin binding.
            return ContactableRepository(
                networkInstance = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(ApiClient::class.java),
                    qualifier = null,
                    parameters = null
                ),
                context = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(Context::class.java),
                    qualifier = null,
                    parameters = null
                ),
                personMapper = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(StaffDataMapper::class.java),
                    qualifier = null,
                    parameters = null
                ),
                executors = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(AppExecutors::class.java),
                    qualifier = null,
                    parameters = null
                ),
                contactableDao = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(LocalContactRepository::class.java),
                    qualifier = null,
                    parameters = null
                ),
                groupDao = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(GroupRepository::class.java),
                    qualifier = null,
                    parameters = null
                ),
                roleDao = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(RoleRepository::class.java),
                    qualifier = null,
                    parameters = null
                ),
                labelDao = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(LabelRepository::class.java),
                    qualifier = null,
                    parameters = null
                ),
                preferencesRepository = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(PreferenceStore::class.java),
                    qualifier = null,
                    parameters = null
                ),
                rightRepository = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(RightRepository::class.java),
                    qualifier = null,
                    parameters = null
                )
            )
        }
    }
