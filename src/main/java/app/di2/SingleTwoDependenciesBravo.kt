/*
 * Provides a LocationRepositoryImpl, returned as SiteRepository, to Koin from the unqualified
 * ApiClient and LocationMapper bindings.
 */
package app.di2

import app.network.ApiClient
import app.repository2.SiteRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import app.mapper.LocationMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository.LocationRepositoryImpl

    internal object SingleTwoDependenciesBravo :
        Lambda<SiteRepository>(2), Function2<Scope, ParametersHolder, SiteRepository> {
        public override fun invoke(single: Scope, it: ParametersHolder): SiteRepository {
            // ApiClient is looked up before LocationMapper because named arguments are evaluated
            // in the order written. The ParametersHolder is ignored, and each call produces a new
            // LocationRepositoryImpl that callers see only as a SiteRepository.
            return LocationRepositoryImpl(
                networkInstance = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(ApiClient::class.java),
                    qualifier = null,
                    parameters = null
                ),
                locationMapper = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(LocationMapper::class.java),
                    qualifier = null,
                    parameters = null
                )
            )
        }
    }
