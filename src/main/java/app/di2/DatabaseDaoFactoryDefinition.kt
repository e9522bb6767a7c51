/*
 * Resolves only the ArchAppDatabase bound under the qualifier named DATABASE and returns its
 * metaDao(), typed for callers as RoleRepository.
 */
package app.di2

import app.contact.db.RoleRepository
import ch.nornetor.data.local.ArchAppDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object DatabaseDaoFactoryDefinition : (Scope, ParametersHolder) -> RoleRepository {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		scope.get<ArchAppDatabase>(named("DATABASE")).metaDao()
}
