/*
 * Builds a PersonRepository, returned as StaffListRepository, for Koin from the unqualified
 * ApiClient, StaffDataMapper and PreferenceStore bindings.
 */
package app.di2

import app.network.ApiClient
import app.repository2.PreferenceStore
import app.repository2.StaffListRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import app.mapper.StaffDataMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository.PersonRepository

    internal object SingleThreeDependencies :
        Lambda<StaffListRepository>(2), Function2<Scope, ParametersHolder, StaffListRepository> {
        /**
         * The ParametersHolder is ignored, and each call returns a new PersonRepository.
         */
        public override fun invoke(single: Scope, it: ParametersHolder): StaffListRepository {
            // Resolving into locals fixes the lookup order as ApiClient, then StaffDataMapper,
            // then PreferenceStore. If PreferenceStore is unbound, the first two have already
            // resolved when the exception leaves invoke.
            val apiClient = single.get<ApiClient>(
                clazz = Reflection.getOrCreateKotlinClass(ApiClient::class.java),
                qualifier = null,
                parameters = null
            )
            // StaffDataMapper is also an input to the ResidentRepositoryImpl and
            // ContactableRepository definitions in this package.
            val staffDataMapper = single.get<StaffDataMapper>(
                clazz = Reflection.getOrCreateKotlinClass(StaffDataMapper::class.java),
                qualifier = null,
                parameters = null
            )
            val preferenceStore = single.get<PreferenceStore>(
                clazz = Reflection.getOrCreateKotlinClass(PreferenceStore::class.java),
                qualifier = null,
                parameters = null
            )
            // PersonRepository's personMapper argument takes the StaffDataMapper resolved above.
            return PersonRepository(
                networkInstance = apiClient,
                personMapper = staffDataMapper,
                preferencesRepository = preferenceStore
            )
        }
    }
