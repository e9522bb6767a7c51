/*
 * Declares alarm sites as a list of Group: a suspend refresh and an observable read, with
 * groupListLive as a second name for that read.
 */
package app.repository2

import androidx.lifecycle.LiveData
import app.model2.Group
import core.result.Resource

/**
 * Both names denote the same interface, so code typed against either accepts the same
 * implementations.
 */
typealias GroupRepository = AlarmSiteRepository

interface AlarmSiteRepository {

        suspend fun refreshAlarmSites()

        fun getAlarmSites(): LiveData<Resource<List<Group>>>
        /**
         * The getter has no backing field and calls getAlarmSites on every read.
         */
        val groupListLive: LiveData<Resource<List<Group>>> get() = getAlarmSites()
    }
