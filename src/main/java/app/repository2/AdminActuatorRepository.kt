/*
 * Declares the admin calls on actuators: listing, reading one by id in two forms, creating, and
 * updating base info, tags and groups. Every method hands back a LiveData of Resource, so callers
 * observe the outcome rather than receive it directly. The implementation decides when loading,
 * success or error states appear.
 */
package app.repository2

import actuator.AdminActuator
import actuator.AdminActuatorBaseInfo
import actuator.AdminActuatorTags
import androidx.lifecycle.LiveData
import app.model2.Actuator
import app.model2.Group
import core.result.Resource

interface AdminActuatorRepository {

        fun getActuatorList(): LiveData<Resource<List<Actuator>>>

        fun getActuator(id: Int): LiveData<Resource<Actuator>>

        fun createActuator(adminActuator: AdminActuator): LiveData<Resource<AdminActuator>>

        fun get(id: Int): LiveData<Resource<AdminActuator>>

        /**
         * Resource<Void> carries only the outcome; java.lang.Void cannot be instantiated, so any
         * data in it is null.
         */
        fun updateActuator(
            id: Int,
            adminActuatorBaseInfo: AdminActuatorBaseInfo
        ): LiveData<Resource<Void>>

        fun updateActuatorTags(
            id: Int,
            adminActuatorTags: AdminActuatorTags
        ): LiveData<Resource<AdminActuatorTags>>

        fun getActuatorTags(id: Int): LiveData<Resource<AdminActuatorTags>>

        /**
         * Takes a list of groups for the actuator id and yields a list of groups back, where the
         * tag update yields tags.
         */
        fun updateActuatorGroups(
            id: Int,
            groups: List<Group>
        ): LiveData<Resource<List<Group>>>
    }
