/*
 * Builds the concrete app.repository.PictureRepository from an ApiClient and a PictureMapper, then
 * hands it out as the app.repository2.PictureRepository type that callers request.
 */
package app.di2

import app.mapper.PictureMapper
import app.network.ApiClient
import app.repository2.PictureRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DualDependencySingletonDefinition : (Scope, ParametersHolder) -> PictureRepository {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		app.repository.PictureRepository(scope.get<ApiClient>(), scope.get<PictureMapper>())
}
