/*
 * Creates a StorageSyncUseCase around the LocalStorageRepository resolved from the scope.
 * AlarmHistoryViewModel receives the same repository type.
 */
package app.di2

import app.repository2.LocalStorageRepository
import org.koin.core.scope.Scope
import app.admin.staff.StorageSyncUseCase
import org.koin.core.parameter.ParametersHolder

internal object ParserFactory : (Scope, ParametersHolder) -> StorageSyncUseCase {

    override fun invoke(scope: Scope, params: ParametersHolder): StorageSyncUseCase =
        StorageSyncUseCase(scope.get(LocalStorageRepository::class, null, null) as LocalStorageRepository)
}
