package app.di2

import app.repository2.AlarmSiteRepository
import app.repository2.PreferenceStore
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import app.mapper.AccessRightMapper
import app.mapper.AdminActuatorMapper
import app.mapper.LabelMapper
import app.mapper.PhoneNumberMapper
import app.mapper.PictureMapper
import app.mapper.TagMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

    /**
     * Builds an AdminActuatorMapper from five other mappers, a site repository and the preference
     * store.
     */
    internal object SingleSevenDependencies :
        Lambda<AdminActuatorMapper>(2), Function2<Scope, ParametersHolder, AdminActuatorMapper> {
        /**
         * Seven lookups run in argument order, and a missing binding throws at that point. The
         * constructor argument groupRepository receives the AlarmSiteRepository binding.
         * LabelMapper is built with no dependencies of its own, so resolving it cannot fail
         * through a transitive lookup. The other mappers depend on their own definitions. The
         * ParametersHolder is ignored.
         */
        public override fun invoke(single: Scope, it: ParametersHolder): AdminActuatorMapper {
            return AdminActuatorMapper(
                accessRightMapper = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(AccessRightMapper::class.java),
                    qualifier = null,
                    parameters = null
                ),
                labelMapper = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(LabelMapper::class.java),
                    qualifier = null,
                    parameters = null
                ),
                phoneNumbersMapper = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(PhoneNumberMapper::class.java),
                    qualifier = null,
                    parameters = null
                ),
                pictureMapper = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(PictureMapper::class.java),
                    qualifier = null,
                    parameters = null
                ),
                tagMapper = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(TagMapper::class.java),
                    qualifier = null,
                    parameters = null
                ),
                groupRepository = single.get(
                    clazz = Reflection.getOrCreateKotlinClass(AlarmSiteRepository::class.java),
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
