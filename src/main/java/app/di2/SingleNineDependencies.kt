/*
 * Assembles a ResidentRepositoryImpl, returned under the declared type AdminResidentRepository,
 * for Koin. Its nine unqualified inputs are the ApiClient, six mappers, the local resident
 * repository and PreferenceStore. Calling invoke resolves each input through the given Scope and
 * hands it straight to the constructor. The object declares no fields, so the same object can
 * serve every call without carrying anything between them.
 */
package app.di2

import app.network.ApiClient
import app.repository2.AdminResidentRepository
import app.repository2.PreferenceStore
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import app.contact.db.ResidentRepository as LocalResidentRepository
import app.mapper.AccessRightMapper
import app.mapper.AdminResidentMapper
import app.mapper.GroupMapper
import app.mapper.SmartwatchMapper
import app.mapper.StaffDataMapper
import app.mapper.TagMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository.ResidentDataRepository as ResidentRepositoryImpl

    /**
     * The arity of 2 given to Lambda matches the Scope and ParametersHolder parameters of invoke,
     * which is the shape Koin uses for a definition.
     */
    internal object SingleNineDependencies :
        Lambda<AdminResidentRepository>(2), Function2<Scope, ParametersHolder, AdminResidentRepository> {
        /**
         * Lookups run in argument order, and the first missing binding throws. The constructor
         * argument named adminResidentMapper receives the AdminResidentMapper binding. The argument
         * named locatedResidentDao receives the local LocalResidentRepository, not the
         * AdminResidentRepository being built, so there is no self-reference. Every use case and
         * view model that asks for AdminResidentRepository depends transitively on all nine
         * bindings. The ParametersHolder is ignored.
         */
        public override fun invoke(single: Scope, it: ParametersHolder): AdminResidentRepository {
            // The import aliases keep two similarly named types apart: ResidentRepositoryImpl is
            // app.repository.ResidentDataRepository, the object built here, and
            // LocalResidentRepository is app.contact.db.ResidentRepository, one of its inputs.
            // Example: if TagMapper has no binding, the ApiClient, StaffDataMapper and GroupMapper
            // lookups have already run when the fourth lookup throws, and no
            // ResidentDataRepository is constructed.
            return ResidentRepositoryImpl(
                networkInstance = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(ApiClient::class.java),
                    qualifier = null,
                    parameters = null
                ),
                personMapper = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(StaffDataMapper::class.java),
                    qualifier = null,
                    parameters = null
                ),
                groupMapper = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(GroupMapper::class.java),
                    qualifier = null,
                    parameters = null
                ),
                tagMapper = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(TagMapper::class.java),
                    qualifier = null,
                    parameters = null
                ),
                smartwatchMapper = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(SmartwatchMapper::class.java),
                    qualifier = null,
                    parameters = null
                ),
                accessRightMapper = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(AccessRightMapper::class.java),
                    qualifier = null,
                    parameters = null
                ),
                locatedResidentDao = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(LocalResidentRepository::class.java),
                    qualifier = null,
                    parameters = null
                ),
                adminResidentMapper = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(AdminResidentMapper::class.java),
                    qualifier = null,
                    parameters = null
                ),
                preferencesRepository = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(PreferenceStore::class.java),
                    qualifier = null,
                    parameters = null
                )
            )
        }
    }
