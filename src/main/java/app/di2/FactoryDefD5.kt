/*
 * Exposes the database's appDao() as the SettingRepository binding, so the DAO itself serves as
 * that repository.
 */
package app.di2

import app.contact.db.SettingRepository
import ch.nornetor.data.local.ArchAppDatabase
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object FactoryDefD5 : Lambda<SettingRepository>(2), Function2<Scope, ParametersHolder, SettingRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SettingRepository {
        // The lookup uses the qualifier named "DATABASE", so only an ArchAppDatabase bound under
        // that name satisfies it.
        return scope.get<ArchAppDatabase>(
            ArchAppDatabase::class,
            named("DATABASE"),
            null,
        ).appDao()
    }
}
