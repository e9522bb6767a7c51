/*
 * Looks up the ArchAppDatabase bound under the DATABASE qualifier and returns its syncDao() as
 * app.contact.db.LabelRepository, imported here under the alias LabelDao.
 */
package app.di2

import app.contact.db.LabelRepository as LabelDao
import ch.nornetor.data.local.ArchAppDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object DatabaseDaoSupplierDefinition : (Scope, ParametersHolder) -> LabelDao {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		scope.get<ArchAppDatabase>(named("DATABASE")).syncDao()
}
