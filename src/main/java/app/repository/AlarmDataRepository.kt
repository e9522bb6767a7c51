/*
 * Serves alarms to the app from a remote alarm API plus local alarm and alarm-event stores,
 * turning stored AlarmData rows into Alarm objects through AlarmMapper. Most reads are
 * NetworkBoundResource objects: each loads the stored row, calls the API, saves the reply and lets
 * the store's LiveData push the update. The uncached variants use NetworkBoundLiveData and convert
 * the reply without storing it. lastRefresh is shared by refreshAlarms and getAlarmListLive to
 * throttle list fetches. Alarms that arrive as notifications are parsed and saved here too, and
 * status 2203 starts a restartable main-thread timer that deletes every stored alarm.
 */
package app.repository

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.map
import app.alarm.EmergencyAlarmDialog
import app.api.AlarmService
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.contact.db.AlarmRepository as AlarmDao
import app.contact.db.AlarmEventRepository
import app.ui.AppExecutors
import com.google.gson.JsonSyntaxException
import com.google.gson.Gson
import app.logging.AppLogger
import app.logging.NetworkBoundLiveData
import app.logging.NetworkBoundResource
import app.mapper.AlarmMapper
import app.model.AlarmData
import app.model.AlarmEventData
import app.model.AlarmPerformerData
import app.model2.Alarm
import app.model2.Notification
import app.model2.NotificationType
import app.network.ApiClient
import app.repository2.AlarmRepository
import app.repository2.PreferenceStore
import core.result.Resource
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException

/**
 * Alarm repository combining the remote alarm API with the local alarm and alarm event tables.
 */
