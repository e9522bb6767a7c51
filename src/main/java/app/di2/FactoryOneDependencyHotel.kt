/*
 * Provides a GetUserDataUseCase to Koin, built from the unqualified AdminStaffRepository binding.
 */
package app.di2

import app.repository2.AdminStaffRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import staff.GetUserDataUseCase

    internal object FactoryOneDependencyHotel :
            Lambda<GetUserDataUseCase>(2), Function2<Scope, ParametersHolder, GetUserDataUseCase> {
        public override fun invoke(factory: Scope, it: ParametersHolder): GetUserDataUseCase {
            // The named argument _adminStaffRepository must match the constructor parameter
            // exactly. The instance is fetched with no qualifier or injection parameters, and this
            // call's ParametersHolder is ignored.
            return GetUserDataUseCase(
                    _adminStaffRepository = factory.get(
                            qualifier = null,
                            clazz = Reflection.getOrCreateKotlinClass(AdminStaffRepository::class.java),
                            parameters = null
                    )
            )
        }
    }
