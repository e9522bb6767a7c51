/*
 * Supplies alarms to the paging library in pages keyed by integer page number, passing the same
 * filters to every repository fetch. Each load runs in a GlobalScope coroutine. It fetches the
 * requested page and also the neighbouring page in the load direction, then hands both the page
 * and the next key to the callback. An empty neighbouring page becomes a null key, which ends
 * paging in that direction.
 */
package alarmhistory

import androidx.paging.PageKeyedDataSource
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.model2.Alarm
import app.repository2.AlarmRepository
import java.util.Date

/**
 * firstPage is the page number loadInitial reads. pageSize is sent to every fetch, and the size in
 * the load params is not used.
 */
class PagedAlarmDataSource(
    private var firstPage: Int,
    private val pageSize: Int,
    private val startTime: Date?,
    private val endTime: Date?,
    private val alarmType: Int?,
    private val personId: Int?,
    private val originalLocationId: Int?,
    private val alarmRepository: AlarmRepository
) : PageKeyedDataSource<Int, Alarm>() {

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, Alarm>
    ) {
        // Each load makes two repository calls, and the probed page is read again when it is
        // loaded. For example, key 3 reads pages 3 and 4, and a non-empty page 4 is read again by
        // the next load.
        GlobalScope.launch {
            val page =
                alarmRepository.fetchAlarmPage(
                    params.key,
                    pageSize,
                    startTime,
                    endTime,
                    personId,
                    alarmType,
                    originalLocationId
                )
            // The following page is fetched only to know whether a next key exists
            val hasMorePage =
                alarmRepository.fetchAlarmPage(
                    params.key + 1,
                    pageSize,
                    startTime,
                    endTime,
                    personId,
                    alarmType,
                    originalLocationId
                )
            // With key 3, an empty page 4 gives a null next key, so no further loadAfter follows.
            callback.onResult(
                page,
                if (hasMorePage.isEmpty()) {
                    null
                } else {
                    params.key + 1
                }
            )
        }
    }

    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, Alarm>
    ) {
        // With key 3 this reads pages 3 and 2, and an empty page 2 gives a null previous key.
        GlobalScope.launch {
            val page =
                alarmRepository.fetchAlarmPage(
                    params.key,
                    pageSize,
                    startTime,
                    endTime,
                    personId,
                    alarmType,
                    originalLocationId
                )
            // The preceding page is fetched only to know whether a previous key exists
            val hasMoreBefore =
                alarmRepository.fetchAlarmPage(
                    params.key - 1,
                    pageSize,
                    startTime,
                    endTime,
                    personId,
                    alarmType,
                    originalLocationId
                )
            callback.onResult(
                page,
                if (hasMoreBefore.isEmpty()) {
                    null
                } else {
                    params.key - 1
                }
            )
        }
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, Alarm>
    ) {
        GlobalScope.launch {
            val page =
                alarmRepository.fetchAlarmPage(
                    firstPage,
                    pageSize,
                    startTime,
                    endTime,
                    personId,
                    alarmType,
                    originalLocationId
                )
            val hasMorePage =
                alarmRepository.fetchAlarmPage(
                    firstPage + 1,
                    pageSize,
                    startTime,
                    endTime,
                    personId,
                    alarmType,
                    originalLocationId
                )
            // The null previous key means no page before firstPage is requested, even when
            // firstPage is above zero.
            callback.onResult(
                page,
                null,
                if (hasMorePage.isEmpty()) {
                    null
                } else {
                    firstPage + 1
                }
            )
        }
    }
}
