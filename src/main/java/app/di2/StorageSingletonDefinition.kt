/*
 * Constructs the concrete GeneralSettingDataRepository from the scope's Context and ApiClient,
 * then returns it as SessionInfo, the type callers resolve it by.
 */
package app.di2

import android.content.Context
import app.network.ApiClient
import app.repository.GeneralSettingDataRepository
import app.repository2.SessionInfo
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StorageSingletonDefinition : (Scope, ParametersHolder) -> SessionInfo {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		GeneralSettingDataRepository(scope.get<Context>(), scope.get<ApiClient>())
}
