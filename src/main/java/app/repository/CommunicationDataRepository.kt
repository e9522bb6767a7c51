/*
 * Wraps each communication endpoint in a suspend call. The call converts domain Communication
 * objects to data form with the mapper, calls the Retrofit service and maps any returned object
 * back. Each call runs inside runCatching, so failures come back as Resource.error with code -1
 * and the exception message instead of being thrown.
 */
package app.repository

import app.api.CommunicationService
import app.mapper.CommunicationMapper
import app.model2.Communication
import app.network.ApiClient
import app.repository2.CommunicationRepository
import core.result.Resource

class CommunicationDataRepository(networkInstance: ApiClient, private val communicationMapper: CommunicationMapper): CommunicationRepository {
  private val communicationApi: CommunicationService = networkInstance.retrofit.create(
    CommunicationService::class.java
  )

  override suspend fun markCommunicationRead(staffId: Int): Resource<Boolean> {
    return kotlin.runCatching {
      communicationApi.closeAllCommunications(staffId)
      // Success is reported as soon as the call returns without throwing, and any response content
      // is ignored.
      Resource.success(true)
    }.getOrElse {
      // A null exception message becomes the text "null". Failure carries false as its data,
      // whereas the other methods carry null.
      Resource.error(-1, it.message.toString(), false)
    }
  }

  override suspend fun transferCommunications(transferComms: List<Communication>): Resource<Communication> {
    return kotlin.runCatching {
      // All items go in one request, and the reply is a single Communication, not a list.
      val transferred = communicationApi.transferCommunications(transferComms.map { communicationMapper.toCommunicationData(it) })
      Resource.success(communicationMapper.toCommunication(transferred))
    }.getOrElse {
      Resource.error(-1, it.message.toString(), null)
    }
  }

  override suspend fun sendCommunication(communication: Communication): Resource<Communication> {
    return kotlin.runCatching {
      // sendCommunication calls closeCommunication, and updateCommunication calls
      // openCommunication, so the server action follows the service method, not this method's
      // name.
      val closed = communicationApi.closeCommunication(communicationMapper.toCommunicationData(communication))
      Resource.success(communicationMapper.toCommunication(closed))
    }.getOrElse {
      Resource.error(-1, it.message.toString(), null)
    }
  }

  override suspend fun updateCommunication(communication: Communication): Resource<Communication> {
    return kotlin.runCatching {
      val opened = communicationApi.openCommunication(communicationMapper.toCommunicationData(communication))
      Resource.success(communicationMapper.toCommunication(opened))
    }.getOrElse {
      Resource.error(-1, it.message.toString(), null)
    }
  }
}
