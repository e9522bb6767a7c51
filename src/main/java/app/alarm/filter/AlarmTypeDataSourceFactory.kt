/*
 * Builds the data source that pages alarm history for one fixed set of filters: a start page, page
 * size, time range, alarm type, person and original location. Each create() call returns a new
 * PagedAlarmDataSource with the same stored values, so a fresh source after invalidation repeats
 * the same query.
 */
package app.alarm.filter

import alarmhistory.PagedAlarmDataSource
import androidx.paging.DataSource
import app.model2.Alarm
import app.repository2.AlarmRepository
import java.util.Date

class AlarmTypeDataSourceFactory(
    private val page: Int, private val pageSize: Int, private val startTime: Date?, private val endTime: Date?,
    private val alarmType: Int?, private val personId: Int?,
    private val originalLocationId: Int?, private val alarmRepository: AlarmRepository
) :
    DataSource.Factory<Int, Alarm>() {

    override fun create(): DataSource<Int, Alarm> {
        return PagedAlarmDataSource(
            firstPage = page,
            pageSize = pageSize,
            startTime = startTime,
            endTime = endTime,
            alarmType = alarmType,
            personId = personId,
            originalLocationId = originalLocationId,
            alarmRepository = alarmRepository
        )
    }
}
