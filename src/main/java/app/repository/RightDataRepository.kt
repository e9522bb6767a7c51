/*
 * Answers permission checks from the local rights DAO, which refreshRights fills from
 * RightService. The LiveData checks are evaluated again on each DAO emission, and hasRight gives a
 * one-shot answer.
 */
package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations.map
import app.api.RightService
import app.contact.db.RightRepository as RightDao
import app.model.RightData
import app.network.ApiClient
import app.repository2.PreferenceStore

class RightDataRepository(networkInstance: ApiClient,
                          val preferencesRepository: PreferenceStore,
                          private val rightDao: RightDao) : app.repository2.RightRepository {
    private val rightService: RightService =
        networkInstance.retrofit.create(RightService::class.java)

    private fun containsRights(
        firstRightIds: List<Int>,
        secondRightIds: List<Int>,
        list: List<RightData?>
    ): Boolean {
        // True when every id in the first list, or every id in the second, is among the stored
        // rightIds. For example, stored ids 1, 2, 3 with first [1, 4] and second [2, 3] fail the
        // first test and pass the second, so the result is true. An empty id list passes on its
        // own.
        return list.map { it?.rightId }.containsAll(firstRightIds) || list.map { it?.rightId }
            .containsAll(secondRightIds)
    }

    override fun getRightLive(rightId: Int): LiveData<Boolean> {
        return map(rightDao.observeRight(rightId)) {
            // Emits true while a row for the id exists and false once it is gone.
            it != null
        }
    }

    override suspend fun refreshRights() {
        // The stored notificationCount is passed as the argument to getUserRights.
        val result = rightService.getUserRights(preferencesRepository.notificationCount)

        rightDao.replaceAll(result)
    }

    override suspend fun hasRight(rightId: Int): Boolean {
        return rightDao.getRight(rightId) != null
    }

    override fun hasAnyRights(rightIds: List<Int>): LiveData<Boolean> {
        return map(rightDao.getRightsByIds(rightIds)) {
            // True when at least one of the requested ids is stored.
            it.isNotEmpty()
        }
    }

    override fun hasRightsCombined(
        firstRightIds: List<Int>,
        secondRightIds: List<Int>
    ): LiveData<Boolean> {

        return map(rightDao.getAllRights()) {
            containsRights(firstRightIds, secondRightIds, it)
        }
    }

}
