package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AlarmSettingsService
import app.mapper.AlarmSettingsMapper
import app.model.AlarmSettingsData
import app.model2.AlarmSettings
import app.network.ApiClient
import app.network.ApiResponse
import app.logging.NetworkBoundLiveData
import app.repository2.ContactRepository
import core.result.Resource

/**
 * Keeps the last full alarm settings list so getContact can look entries up without a network
 * call.
 */
class AlarmSettingsDataRepository (networkInstance: ApiClient, val alarmSettingsMapper: AlarmSettingsMapper): ContactRepository {
  private val alarmSettingsLiveData: MutableLiveData<List<AlarmSettings>> = MutableLiveData()

  private val alarmSettingsApi: AlarmSettingsService = networkInstance.retrofit.create(
    AlarmSettingsService::class.java
  )

  override fun getContactsLive(): LiveData<Resource<List<AlarmSettings>>> {
    return object : NetworkBoundLiveData<List<AlarmSettings>, List<AlarmSettingsData>>() {

      override fun createCall(): LiveData<ApiResponse<List<AlarmSettingsData>>> {
        return alarmSettingsApi.getAlarmSettings()
      }

      /**
       * Only this full-list source refreshes the lookup cache; the visible-only source below
       * leaves it untouched.
       */
      override fun processResponse(item: List<AlarmSettingsData>?): List<AlarmSettings>? {
        val alarms = item?.map { alarmSettingsMapper.toAlarmSettings(it) }
        // Stores null when the response body is null, so getContact then finds nothing.
        alarmSettingsLiveData.value = alarms

        return item?.map { alarmSettingsMapper.toAlarmSettings(it) }
      }
    }.asLiveData()
  }

  override fun getContactListLive(): LiveData<Resource<List<AlarmSettings>>> {
    return object : NetworkBoundLiveData<List<AlarmSettings>, List<AlarmSettingsData>>() {

      override fun createCall(): LiveData<ApiResponse<List<AlarmSettingsData>>> {
        return alarmSettingsApi.getVisibleAlarmSettings()
      }
      override fun processResponse(item: List<AlarmSettingsData>?): List<AlarmSettings>? {
        return item?.map { alarmSettingsMapper.toAlarmSettings(it) }
      }
    }.asLiveData()
  }

  override suspend fun refreshContacts() {
    // Posted: the initial load (a UseCase) runs this on the IO dispatcher, not the main thread.
    alarmSettingsLiveData.postValue(alarmSettingsApi.fetchAlarmSettings().map { alarmSettingsMapper.toAlarmSettings(it) })
  }

  /**
   * Linear search of the cached list; returns null until one of the full-list loads has filled it.
   */
  override fun getContact(id: Int): AlarmSettings? {
    alarmSettingsLiveData.value?.let { list ->
      list.forEach {
        if (it.id == id)
          return it
      }
    }
    return null
  }
}
