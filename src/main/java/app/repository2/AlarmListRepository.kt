/*
 * Exposes a single observable read: the alarm list as AccessRight items wrapped in a Resource.
 */
package app.repository2

import androidx.lifecycle.LiveData
import app.model2.AccessRight
import core.result.Resource

 interface AlarmListRepository {
        fun getAlarmList(): LiveData<Resource<List<AccessRight>>>
    }
