/*
 * Serves actuator and admin-actuator data to callers as LiveData of Resource by wrapping calls on
 * an ActuatorService proxy created with Retrofit. Every method follows one pattern: an anonymous
 * NetworkBoundLiveData subclass supplies the request in createCall and the network-to-app
 * conversion in transform, and asLiveData hands out the resulting LiveData. Outgoing app objects
 * are turned into network data with the mappers inside createCall, and every transform returns
 * null when given a null item.
 */
package app.repository

import actuator.AdminActuator
import actuator.AdminActuatorBaseInfo
import actuator.AdminActuatorTags
import androidx.lifecycle.LiveData
import app.api.ActuatorService
import app.logging.NetworkBoundLiveData
import app.mapper.ActuatorMapper
import app.mapper.AdminActuatorMapper
import app.mapper.GroupMapper
import app.model.ActuatorData
import admin.AdminActuatorData
import admin.AdminActuatorTagsData
import app.model.Group
import app.model2.Actuator
import app.network.ApiClient
import app.repository2.AdminActuatorRepository
import app.repository2.AlarmSiteRepository
import core.result.Resource

/**
 * networkInstance has no val, so it is only read while the service proxy is built and is not kept
 * afterwards; the mappers are stored for the conversions done inside each request object.
 */
class ActuatorDataRepository(
    networkInstance: ApiClient,
    private val actuatorMapper: ActuatorMapper,
    private val adminActuatorMapper: AdminActuatorMapper,
    private val groupMapper: GroupMapper,
    private val groupRepository: AlarmSiteRepository

): AdminActuatorRepository {

    // Network interface for receiving actuator information.
    private val actuatorApi: ActuatorService = networkInstance.retrofit
        .create(ActuatorService::class.java)

    /**
     * Sends actuatorId to the service's archiveActuator call and converts the ActuatorData reply
     * with ActuatorMapper.
     */
    override fun getActuator(actuatorId: Int): LiveData<Resource<Actuator>> {
        // The first type argument is the app model observers receive, and the second is the
        // network model the call returns.
        return object : NetworkBoundLiveData<Actuator, ActuatorData>() {

            override fun createCall() = actuatorApi.archiveActuator(actuatorId)

            override fun transform(item: ActuatorData?): Actuator? =
                if (item == null) null else actuatorMapper.toActuator(item)

        }.asLiveData()
    }

    /**
     * Passes alarmId unchanged to getActuatorTags, and AdminActuatorMapper converts the tag data
     * it returns.
     */
    override fun getActuatorTags(alarmId: Int): LiveData<Resource<AdminActuatorTags>> {
        return object : NetworkBoundLiveData<AdminActuatorTags, AdminActuatorTagsData>() {

            override fun createCall() = actuatorApi.getActuatorTags(alarmId)

            override fun transform(item: AdminActuatorTagsData?): AdminActuatorTags? =
                if (item == null) null else adminActuatorMapper.toAdminActuatorTag(item)

        }.asLiveData()
    }

    override fun getActuatorList(): LiveData<Resource<List<Actuator>>> {
        return object : NetworkBoundLiveData<List<Actuator>, List<ActuatorData>>() {

            override fun createCall() = actuatorApi.getActuators()

            /**
             * A null list stays null, and an empty list maps to an empty list; otherwise each
             * element is converted in order.
             */
            override fun transform(item: List<ActuatorData>?): List<Actuator>? =
                item?.map { actuatorMapper.toActuator(it) }

        }.asLiveData()
    }

    /**
     * Sends the edited tags for actuatorId and returns the tags in the reply, converted back to
     * the app model.
     */
    override fun updateActuatorTags(
        actuatorId: Int,
        adminActuatorTags: AdminActuatorTags
    ): LiveData<Resource<AdminActuatorTags>> {
        return object : NetworkBoundLiveData<AdminActuatorTags, AdminActuatorTagsData>() {

            /**
             * The tags are converted to network data here rather than at method entry, so the
             * mapping runs whenever a call is created.
             */
            override fun createCall() = actuatorApi.updateActuatorTags(
                actuatorId,
                adminActuatorMapper.toAdminActuatorTagData(adminActuatorTags)
            )

            override fun transform(item: AdminActuatorTagsData?): AdminActuatorTags? =
                if (item == null) null else adminActuatorMapper.toAdminActuatorTag(item)
        }.asLiveData()
    }

    /**
     * Sends the actuator's new group list and maps the returned list back to app.model2.Group;
     * fully qualified names are needed because the imported Group is the app.model type.
     */
    override fun updateActuatorGroups(
        actuatorId: Int,
        groups: List<app.model2.Group>
    ): LiveData<Resource<List<app.model2.Group>>> {

        // Here the bare Group is app.model.Group, so the second type argument is the network list.
        return object : NetworkBoundLiveData<List<app.model2.Group>, List<Group>>() {

            override fun createCall() = actuatorApi.updatePersonGroups(
                actuatorId,
                groups.map { groupMapper.toGroupData(it) }
            )

            /**
             * A null reply yields null; otherwise each group is converted with GroupMapper,
             * keeping the server's order.
             */
            override fun transform(item: List<app.model.Group>?) = item?.map {
                groupMapper.toGroup(it)
            }

        }.asLiveData()

    }

    /**
     * Converts the new actuator to AdminActuatorData, sends it for creation, and maps the
     * AdminActuatorData in the reply back to an AdminActuator.
     */
    override fun createActuator(adminActuator: AdminActuator): LiveData<Resource<AdminActuator>> {
        return object : NetworkBoundLiveData<AdminActuator, AdminActuatorData>() {

            override fun createCall() = actuatorApi.createAdminActuator(
                adminActuatorMapper.toAdminActuatorData(adminActuator))

            override fun transform(item: AdminActuatorData?): AdminActuator? =
                if (item == null) null else adminActuatorMapper.toAdminActuator(item)

        }.asLiveData()
    }

    /**
     * Sends the base info for actuatorId and has no payload to return; a Void value can only be
     * null, so transform passing item through always gives observers null data.
     */
    override fun updateActuator(
        actuatorId: Int,
        adminActuatorBaseInfo: AdminActuatorBaseInfo
    ): LiveData<Resource<Void>> {
        return object : NetworkBoundLiveData<Void, Void>() {

            override fun createCall() = actuatorApi.updateAdminActuatorBaseInfo(actuatorId,
                adminActuatorMapper.toAdminActuatorBaseInfoData(adminActuatorBaseInfo))

            override fun transform(item: Void?): Void? = item

        }.asLiveData()
    }

    /**
     * Loads one admin actuator by id and converts it exactly as createActuator converts its reply.
     */
    override fun get(actuatorId: Int): LiveData<Resource<AdminActuator>> {
        return object : NetworkBoundLiveData<AdminActuator, AdminActuatorData>() {

            override fun createCall() = actuatorApi.get(actuatorId)

            override fun transform(item: AdminActuatorData?): AdminActuator? =
                if (item == null) null else adminActuatorMapper.toAdminActuator(item)

        }.asLiveData()
    }
}
