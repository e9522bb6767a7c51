/*
 * Wires the AlarmRepository used by the app to an AlarmDataRepository. That implementation
 * combines the Android Context, the ApiClient, stored preferences, an AlarmMapper, two database
 * repositories and AppExecutors. The import aliases keep the database AlarmRepository and
 * AlarmEventRepository apart from the app.repository2.AlarmRepository type returned here.
 */
package app.di2

import android.content.Context
import app.contact.db.AlarmEventRepository as DbAlarmEventRepository
import app.contact.db.AlarmRepository as DbAlarmRepository
import app.ui.AppExecutors
import app.mapper.AlarmMapper
import app.network.ApiClient
import app.repository.AlarmDataRepository
import app.repository2.AlarmRepository
import app.repository2.PreferenceStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/* Definition of singleton for AlarmDataRepository */
internal object AlarmRepositoryDefinition : Function2<Scope, ParametersHolder, AlarmRepository> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): AlarmRepository {
        // The Db-prefixed lookups resolve the app.contact.db types, not the same-named repository2
        // interface. Mixing up the aliases would request the wrong definition.
        return AlarmDataRepository(
            scope.get(Context::class, null, null),
            scope.get(ApiClient::class, null, null),
            scope.get(PreferenceStore::class, null, null),
            scope.get(AlarmMapper::class, null, null),
            scope.get(DbAlarmRepository::class, null, null),
            scope.get(DbAlarmEventRepository::class, null, null),
            scope.get(AppExecutors::class, null, null)
        )
    }
}
