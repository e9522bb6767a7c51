/*
 * Exposes alarm data and actions to the UI, mostly by forwarding each call to an injected use case
 * and returning its LiveData unchanged. The one list built here is the paged alarm list: loadPage
 * builds a LivePagedListBuilder source over the repository, and alarmsResult forwards only the
 * newest such source. Observers can therefore keep one LiveData while the filters change. The
 * constructor loads an unfiltered first page of 50 straight away.
 */
package app.alarm.list

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.alarm.filter.AlarmTypeDataSourceFactory
import utils.AlarmTimeUtils
import app.contacts.actions.AlarmCacheViewModel
import app.contacts.actions.AlarmDetailViewModel
import app.contacts.actions.AlarmFetchViewModel
import app.contacts.actions.AlarmHandlingViewModel
import app.contacts.actions.AlarmObserverViewModel
import app.contacts.actions.GetAlarmUseCase
import app.contacts.actions.AlarmListViewModel as GetAlarmsUseCase
import app.contacts.actions.GetPersonsUseCase
import app.contacts.actions.HasRightUseCase
import app.contacts.actions.IsAlarmClosableUseCase
import app.model2.Alarm
import app.repository2.AlarmRepository
import core.result.Resource
import java.util.Calendar
import java.util.Date

class AlarmListViewModel(
  private val context: Context,
  private val alarmRepository: AlarmRepository,
  private val getAlarmsUseCase: GetAlarmsUseCase,
  private val getAlarmDetailUseCase: AlarmFetchViewModel,
  private val getAlarmUseCase: AlarmCacheViewModel,
  private val handleAlarmUseCase: GetAlarmUseCase,
  private val unHandleAlarmUseCase: AlarmObserverViewModel,
  private val closeAlarmUseCase: AlarmDetailViewModel,
  private val canCloseAlarm: IsAlarmClosableUseCase,
  private val canUnHandleAlarm: AlarmHandlingViewModel,
  private val getHistoryPersonsUseCase: GetPersonsUseCase,
  private val hasRightUseCase: HasRightUseCase
) : ViewModel() {

  /**
   * Paged source currently feeding alarmsResult, kept so loadPage can detach it before attaching a
   * new one; it is null only until the first loadPage runs.
   */
  private var pagedAlarms: LiveData<PagedList<Alarm>>? = null
  /**
   * Stable LiveData for observers; its value is overwritten with each PagedList that the current
   * source emits.
   */
  val alarmsResult = MediatorLiveData<PagedList<Alarm>>()

  init {
    // Runs before any caller can filter, so alarmsResult already has a source when the view model
    // is first observed.
    loadPage(1, 50, null, null, null, null, null)
  }

  fun closeAlarm(alarmId: Int): LiveData<Resource<Alarm>> {
    return closeAlarmUseCase.getAlarm(alarmId)
  }

  fun getAlarm(alarmId: Int, useCache: Boolean): LiveData<Resource<Alarm>> {
    return getAlarmUseCase.getAlarmWithCache(alarmId, useCache)
  }

  fun getAlarmDetail(alarmId: Int, useCache: Boolean = true): LiveData<Resource<Alarm>> {
    return getAlarmDetailUseCase.getAlarmOrFetch(alarmId, useCache)
  }

  /**
   * The getter reads the use case's sortedAlarms on every access rather than caching it.
   */
  val alarms: LiveData<Resource<List<Alarm>>> get() {
    return getAlarmsUseCase.sortedAlarms
  }

  fun formatOpenTime(openTime: Calendar): String {
    // The current time is passed as the reference point that openTime is formatted against.
    return AlarmTimeUtils.format(Calendar.getInstance(), context, openTime)
  }

  fun handleAlarm(alarmId: Int): LiveData<Resource<Alarm>> {
    return handleAlarmUseCase.getAlarm(alarmId)
  }

  fun hasRight(rightId: Int): LiveData<Boolean> {
    return hasRightUseCase.hasRight(rightId)
  }

  /**
   * True only when priorityLevel equals one of these two codes; every other value counts as not
   * open.
   */
  fun isOpen(alarm: Alarm): Boolean = (alarm.priorityLevel == 3527 || alarm.priorityLevel == 3525)

  fun loadPage(
    page: Int,
    pageSize: Int,
    startTime: Date?,
    endTime: Date?,
    alarmType: Int?,
    personId: Int?,
    originalLocationId: Int?
  ) {
    // The factory captures every filter argument, and null filters are passed through as they are.
    val factory =
      AlarmTypeDataSourceFactory(page, pageSize, startTime, endTime, alarmType, personId, originalLocationId, alarmRepository)
    // With placeholders off, the list holds only loaded items. A prefetch distance of 10 requests
    // the next page once the reader is within 10 items of the end. The config's page size matches
    // the factory's pageSize.
    val config = PagedList.Config.Builder()
      .setEnablePlaceholders(false)
      .setPrefetchDistance(10)
      .setPageSize(pageSize)
      .build()

    // Detaching the old source first stops pages from an earlier filter from overwriting the value
    // after the new one arrives.
    this.pagedAlarms?.let {
      this.alarmsResult.removeSource(it)
    }

    this.pagedAlarms = LivePagedListBuilder<Int, Alarm>(factory, config).build()
    // The non-null assertion holds because pagedAlarms was assigned on the line above.
    this.alarmsResult.addSource(pagedAlarms!!) { page -> alarmsResult.value = page }
  }

  fun canCloseAlarm(alarm: Alarm): LiveData<Boolean> {
    // Only the alarm's id reaches the closability check.
    return canCloseAlarm.isAlarmClosable(alarm.id)
  }

  fun canUnHandleAlarm(alarmId: Int): LiveData<Boolean> {
    return canUnHandleAlarm.canHandleAlarm(alarmId)
  }

  fun unHandleAlarm(alarmId: Int): LiveData<Resource<Alarm>> {
    return unHandleAlarmUseCase.observeAlarm(alarmId)
  }
}