class AlarmDataRepository(
    private val context: Context,
    networkInstance: ApiClient,
    private val preferencesRepository: PreferenceStore,
    private val alarmMapper: AlarmMapper,
    private val alarmDao: AlarmDao,
    private val alarmEventDao: AlarmEventRepository,
    private val executors: AppExecutors
) : AlarmRepository, KoinComponent {

    /**
     * The Retrofit service is built once per repository, and every remote call in this class goes
     * through it.
     */
    private val alarmApi = networkInstance.retrofit.create(AlarmService::class.java)
    /**
     * Koin resolves this lazily, so the dialog is only looked up when toAlarm first meets a
     * fire-type alarm.
     */
    private val emergencyAlarmDialog: EmergencyAlarmDialog by inject()
    /**
     * The delayed clear is posted to the main looper, and clearAlarmsAsync then moves the actual
     * delete to the disk executor.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Starting at the epoch makes the first getAlarmListLive check see a gap of decades, so the
     * first list load always fetches.
     */
    private var lastRefresh = Date(0)

    // Kept as one instance so that removeCallbacks can cancel a pending clear
    private val clearAlarmsRunnable = Runnable { clearAlarmsAsync() }

    /**
     * Fetches the active alarms and replaces the whole alarm table with them; a thrown API error
     * leaves the table and lastRefresh untouched.
     */
    override suspend fun refreshAlarms() {
        val remote = alarmApi.fetchActiveAlarms()
        lastRefresh = Date()
        // Rows with status 2203 are dropped before storing, whereas getAlarmListLive stores them
        // and schedules the clear instead.
        alarmDao.replaceAll(remote.filter { it.status != 2203 })
    }

    override fun getAlarm(alarmId: Int, useCache: Boolean): LiveData<Resource<Alarm>> {
        return if (useCache) {
            object : NetworkBoundResource<Alarm, AlarmData>() {
                override fun saveCallResult(item: AlarmData) { alarmDao.save(item) }
                /**
                 * A request is made only when the stored row maps to no Alarm, so a cached alarm
                 * is never refreshed by this path.
                 */
                override fun shouldFetch(data: Alarm?) = data == null
                override fun createCall() = alarmApi.getAlarm(alarmId)
                override fun loadFromDb(): LiveData<Alarm> =
                    Transformations.map(alarmDao.getAlarm(alarmId)) { alarmMapper.toAlarm(context, it) }
            }.asLiveData()
        } else {
            // Nothing is written to the store; observers get only the converted reply.
            object : NetworkBoundLiveData<Alarm, AlarmData>() {
                override fun createCall() = alarmApi.getAlarm(alarmId)
                override fun convert(alarmData: AlarmData?): Alarm? = alarmMapper.toAlarm(context, alarmData)
            }.build()
        }
    }

    override suspend fun fetchAlarmPage(
        page: Int,
        pageSize: Int,
        startTime: Date?,
        endTime: Date?,
        personId: Int?,
        alarmType: Int?,
        originalLocationId: Int?
    ): List<Alarm> {
        // A new formatter is made on each call, so none is shared between calls. For example, the
        // Date at epoch 0 is sent as "1970/01/01 00:00:00", whatever the device zone.
        val dateFormatter = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
        dateFormatter.timeZone = TimeZone.getTimeZone("UTC")

        val start = startTime?.let { dateFormatter.format(it) }
        val end = endTime?.let { dateFormatter.format(it) }

        return try {
            val remote = alarmApi.getAlarmHistory(
                page,
                pageSize,
                start,
                end,
                personId,
                alarmType,
                originalLocationId
            )
            // A successful call gives its page; a null answer gives no rows.
            remote?.map { alarmMapper.toAlarm(context, it) }?.toMutableList() as MutableList<Alarm>? ?: emptyList<Alarm>().toMutableList()
        } catch (error: Throwable) {
            // Cancellation is passed on; any other failure gives no rows rather than an earlier
            // page, as the paging caller runs in GlobalScope, where a thrown error would crash.
            if (error is CancellationException) throw error
            emptyList<Alarm>().toMutableList()
        }
    }

    override fun getAlarmDetail(alarmId: Int): LiveData<Resource<Alarm>> {
        // The performer carries loginAttempts and 3 and is sent with the request, as it is in
        // getAlarmStatus and getAlarmInfo.
        val performer = AlarmPerformerData(preferencesRepository.loginAttempts, 3)
        return object : NetworkBoundResource<Alarm, AlarmData>() {
            override fun saveCallResult(item: AlarmData) { alarmDao.save(item) }
            // Returning true means every call posts to the unhandleAlarm endpoint, and the alarm
            // it returns replaces the stored row.
            override fun shouldFetch(data: Alarm?) = true
            override fun createCall() = alarmApi.unhandleAlarm(alarmId, performer)
            override fun loadFromDb(): LiveData<Alarm> =
                Transformations.map(alarmDao.getAlarm(alarmId)) { alarmMapper.toAlarm(context, it) }
        }.asLiveData()
    }

    override fun getAlarmsLive(): LiveData<List<Alarm>> {
        // Hides status-2203 rows and any row the mapper cannot turn into an Alarm.
        return alarmDao.getAlarms().map { items ->
            items.filter { it.status != 2203 }.mapNotNull { alarmMapper.toAlarm(context, it) }
        }
    }

    override fun getAlarmCached(alarmId: Int, useCache: Boolean): LiveData<Resource<Alarm>> {
        return if (useCache) {
            object : NetworkBoundResource<Alarm, AlarmData>() {
                override fun saveCallResult(item: AlarmData) {
                    // Events are stamped with the parent alarmId so getEventsForAlarm can find
                    // them. The alarm row is stored together with its events.
                    alarmDao.save(item)
                    item.events?.let { events ->
                        alarmEventDao.saveEvents(events.map { it.copy(alarmId = item.id) })
                    }
                }
                override fun shouldFetch(data: Alarm?) = true
                override fun createCall() = alarmApi.getAlarmDetail(alarmId)
                override fun loadFromDb(): LiveData<Alarm> {
                    val liveAlarm = MediatorLiveData<Alarm>()
                    // Starts as an empty AlarmData, so if events arrive before the alarm row they
                    // are published with that empty alarm.
                    var alarmData = AlarmData()
                    var events: List<AlarmEventData> = emptyList()

                    fun publish() {
                        liveAlarm.value = alarmMapper.toAlarmWithEvents(context, alarmData, events)
                    }

                    liveAlarm.addSource(alarmDao.getAlarm(alarmId)) { alarm ->
                        if (alarm != null && alarm != alarmData) {
                            alarmData = alarm
                            publish()
                        }
                    }
                    // Any non-null event list replaces the previous one and republishes with the
                    // current alarm row.
                    liveAlarm.addSource(alarmEventDao.getEventsForAlarm(alarmId)) { items ->
                        if (items != null) {
                            events = items
                            publish()
                        }
                    }
                    return liveAlarm
                }
            }.asLiveData()
        } else {
            object : NetworkBoundLiveData<Alarm, AlarmData>() {
                override fun createCall() = alarmApi.getAlarmDetail(alarmId)
                override fun convert(alarmData: AlarmData?): Alarm? {
                    // Applies the same parent-id stamp as saveCallResult, so both paths give
                    // events tagged with the alarm's id.
                    val events = alarmData?.events?.map { it.copy(alarmId = alarmData.id) }.orEmpty()
                    return alarmMapper.toAlarmWithEvents(context, alarmData, events)
                }
            }.build()
        }
    }

    override fun getAlarmListLive(): LiveData<Resource<List<Alarm>>> {
        return object : NetworkBoundResource<List<Alarm>, List<AlarmData>>() {
            override fun saveCallResult(item: List<AlarmData>) {
                lastRefresh = Date()
                alarmDao.replaceAll(item)
                // If even one returned alarm has status 2203, the restartable clear of the whole
                // table is started.
                if (item.any { it.status == 2203 }) {
                    scheduleRefresh()
                }
            }
            override fun shouldFetch(data: List<Alarm>?) =
                TimeUnit.MILLISECONDS.toSeconds(Date().time - lastRefresh.time) > 10
            override fun createCall() = alarmApi.getActiveAlarms()
            override fun loadFromDb(): LiveData<List<Alarm>> =
                alarmDao.getAlarms().map { items ->
                    items.mapNotNull { alarmMapper.toAlarm(context, it) }
                }
        }.asLiveData()
    }

    override fun getAlarmStatus(alarmId: Int): LiveData<Resource<Alarm>> {
        val performer = AlarmPerformerData(preferencesRepository.loginAttempts, 3)
        return object : NetworkBoundResource<Alarm, AlarmData>() {
            override fun saveCallResult(item: AlarmData) { alarmDao.save(item) }
            override fun shouldFetch(data: Alarm?) = true
            // Every call posts to the handleAlarm endpoint and stores the alarm it returns.
            override fun createCall() = alarmApi.handleAlarm(alarmId, performer)
            override fun loadFromDb(): LiveData<Alarm> =
                Transformations.map(alarmDao.getAlarm(alarmId)) { alarmMapper.toAlarm(context, it) }
        }.asLiveData()
    }

    override fun getAlarmInfo(alarmId: Int): LiveData<Resource<Alarm>> {
        val performer = AlarmPerformerData(preferencesRepository.loginAttempts, 3)
        return object : NetworkBoundResource<Alarm, AlarmData>() {
            override fun saveCallResult(item: AlarmData) { alarmDao.save(item) }
            override fun shouldFetch(data: Alarm?) = true
            // Every call posts to the closeAlarm endpoint and stores the alarm it returns.
            override fun createCall() = alarmApi.closeAlarm(alarmId, performer)
            override fun loadFromDb(): LiveData<Alarm> =
                Transformations.map(alarmDao.getAlarm(alarmId)) { alarmMapper.toAlarm(context, it) }
        }.asLiveData()
    }

    override fun toAlarm(notification: Notification): Alarm? {
        // Notifications of any other type give null without being parsed.
        if (notification.type == NotificationType.Alarm || notification.type == NotificationType.Voice) {
            try {
                val alarmData = Gson().fromJson(notification.content, AlarmData::class.java)
                if (alarmData != null) {
                    alarmDao.save(alarmData)
                    // A saved alarm with status 2203 starts or restarts the timed clear of all
                    // stored alarms.
                    if (alarmData.status == 2203) {
                        scheduleRefresh()
                    }
                    // A fire alarm (taken, closed or new) also goes to the fire-alarm popup.
                    return alarmMapper.toAlarm(context, alarmData)?.also {
                        if (it.type == EmergencyAlarmDialog.FIRE_ALARM_TYPE) emergencyAlarmDialog.onAlarmReceived(it)
                    }
                }
            } catch (e: JsonSyntaxException) {
                // Only malformed JSON is caught and logged, giving null; any other exception from
                // parsing, saving or mapping propagates to the caller.
                AppLogger.instance.logNotification("[AlarmDataRepository] Error parsing alarm notification : $e")
            }
        }
        return null
    }

    private fun clearAlarmsAsync() {
        // The delete runs on the disk executor, not on the main thread where the handler fires.
        executors.diskIO().execute { alarmDao.deleteAll() }
    }

    private fun scheduleRefresh() {
        // Removing first makes each call restart the delay: calls at 0 s and 4 s give a single
        // clear at 14 s.
        handler.removeCallbacks(clearAlarmsRunnable)
        handler.postDelayed(clearAlarmsRunnable, TimeUnit.SECONDS.toMillis(10))
    }
}
