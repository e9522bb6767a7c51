/*
 * Builds the concrete app.repository.CommunicationDataRepository from an ApiClient and a
 * CommunicationMapper, then exposes it under the app.repository2 CommunicationRepository type.
 */
package app.di2

import app.mapper.CommunicationMapper
import app.network.ApiClient
import app.repository2.CommunicationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UseCaseSingletonDefinition : (Scope, ParametersHolder) -> CommunicationRepository {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		app.repository.CommunicationDataRepository(scope.get<ApiClient>(), scope.get<CommunicationMapper>())
}
