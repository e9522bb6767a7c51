/*
 * Creates an AlarmSettingsDataRepository, returned as app.repository2.ContactRepository, for Koin
 * from the unqualified ApiClient and AlarmSettingsMapper bindings.
 */
package app.di2

import app.network.ApiClient
import app.repository2.ContactRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import app.mapper.AlarmSettingsMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository.AlarmSettingsDataRepository

    internal object SingleTwoDependenciesAlpha :
        Lambda<ContactRepository>(2), Function2<Scope, ParametersHolder, ContactRepository> {
        public override fun invoke(single: Scope, it: ParametersHolder): ContactRepository {
            val apiClient = single.get<ApiClient>(
                clazz = Reflection.getOrCreateKotlinClass(ApiClient::class.java),
                qualifier = null,
                parameters = null
            )
            val contactMapper = single.get<AlarmSettingsMapper>(
                clazz = Reflection.getOrCreateKotlinClass(AlarmSettingsMapper::class.java),
                qualifier = null,
                parameters = null
            )
            // This ContactRepository is the type FactoryOneDependencyCharlie requests for
            // AlarmSettingsItemsViewModel. ApiClient is resolved before AlarmSettingsMapper, so a
            // missing ApiClient throws without the mapper being looked up.
            return AlarmSettingsDataRepository(networkInstance = apiClient, alarmSettingsMapper = contactMapper)
        }
    }
